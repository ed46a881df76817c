// Stand-in for the B4A runtime: the wrapper of a view, which raises the events whose subs exist.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public abstract class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;
    protected BA ba;
    protected String eventName;

    protected abstract T newView(Context context);

    /** Creates the view; its events are raised on ba with the view itself as the sender. */
    public void Initialize(final BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        T view = newView(ba.context);
        view.setId(++lastId);
        setObject(view);
        if (ba.subExists(this.eventName + "_click")) {
            view.setOnClickListener(v -> ba.raiseEvent(v, this.eventName + "_click"));
        }
        hookEvents(view);
    }

    /** Hooks the events of the view's own kind. */
    protected void hookEvents(T view) {
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setColor(int colour) {
        getObject().setBackgroundColor(colour);
    }
}
