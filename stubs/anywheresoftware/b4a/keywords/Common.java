// Stand-in for the B4A runtime: the keywords that main, starter and the modules call.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final float Density = Resources.getSystem().getDisplayMetrics().density;
    public static final Colors Colors = null;
    public static final File File = null;
    private static final Random random = new Random();

    public static char Chr(int code) {
        return (char) code;
    }

    public static double Cos(double radians) {
        return Math.cos(radians);
    }

    public static double Sin(double radians) {
        return Math.sin(radians);
    }

    public static double Max(double a, double b) {
        return Math.max(a, b);
    }

    public static double Min(double a, double b) {
        return Math.min(a, b);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    /** A random whole number from min (included) to max (excluded). */
    public static int Rnd(int min, int max) {
        return min + random.nextInt(max - min);
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getHeight());
    }

    /** Runs the messages already due on the main looper, then returns. */
    public static void DoEvents() {
        try {
            MessageQueue queue = Looper.myQueue();
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Method next = MessageQueue.class.getDeclaredMethod("next");
            head.setAccessible(true);
            next.setAccessible(true);
            long now = SystemClock.uptimeMillis();
            for (Message first = (Message) head.get(queue); first != null && first.getTarget() != null
                    && first.getWhen() <= now; first = (Message) head.get(queue)) {
                Message message = (Message) next.invoke(queue);
                message.getTarget().dispatchMessage(message);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void LogImpl(String id, String text, int colour) {
        Log.i("B4A", text);
    }

    public static Object Sender(BA ba) {
        return ba.sharedProcessBA.sender;
    }

    public static void ToastMessageShow(CharSequence text, boolean longDuration) {
        Toast.makeText(BA.applicationContext, text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws IOException {
        CanvasWrapper.BitmapWrapper bitmap = new CanvasWrapper.BitmapWrapper();
        try (InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(fileName)
                : new FileInputStream(new java.io.File(dir, fileName))) {
            bitmap.setObject(BitmapFactory.decodeStream(in));
        }
        return bitmap;
    }

    public static void StartActivity(BA ba, Object activity) {
        // Only an Intent or a module's class works here, and a module name given as a string fails
        // the cast. B4A's StartActivity also accepts the activity's name as a string.
        Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(ba.context, (Class<?>) activity);
        if (!(ba.context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ba.context.startActivity(intent);
    }

    public static void StartService(BA ba, Object service) throws ClassNotFoundException {
        ba.context.startService(new Intent(ba.context, moduleClass(ba.context, service)));
    }

    public static void StopService(BA ba, Object service) throws ClassNotFoundException {
        ba.context.stopService(new Intent(ba.context, moduleClass(ba.context, service)));
    }

    /** A module given by its name ("ytr") or its class. */
    private static Class<?> moduleClass(Context context, Object module) throws ClassNotFoundException {
        return module instanceof Class ? (Class<?>) module
                : Class.forName(context.getPackageName() + "." + String.valueOf(module).toLowerCase(BA.cul));
    }

    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        // This stub calls the sub even when the target module is paused, and it throws
        // NoSuchMethodException when no sub matches. B4A's CallSub skips a paused module and
        // returns an empty string.
        return callSub(component, sub);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws Exception {
        return callSub(component, sub, argument);
    }

    public static void CallSubDelayed(BA ba, final Object component, final String sub) {
        // This stub only posts the call to the main looper. B4A's CallSubDelayed first starts the
        // target service or activity if it is not running, and then calls the sub.
        BA.handler.post(() -> {
            try {
                callSub(component, sub);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Calls the module's sub, the static method "_" + the sub's name in lower case. */
    private static Object callSub(Object component, String sub, Object... args) throws Exception {
        Class<?> module = component instanceof Class ? (Class<?>) component : component.getClass();
        String name = "_" + sub.toLowerCase(BA.cul);
        for (Method m : module.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(null, args);
                } catch (java.lang.reflect.InvocationTargetException e) {
                    throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
                }
            }
        }
        throw new NoSuchMethodException(module.getName() + "." + name);
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
                              String negative, Bitmap icon, BA ba) {
        int[] result = {DialogResponse.CANCEL};
        AlertDialog dialog = Msgbox.builder(message, title, positive, cancel, negative, icon, ba, result).create();
        return Msgbox.showAndWait(dialog, result);
    }

    /** Not modal: returns at once; the answer raises msgbox_result(result) on ba. */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
                                      String negative, CanvasWrapper.BitmapWrapper icon, final BA ba,
                                      boolean cancelable) {
        final int[] result = {DialogResponse.CANCEL};
        AlertDialog dialog = Msgbox.builder(message, title, positive, cancel, negative, icon.getObject(), ba, result)
                .create();
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> ba.raiseEvent(d, "msgbox_result", result[0]));
        dialog.show();
        return dialog;
    }

    /** Each such event resumes one waiting sub, the earliest, with the event's parameters as its result. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object senderFilter) {
        // senderFilter is ignored in this stub, so any sender's event resumes the sub. B4A's Wait
        // For with a sender filter only resumes on events from that sender.
        ba.sharedProcessBA.waitFor(event, sub);
    }

    public static int InputList(List items, CharSequence title, int checkedIndex, BA ba) {
        final int[] result = {DialogResponse.CANCEL};
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(Msgbox.dialogContext(ba)).setTitle(title)
                .setSingleChoiceItems(texts, checkedIndex, (d, which) -> {
                    result[0] = which;
                    d.dismiss();
                }).create();
        return Msgbox.showAndWait(dialog, result);
    }
}
