// Stand-in for the Dialogs library's InputDialog: a modal dialog with a text field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

public class InputDialog {
    private EditText input;

    /** Modal, like Common.Msgbox2: the DialogResponse of the button, or CANCEL when dismissed. */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        input = new EditText(Msgbox.dialogContext(ba));
        int[] result = {DialogResponse.CANCEL};
        AlertDialog dialog = Msgbox.builder(message, title, positive, cancel, negative, icon, ba, result).setView(input)
                .create();
        return Msgbox.showAndWait(dialog, result);
    }

    public String getInput() {
        return input.getText().toString();
    }
}
