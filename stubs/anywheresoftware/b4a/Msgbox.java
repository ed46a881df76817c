// Stand-in for the B4A runtime: modal dialogs, which return only once they are answered.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static AlertDialog open;

    /** Closes the modal dialog that is waiting for an answer, if any; it then counts as cancelled. */
    public static void dismiss(boolean closing) {
        if (open != null) {
            isDismissing = true;
            open.dismiss();
        }
    }

    /** The activity that shows a dialog for this BA: its own, or the current one of its process. */
    public static Context dialogContext(BA ba) {
        return ba.activity != null ? ba.activity : ba.sharedProcessBA.activityBA.get().activity;
    }

    /**
     * Shows the dialog and runs the main thread's messages until it is dismissed. The buttons' listeners
     * store their answer in result[0], which starts as the dismissed answer.
     */
    public static int showAndWait(AlertDialog dialog, int[] result) {
        final boolean[] done = {false};
        AlertDialog outer = open;
        open = dialog;
        dialog.setOnDismissListener(d -> done[0] = true);
        dialog.show();
        try {
            MessageQueue queue = Looper.myQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (!done[0]) {
                Message message = (Message) next.invoke(queue);
                if (message == null) {
                    break;
                }
                message.getTarget().dispatchMessage(message);
            }
        } catch (Exception e) {
            throw BA.asRuntime(e);
        } finally {
            open = outer;
        }
        return result[0];
    }

    /** A dialog whose buttons store their answer in result[0]; a button whose text is empty is left out. */
    public static AlertDialog.Builder builder(CharSequence message, CharSequence title, String positive, String cancel,
                                              String negative, Bitmap icon, BA ba, int[] result) {
        Context context = dialogContext(ba);
        DialogInterface.OnClickListener answer = (d, which) -> result[0] = which;
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setTitle(title);
        if (positive.length() > 0) {
            builder.setPositiveButton(positive, answer);
        }
        if (cancel.length() > 0) {
            builder.setNeutralButton(cancel, answer);
        }
        if (negative.length() > 0) {
            builder.setNegativeButton(negative, answer);
        }
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        return builder;
    }
}
