/*
 * Plays Android's part for the app in tests. It simulates a fresh process, launches main, and
 * advances time on the main looper. It also starts and stops the services the app requests, since
 * Robolectric only records those requests. Tests call `start` or `launchMain`, then `run` to let
 * timers and posted work happen. Every step of `run` also serves services, so a service requested
 * mid-run exists by the next step. `screen` and `render` report what main and the floating window
 * show.
 */
package com.jalrenix.floatyoutubeplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

/**
 * The app's host: Android's part in starting and running the app, under Robolectric. Run alone by
 * `mvn -B test -Dtest=Launch`, it starts the app, prints what is on the screen and writes target/screen.png;
 * the tests use the same host part.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /** The services that the app has started, as the host created them. */
    static final HashMap<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Grows across every start and is never reset, so each `startCommand` gets a new id.
     */
    private static int startId;

    @Test
    public void launch() throws Exception {
        main activity = start().get();
        System.out.println(screen(activity));
        Bitmap bitmap = render(activity);
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to target/screen.png");
    }

    /** Starts the app as a new process, then launches main. */
    static ActivityController<main> start() throws Exception {
        newProcess();
        return launchMain();
    }

    /** A new process: the app's statics as at class loading, and no services. */
    static void newProcess() throws Exception {
        // Services belong to the old process, so they are dropped without being destroyed.
        services.clear();
        // Only app classes under target/classes are reset; test classes, this one included, keep
        // their statics.
        try (Stream<Path> files = Files.walk(Paths.get("target/classes"))) {
            // Turns a path into a class name. For example,
            // target/classes/com/jalrenix/floatyoutubeplayer/ytr.class becomes
            // com.jalrenix.floatyoutubeplayer.ytr by cutting the prefix and the 6 characters of
            // ".class".
            List<String> classes = files.map(Path::toString).filter(f -> f.endsWith(".class"))
                    .map(f -> f.substring("target/classes/".length(), f.length() - 6).replace('/', '.'))
                    .collect(Collectors.toList());
            for (String name : classes) {
                for (Field f : Class.forName(name).getDeclaredFields()) {
                    // Finals keep their values; every other static goes back to its default.
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        // The element of a fresh one-element array is the type's default, such as
                        // 0 for int or false for boolean; reference fields become null.
                        f.set(null, f.getType().isPrimitive() ? Array.get(Array.newInstance(f.getType(), 1), 0) : null);
                    }
                }
            }
        }
        // Restores the value `main.isFirst` has at class loading, which the loop above set to
        // false.
        main.isFirst = true;
    }

    /** Launches main as Android does (create, start, resume, visible) and lets the app run. */
    static ActivityController<main> launchMain() {
        ActivityController<main> controller = Robolectric.buildActivity(main.class).create().start().resume().visible();
        // Three seconds let main's startup work, and the services it starts, run.
        run(3000);
        return controller;
    }

    /** Lets app time pass on the main looper, creating and stopping the services that the app asks for. */
    static void run(long millis) {
        // Runs in ten-millisecond steps. For example, `run(100)` idles ten times and serves
        // services eleven times, the last after the final step.
        for (long t = 0; t < millis; t += 10) {
            serveServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        serveServices();
    }

    @SuppressWarnings("unchecked")
    static void serveServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        try {
            // Drains every start request, including any made by a service started within this
            // loop.
            for (Intent intent = app.getNextStartedService(); intent != null; intent = app.getNextStartedService()) {
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                ServiceController<? extends Service> service = services.get(type);
                // Keeps one controller per class, so a second start of a running service gets only
                // another `startCommand`, as on Android.
                if (service == null) {
                    service = Robolectric.buildService(type, intent).create();
                    services.put(type, service);
                }
                service.withIntent(intent).startCommand(0, ++startId);
            }
            for (Intent intent = app.getNextStoppedService(); intent != null; intent = app.getNextStoppedService()) {
                // A stop for a service that was never started is ignored.
                ServiceController<? extends Service> service = services.remove(Class.forName(intent.getComponent().getClassName()));
                if (service != null) {
                    service.destroy();
                }
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Main's visible views with their texts, the web view's URL and the floating window's geometry. */
    static String screen(main activity) {
        StringBuilder sb = new StringBuilder("main's views:\n");
        describe(activity.getWindow().getDecorView(), sb);
        sb.append("web view: ").append(((WebView) starter._webview.getObject()).getUrl()).append('\n');
        View panel = (View) starter._panel.getObject();
        // The floating window is reported only once it has been added.
        if (panel.isAttachedToWindow()) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) panel.getLayoutParams();
            sb.append(String.format("floating window: %dx%d at (%d, %d), %s%n", lp.width, lp.height, lp.x, lp.y,
                    panel.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }
        return sb.toString();
    }

    private static void describe(View view, StringBuilder sb) {
        // `isShown` is false when the view or any ancestor is hidden, so a hidden branch is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            // Newlines are escaped so each view stays on one output line.
            sb.append(String.format("  %s \"%s\" at (%d, %d) %dx%d%n", view.getClass().getSimpleName(),
                    ((TextView) view).getText().toString().replace("\n", "\\n"), at[0], at[1], view.getWidth(), view.getHeight()));
        } else if (!(view instanceof ViewGroup)) {
            // An anonymous class has an empty simple name, so its superclass names it instead.
            Class<?> type = view.getClass().isAnonymousClass() ? view.getClass().getSuperclass() : view.getClass();
            sb.append(String.format("  %s %dx%d%n", type.getSimpleName(), view.getWidth(), view.getHeight()));
        }
        // Groups are not listed themselves, only walked.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Draws main's window, and the floating window over it at its position. */
    static Bitmap render(main activity) {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        View panel = (View) starter._panel.getObject();
        // Drawn at its window position over main, and only when it is added and shown.
        if (panel.isAttachedToWindow() && panel.getVisibility() == View.VISIBLE) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) panel.getLayoutParams();
            canvas.translate(lp.x, lp.y);
            panel.draw(canvas);
        }
        return bitmap;
    }
}
