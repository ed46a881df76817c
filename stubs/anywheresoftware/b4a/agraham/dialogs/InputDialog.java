// Stand-in for the Dialogs library's InputDialog: a modal dialog with a text field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class InputDialog {
    private EditText input;

    /** Returns once answered: the DialogResponse of the button, or CANCEL when dismissed. A button with empty text is left out. */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        Context context = Msgbox.dialogContext(ba);
        input = new EditText(context);
        int[] result = {DialogResponse.CANCEL};
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(input);
        if (!positive.isEmpty()) {
            builder.setPositiveButton(positive, Msgbox.answer(result));
        }
        if (!cancel.isEmpty()) {
            builder.setNeutralButton(cancel, Msgbox.answer(result));
        }
        if (!negative.isEmpty()) {
            builder.setNegativeButton(negative, Msgbox.answer(result));
        }
        if (icon != null) {
            builder.setIcon(new BitmapDrawable(context.getResources(), icon));
        }
        AlertDialog dialog = builder.create();
        return Msgbox.showAndWait(dialog, result);
    }

    public String getInput() {
        return input.getText().toString();
    }
}
