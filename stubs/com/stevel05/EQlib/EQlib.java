// Stand-in for the EQlib library: the audio equalizer, on one android.media.audiofx.Equalizer for the process.
package com.stevel05.EQlib;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

/**
 * Keeps one static Equalizer that every EQlib object shares. Initialize2 releases any earlier
 * Equalizer before it creates a new one. The band getters and setters call it directly, so
 * IsInitialized should be true first.
 */
public class EQlib {
    private static Equalizer equalizer;

    /** True when the device offers an equalizer effect. */
    public boolean IsAvailable() {
        AudioEffect.Descriptor[] effects = AudioEffect.queryEffects();
        if (effects != null) {
            for (AudioEffect.Descriptor effect : effects) {
                if (AudioEffect.EFFECT_TYPE_EQUALIZER.equals(effect.type)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Creates the equalizer; if that fails it stays uninitialised. */
    public void Initialize2(int priority, int audioSession) {
        Release();
        try {
            equalizer = new Equalizer(priority, audioSession);
        } catch (RuntimeException e) {
            equalizer = null;
        }
    }

    public static boolean IsInitialized() {
        return equalizer != null;
    }

    public static boolean HasControl() {
        return equalizer != null && equalizer.hasControl();
    }

    public static void Enable(boolean enabled) {
        if (equalizer != null) {
            equalizer.setEnabled(enabled);
        }
    }

    public static void Release() {
        if (equalizer != null) {
            equalizer.release();
            equalizer = null;
        }
    }

    /** In milliHertz. */
    public int GetCenterFreq(short band) {
        return equalizer.getCenterFreq(band);
    }

    public short[] GetBandLevelRange() {
        return equalizer.getBandLevelRange();
    }

    public void SetBandLevel(short band, short level) {
        equalizer.setBandLevel(band, level);
    }

    public short GetBandLevel(short band) {
        return equalizer.getBandLevel(band);
    }
}
