/*
 * Tests the floating player window that starter owns once main hands off through Button3. It
 * covers the window's size and place, dragging it, returning to main, and reacting to screen off
 * and on. `startFloating` records main's layout size first, because every expected geometry is a
 * percentage of it. It then takes main through its teardown as Android would.
 */
package com.jalrenix.floatyoutubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatingWindowTest {
    /**
     * Main's layout size, measured before main goes away.
     */
    private int width;
    private int height;

    /** Starts the app and turns the player into the floating window with Button3. */
    private main startFloating() throws Exception {
        ActivityController<main> controller = Launch.start();
        main activity = controller.get();
        width = activity.layout.getWidth();
        height = activity.layout.getHeight();
        activity._button3.getObject().performClick();
        assertTrue(activity.isFinishing());
        // Button3 only finishes main. The test drives the rest of main's lifecycle, then lets the
        // app react.
        controller.pause().stop().destroy();
        Launch.run(100);
        return activity;
    }

    private static WindowManager.LayoutParams window() {
        // The floating panel's window layout params, which hold its size and position.
        return (WindowManager.LayoutParams) ((View) starter._panel.getObject()).getLayoutParams();
    }

    private static View view(Object javaObject) {
        // Unwraps the view that the app keeps inside a JavaObject.
        return (View) ((anywheresoftware.b4j.object.JavaObject) javaObject).getObject();
    }

    @Test
    public void floatingTakesTheSavedGeometryWithControls() throws Exception {
        startFloating();
        // The casts truncate: with a layout height of 1000 the window is 400 high and y is -300.
        assertEquals((int) (80f / 100 * width), window().width);
        assertEquals((int) (40f / 100 * height), window().height);
        assertEquals(-(int) (30f / 100 * height), window().y);
        assertEquals(View.VISIBLE, view(starter._movebutton).getVisibility());
        assertEquals(View.VISIBLE, view(starter._closebutton).getVisibility());
        assertSame(starter._panel.getObject(), User.webView().getParent());
        assertEquals("http://www.youtube.com", User.webView().getUrl());
        // Floating mode starts no ytr notification service.
        assertFalse(Launch.services.containsKey(ytr.class));
    }

    @Test
    public void theWindowFollowsTheMoveButton() throws Exception {
        startFloating();
        int x = window().x, y = window().y;
        View move = view(starter._movebutton);
        long now = SystemClock.uptimeMillis();
        move.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        move.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 40, 25, 0));
        move.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 45, 20, 0));
        // The window moves by the finger's offset from the down point: (45, 20) minus (10, 10) is
        // 35 across and 10 down.
        assertEquals(x + 35, window().x);
        assertEquals(y + 10, window().y);
    }

    @Test
    public void closeStartsMainWhichHidesTheControls() throws Exception {
        startFloating();
        view(starter._closebutton).performClick();
        // Close only asks for main; `launchMain` then creates main as Android would.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(main.class.getName(), started.getComponent().getClassName());
        Launch.launchMain();
        // Back under main, the window is full width, 90% high and 5% above, with both controls
        // hidden.
        assertEquals(width, window().width);
        assertEquals((int) (90f / 100 * height), window().height);
        assertEquals(-(int) (5f / 100 * height), window().y);
        assertEquals(View.GONE, view(starter._movebutton).getVisibility());
        assertEquals(View.GONE, view(starter._closebutton).getVisibility());
    }

    @Test
    public void screenOffAndOnPauseAndResumeTheFloatingPlayer() throws Exception {
        startFloating();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Launch.run(10);
        assertTrue(shadowOf(User.webView()).wasOnPauseCalled());
        // Clears the flag left by earlier resumes, so the next assertion can pass only through the
        // screen-on broadcast.
        ReflectionHelpers.setField(shadowOf(User.webView()), "onResumeCalled", false);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Launch.run(10);
        assertTrue(shadowOf(User.webView()).wasOnResumeCalled());
    }

    @Test
    public void screenEventsAreIgnoredWhileTheWindowIsHidden() throws Exception {
        // With main in front rather than floating, screen-off leaves the web view running.
        Launch.start();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Launch.run(10);
        assertFalse(shadowOf(User.webView()).wasOnPauseCalled());
    }
}
