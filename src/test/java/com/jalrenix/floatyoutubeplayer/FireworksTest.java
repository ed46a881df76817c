/*
 * Tests the fireworks show that main runs on launch. It covers bursts on a one-second beat,
 * drawing to the surface, the shape menu a touch opens, and stopping the show.
 */
package com.jalrenix.floatyoutubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import anywheresoftware.b4a.objects.collections.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FireworksTest {
    private static main._typparticle particle(main activity, int set, int index) {
        // `_particlesets` is an array of lists of particles; this casts one list element.
        return (main._typparticle) activity._particlesets[set].Get(index);
    }

    /** The surface drawn as the screen draws it: the count of its lit pixels. */
    private static int litPixels(View surface) {
        Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(), Bitmap.Config.ARGB_8888);
        surface.draw(new Canvas(bitmap));
        int lit = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // A pixel counts as lit when any color channel is non-zero, whatever its alpha.
                lit += (bitmap.getPixel(x, y) & 0xFFFFFF) != 0 ? 1 : 0;
            }
        }
        return lit;
    }

    @Test
    public void showBurstsTheSetsInTurnAndDrawsThem() throws Exception {
        main activity = Launch.start().get();
        View surface = activity._particlesurface.getObject();
        assertEquals(View.VISIBLE, activity._panel1.getObject().getVisibility());
        for (int tick = 0; tick < 3; tick++) {
            // Each second fires set `cycle % 3` with color `cycle` and advances the cycle mod 9.
            // For example, cycle 4 colors set 1 with 4 and moves on to 5.
            int cycle = main._fireworkcycle;
            Launch.run(1000);
            assertEquals((cycle + 1) % 9, main._fireworkcycle);
            // All 200 particles of the set take the color.
            for (int i = 0; i < 200; i++) {
                assertEquals(cycle, particle(activity, cycle % 3, i).Color);
            }
        }
        // This first count is not checked; only the draw 100 ms later must light pixels.
        litPixels(surface);
        Launch.run(100);
        assertTrue(litPixels(surface) > 0);
        assertTrue(particle(activity, 0, 0).DistFromOrigin > 0);

        long now = SystemClock.uptimeMillis();
        // A touch on the surface opens the shape menu in panel3.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertEquals(View.VISIBLE, activity._panel3.getObject().getVisibility());
        for (int shape = 0; shape < 3; shape++) {
            // Children 0 to 2 set that shape on every particle of the first three sets. It is
            // checked here on the last particle, index 199.
            activity._panel3.getObject().getChildAt(shape).performClick();
            for (List set : java.util.Arrays.asList(activity._particlesets).subList(0, 3)) {
                assertEquals(shape, ((main._typparticle) set.Get(199)).ShapeType);
            }
        }
        // After 3000 ms the menu closes by itself.
        Launch.run(3000);
        assertEquals(View.GONE, activity._panel3.getObject().getVisibility());
        for (int set = 0; set < 3; set++) {
            // Particle 0 of each set starts with vertical velocity -20 times `_particlespeed`,
            // compared exactly.
            assertEquals(-20f * main._particlespeed, particle(activity, set, 0).VelocityY, 0);
        }

        // Child 3 stops the show: panel1 hides, and the cycle stays put over the next 2000 ms.
        activity._panel3.getObject().getChildAt(3).performClick();
        int cycle = main._fireworkcycle;
        Launch.run(2000);
        assertEquals(View.GONE, activity._panel1.getObject().getVisibility());
        assertFalse(main._fireworksrunning);
        assertEquals(cycle, main._fireworkcycle);
    }
}
