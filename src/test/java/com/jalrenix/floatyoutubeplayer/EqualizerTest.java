/*
 * Tests main's equalizer panel under Robolectric against a shadowed device equalizer whose bands,
 * level range and control flag the test decides. The shadow answers Equalizer's parameter queries,
 * and a `@Before` hook lists an equalizer among the device's effects. The tests drive main's
 * widgets, then read the live Equalizer back from EQlib by reflection to check what the app really
 * set.
 */
package com.jalrenix.floatyoutubeplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;
import android.view.View;

import com.stevel05.EQlib.EQlib;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {EqualizerTest.DeviceAudioEffect.class, EqualizerTest.DeviceEqualizer.class})
public class EqualizerTest {
    /** The device's equalizer: five bands from 60 Hz to 14 kHz, levels -1500..1500, control as set. */
    @Implements(AudioEffect.class)
    public static class DeviceAudioEffect extends ShadowAudioEffect {
        /**
         * Static so every shadow instance shares it. It is reset to true before each test, and set
         * false by the test that needs the effect owned elsewhere.
         */
        static boolean control;

        @Implementation
        protected boolean native_hasControl() {
            return control;
        }

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
            // The query's first int is the parameter id; for a center frequency the second int is
            // the band index. Native byte order matches how Equalizer packs its parameters.
            ByteBuffer p = parameter.duplicate().order(ByteOrder.nativeOrder());
            switch (p.getInt(0)) {
                case Equalizer.PARAM_NUM_BANDS:
                    return Optional.of(value(2).putShort(0, (short) 5));
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                    return Optional.of(value(2).putShort(0, (short) 0));
                case Equalizer.PARAM_LEVEL_RANGE:
                    // Two shorts, minimum then maximum, in millibels.
                    return Optional.of(value(4).putShort(0, (short) -1500).putShort(2, (short) 1500));
                case Equalizer.PARAM_CENTER_FREQ:
                    // Frequencies are in milliHertz, so band 0 is 60 Hz and band 4 is 14000 Hz.
                    return Optional.of(value(4).putInt(0, new int[]{60000, 230000, 910000, 3600000, 14000000}[p.getInt(4)]));
                default:
                    return Optional.empty();
            }
        }
    }

    // Native order, like the query above, so shorts and ints read back as they were written.
    private static ByteBuffer value(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder());
    }

    // Gives Equalizer instances the same shadowed answers and the same shared control flag.
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends DeviceAudioEffect {
    }

    @Before
    public void registerTheEqualizer() {
        // Reset because the flag is static and an earlier test may have cleared it.
        DeviceAudioEffect.control = true;
        // A random UUID is enough; what matters is that the equalizer type is listed, so one can
        // be created.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(AudioEffect.EFFECT_TYPE_EQUALIZER.toString(),
                UUID.randomUUID().toString(), AudioEffect.EFFECT_INSERT, "Equalizer", "test device"));
    }

    private static Equalizer equalizer() {
        // Reads EQlib's private static equalizer, the live effect the app configures.
        return ReflectionHelpers.getStaticField(EQlib.class, "equalizer");
    }

    @Test
    public void barsSetTheBandsAndDoneSavesThemForTheNextResume() throws Exception {
        ActivityController<main> controller = Launch.start();
        main activity = controller.get();
        // Button2 opens the equalizer panel.
        activity._button2.getObject().performClick();
        assertEquals(View.VISIBLE, activity._eqpnl.getObject().getVisibility());
        // The labels run from highest to lowest frequency: Band1 carries band 4's 14000 Hz and
        // Band5 carries band 0's 60 Hz.
        assertEquals("Band1 - 14000 Hz", activity._eqlbl1.getObject().getText().toString());
        assertEquals("Band5 - 60 Hz", activity._eqlbl5.getObject().getText().toString());
        // Bar progress is the level plus 1500, the top of the range. So 1800 gives 300, which is
        // shown on the label and set on band 4.
        activity._eqband1.getObject().setProgress(1500 + 300);
        assertEquals("300", activity._eqb1lbl.getObject().getText().toString());
        assertEquals(300, equalizer().getBandLevel((short) 4));
        activity._eqoncb.getObject().performClick();
        assertTrue(equalizer().getEnabled());
        // Done hides the panel and writes the settings file.
        activity._eqbtndone.getObject().performClick();
        assertEquals(View.GONE, activity._eqpnl.getObject().getVisibility());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "EQSettings.map").exists());

        // These changes come after Done and are not saved: progress 1500 is level 0, and the box
        // is unchecked. The resume must therefore bring back 1800 and the checked state from the
        // file.
        activity._eqband1.getObject().setProgress(1500);
        activity._eqoncb.getObject().setChecked(false);
        controller.pause();
        controller.resume();
        // Lets the work the resume posts run.
        Launch.run(100);
        assertEquals(1500 + 300, activity._eqband1.getObject().getProgress());
        assertEquals(300, equalizer().getBandLevel((short) 4));
        assertTrue(activity._eqoncb.getObject().isChecked());
    }

    @Test
    public void withoutControlAToastSaysSo() throws Exception {
        // Set before launch so main finds the effect held elsewhere from its first use.
        DeviceAudioEffect.control = false;
        main activity = Launch.start().get();
        assertEquals("Another App has control of the Equalizer", ShadowToast.getTextOfLatestToast());
        // Without control the labels get no frequency.
        assertEquals("Band1", activity._eqlbl1.getObject().getText().toString());
    }

    @Test
    public void equalizerIsReleasedOnlyWhenTheUserCloses() throws Exception {
        ActivityController<main> controller = Launch.start();
        controller.pause().resume();
        Launch.run(100);
        // A pause followed by a resume keeps the effect.
        assertTrue(EQlib.IsInitialized());
        controller.get().finish();
        // Once main is finishing, the pause releases it.
        controller.pause();
        assertFalse(EQlib.IsInitialized());
    }
}
