// Stand-in for the AcceleratedSurface library: a view that raises draw and touch events and can redraw at a set interval.
package flm.b4a.accelerview;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class AcceleratedSurface extends AbsObjectWrapper<View> {
    private long lastDraw = -1;
    private long elapsed;
    private long interval;
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            getObject().invalidate();
            BA.handler.postDelayed(this, interval);
        }
    };

    public void Initialize(final BA ba, String eventName, boolean hardwareAccelerated) {
        final String draw = eventName + "_draw";
        final String touch = eventName + "_touch";
        View view = new View(ba.context) {
            @Override
            protected void onDraw(Canvas canvas) {
                long now = SystemClock.uptimeMillis();
                // The first draw has none before it, so no time has passed for it.
                elapsed = lastDraw < 0 ? 0 : now - lastDraw;
                lastDraw = now;
                ba.raiseEvent(this, draw, new AcceleratedCanvas(canvas));
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                ba.raiseEvent(this, touch, event.getAction(), (int) event.getX(), (int) event.getY(), event);
                return true;
            }
        };
        if (!hardwareAccelerated) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        setObject(view);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public boolean getIsHardwareAccelerated() {
        View view = getObject();
        return view.isHardwareAccelerated() && view.getLayerType() != View.LAYER_TYPE_SOFTWARE;
    }

    /** Invalidates the view every intervalMs; a call while drawing replaces the schedule rather than adding one. */
    public void StartRegularDraw(BA ba, long intervalMs) {
        interval = intervalMs;
        BA.handler.removeCallbacks(redraw);
        BA.handler.post(redraw);
    }

    public void StopRegularDraw() {
        BA.handler.removeCallbacks(redraw);
    }

    public long ElapsedTimeSinceLastDraw() {
        return elapsed;
    }
}
