// Stand-in for the B4A runtime: buttons that keep a checked state.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.CheckBox;

public class CompoundButtonWrapper {
    /** A check box; CheckedChange raises <event>_checkedchange(checked). */
    public static class CheckBoxWrapper extends TextViewWrapper<CheckBox> {
        @Override
        protected CheckBox newView(Context context) {
            return new CheckBox(context);
        }

        @Override
        protected void hookEvents(CheckBox view) {
            if (ba.subExists(eventName + "_checkedchange")) {
                view.setOnCheckedChangeListener((b, checked) -> ba.raiseEvent(b, eventName + "_checkedchange", checked));
            }
        }

        public boolean getChecked() {
            return getObject().isChecked();
        }

        public void setChecked(boolean checked) {
            getObject().setChecked(checked);
        }
    }
}
