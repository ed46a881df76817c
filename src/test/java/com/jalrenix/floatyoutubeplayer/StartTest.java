/*
 * Tests what starting the app sets up. It covers the starter service and main's buttons. It also
 * checks the floating window, added with full-screen geometry and hidden controls. The rest covers
 * the dialog shown when drawing over other apps is denied, the push topic subscription, and the
 * starter's broadcast receiver.
 */
package com.jalrenix.floatyoutubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Test
    public void startShowsMainOverTheHiddenFloatingWindow() throws Exception {
        main activity = Launch.start().get();
        // Launching main starts the starter service.
        assertNotNull(Launch.services.get(starter.class));
        assertEquals("\uF166\nProgram", activity._button1.getObject().getText().toString());
        assertEquals("\uF028\nEqualizer", activity._button2.getObject().getText().toString());
        assertEquals("\uF2D0\nFloating", activity._button3.getObject().getText().toString());
        assertEquals("\uF00D\nExit", activity._button4.getObject().getText().toString());
        assertEquals("http://www.youtube.com", User.webView().getUrl());
        View panel = (View) starter._panel.getObject();
        assertTrue(panel.isAttachedToWindow());
        WindowManager.LayoutParams window = (WindowManager.LayoutParams) panel.getLayoutParams();
        int width = activity.layout.getWidth(), height = activity.layout.getHeight();
        // Full width, 90% of main's height and 5% above. For example, a height of 1000 gives 900
        // and -50.
        assertEquals(width, window.width);
        assertEquals((int) (90f / 100 * height), window.height);
        assertEquals(-(int) (5f / 100 * height), window.y);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, ((View) starter._movebutton.getObject()).getVisibility());
        assertEquals(View.GONE, ((View) starter._closebutton.getObject()).getVisibility());
        // Calling the destroy handler directly removes the window.
        starter._service_destroy();
        Launch.run(10);
        assertFalse(panel.isAttachedToWindow());
    }

    private static AlertDialog startWithoutOverlay() throws Exception {
        Launch.newProcess();
        Context app = RuntimeEnvironment.getApplication();
        // Denies drawing over other apps before main is created, so main's overlay check fails.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Launch.launchMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enable display overlay other apps!", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void withoutOverlayOkOpensTheOverlaySettings() throws Exception {
        startWithoutOverlay().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.run(100);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent settings = app.getNextStartedActivity();
        // OK starts two activities: the overlay settings screen, then the overlay permission
        // action.
        assertEquals("com.android.settings/.Settings$OverlaySettingsActivity",
                settings.getComponent().flattenToShortString());
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", app.getNextStartedActivity().getAction());
        // Main stays open after OK.
        assertFalse(main.mostCurrent.isFinishing());
        // create and resume both asked; the dialog left open still answers
        ((AlertDialog) ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).findFirst().get())
                .getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Launch.run(100);
        assertTrue(main.mostCurrent.isFinishing());
    }

    @Test
    public void withoutOverlayCancelClosesMain() throws Exception {
        // Cancel finishes main, and the floating window is never added.
        startWithoutOverlay().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Launch.run(100);
        assertTrue(main.mostCurrent.isFinishing());
        assertFalse(((View) starter._panel.getObject()).isAttachedToWindow());
    }

    @Test
    public void starterSubscribesToThePushTopic() throws Exception {
        Launch.start();
        // Launching alone is enough for the "general" subscription to reach the wrapper.
        assertTrue(firebasemessaging._fm.topics.contains("general"));
    }

    @Test
    public void aBroadcastStartsTheStarterWithItsIntent() throws Exception {
        Launch.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent("com.jalrenix.floatyoutubeplayer.WAKE");
        // The receiver is called directly, as Android would call it on the broadcast.
        new starter.starter_BR().onReceive(app, broadcast);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(starter.class.getName(), start.getComponent().getClassName());
        // The starter gets the broadcast intent under the extra "b4a_internal_intent".
        assertEquals(broadcast, start.getParcelableExtra("b4a_internal_intent", Intent.class));
    }
}
