/*
 * Tests main's buttons and keys: the program list and its search dialog, the exit choices with and
 * without a notification, and the back and menu keys. Each `User.answer` is queued before the
 * click that opens the dialog it handles. A nested answer is queued while the outer one runs,
 * ready for the dialog that follows.
 */
package com.jalrenix.floatyoutubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    @Test
    public void programListLoadsTheChosenProgram() throws Exception {
        main activity = Launch.start().get();
        User.answer(list -> {
            // The list opens with item 4 checked.
            assertEquals(4, list.getListView().getCheckedItemPosition());
            shadowOf(list).clickOnItem(0);
            User.answer(search -> {
                User.textField(search.getWindow().getDecorView()).setText("cats & dogs");
                // The query ends up form-encoded: the spaces become + and & becomes %26.
                search.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            });
        });
        activity._button1.getObject().performClick();
        assertEquals("https://www.youtube.com/results?search_query=cats+%26+dogs", User.webView().getUrl());
        // Item 1 loads the search for "movie" with no further dialog.
        User.answer(list -> shadowOf(list).clickOnItem(1));
        activity._button1.getObject().performClick();
        assertEquals("https://www.youtube.com/results?search_query=movie", User.webView().getUrl());
        // Cancelling the list leaves both the page and the floating panel as they were.
        User.answer(AlertDialog::cancel);
        activity._button1.getObject().performClick();
        assertEquals("https://www.youtube.com/results?search_query=movie", User.webView().getUrl());
        assertEquals(View.VISIBLE, ((View) starter._panel.getObject()).getVisibility());
    }

    @Test
    public void exitWithNotificationFinishesAndLeavesTheNotification() throws Exception {
        ActivityController<main> controller = Launch.start();
        main activity = controller.get();
        User.answer(AlertDialog::cancel);
        // Cancelling this exit dialog opens a store page and keeps main open.
        activity._button4.getObject().performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.hz432",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertFalse(activity.isFinishing());
        User.answer(AlertDialog.BUTTON_POSITIVE);
        activity._button4.getObject().performClick();
        // Positive on the exit question leaves with the notification: main finishes, and ytr is
        // running after teardown.
        assertEquals("Do you want to leave with notification?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        Launch.run(100);
        assertTrue(Launch.services.containsKey(ytr.class));
        assertEquals(1, notifications().getActiveNotifications().length);
    }

    @Test
    public void exitWithoutNotificationLeavesNone() throws Exception {
        ActivityController<main> controller = Launch.start();
        User.answer(AlertDialog.BUTTON_NEGATIVE);
        controller.get()._button4.getObject().performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        Launch.run(100);
        // Negative finishes main without starting ytr.
        assertFalse(Launch.services.containsKey(ytr.class));
        assertEquals(0, notifications().getActiveNotifications().length);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void press(main activity, int keyCode) {
        // Only the key-down is sent; the 100 ms run lets the handler's work happen.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        Launch.run(100);
    }

    @Test
    public void backGoesBackThenAsksToExit() throws Exception {
        main activity = Launch.start().get();
        for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU}) {
            // While the fireworks from launch run, neither key opens a dialog, so the answer also
            // accepts null.
            User.answer(dialog -> {
                if (dialog != null) {
                    dialog.cancel();
                }
            });
            press(activity, key);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Child 3 of panel3 stops the fireworks.
        activity._panel3.getObject().getChildAt(3).performClick();
        shadowOf(User.webView()).pushEntryToHistory("http://www.youtube.com");
        shadowOf(User.webView()).pushEntryToHistory("https://www.youtube.com/results?search_query=music");
        // With history left, back goes to the previous page and asks nothing.
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("http://www.youtube.com", User.webView().getUrl());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no history left, back asks to exit; neutral keeps main open.
        User.answer(AlertDialog.BUTTON_NEUTRAL);
        press(activity, KeyEvent.KEYCODE_BACK);
        assertEquals("Exit the Free Muisc Player?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(activity.isFinishing());
        User.answer(AlertDialog.BUTTON_NEGATIVE);
        // Menu asks as well, and negative finishes main.
        press(activity, KeyEvent.KEYCODE_MENU);
        assertTrue(activity.isFinishing());
    }
}
