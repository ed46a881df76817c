// Stand-in for the AcceleratedSurface library's AcceleratedCanvas: draws shapes on the surface's Canvas.
package flm.b4a.accelerview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/**
 * Each draw call builds a fresh Paint from its arguments and draws straight onto the wrapped
 * Canvas.
 */
public class AcceleratedCanvas {
    private final Canvas canvas;

    AcceleratedCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void DrawCircle(float x, float y, float radius, int colour, boolean filled, float strokeWidth, boolean antiAlias) {
        canvas.drawCircle(x, y, radius, paint(colour, filled, strokeWidth, antiAlias));
    }

    public void DrawRoundRect(CanvasWrapper.RectWrapper rect, int colour, float radius, boolean filled, float strokeWidth,
                              boolean antiAlias) {
        canvas.drawRoundRect(new RectF(rect.getObject()), radius, radius, paint(colour, filled, strokeWidth, antiAlias));
    }

    private static Paint paint(int colour, boolean filled, float strokeWidth, boolean antiAlias) {
        Paint paint = new Paint();
        paint.setColor(colour);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(antiAlias);
        return paint;
    }
}
