/*
 * Tests main's lifecycle effects. Leaving main starts ytr and its notification, and creating main
 * again removes both. Pausing and resuming main stop and restart the web view and the wake lock.
 */
package com.jalrenix.floatyoutubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LifecycleTest {
    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void leavingShowsANotificationThatOpensMainUntilMainIsCreatedAgain() throws Exception {
        ActivityController<main> controller = Launch.start();
        controller.pause().stop();
        Launch.run(100);
        // Pause and stop alone are enough to start ytr.
        assertTrue(Launch.services.containsKey(ytr.class));
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        // The title is the app's label, which ytr puts into the notification.
        assertEquals("Float Player", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(main.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Destroying main and creating it again stops ytr and clears its notification.
        controller.destroy();
        Launch.launchMain();
        assertFalse(Launch.services.containsKey(ytr.class));
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    @Test
    public void pauseAndResumeStopAndRestartThePlayer() throws Exception {
        ActivityController<main> controller = Launch.start();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // Main holds a wake lock while it is in front.
        assertTrue(wakeLock.isHeld());
        assertSame(starter._webviewclient.getObject(), shadowOf(User.webView()).getWebViewClient());
        controller.pause();
        assertTrue(shadowOf(User.webView()).wasOnPauseCalled());
        // Pausing detaches the web view client as well as pausing the view.
        assertNull(shadowOf(User.webView()).getWebViewClient());
        assertFalse(wakeLock.isHeld());
        controller.resume();
        Launch.run(100);
        assertTrue(shadowOf(User.webView()).wasOnResumeCalled());
        assertSame(starter._webviewclient.getObject(), shadowOf(User.webView()).getWebViewClient());
        // The lock is taken anew, so the latest one is the one checked.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
