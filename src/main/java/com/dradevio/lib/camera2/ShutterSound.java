/*
 * Plays the system shutter click through a MediaActionSound created on first use, and frees it on
 * request. Both steps do nothing below Jelly Bean, and they print exceptions rather than throw
 * them.
 */
package com.dradevio.lib.camera2;

import android.content.Context;
import android.media.MediaActionSound;
import android.os.Build;

public class ShutterSound {

    Context context;

    /**
     * Null until the first play and again after release, so a play after release loads a fresh
     * instance.
     */
    MediaActionSound sound = null;

    public ShutterSound(Context context) {
        this.context = context;
    }

    public void release() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                if (sound != null) {
                    sound.release();
                    sound = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void play() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // The sound is loaded on first use only; later plays reuse the loaded instance.
                if (sound == null) {
                    sound = new MediaActionSound();
                    sound.load(MediaActionSound.SHUTTER_CLICK);
                }
                sound.play(MediaActionSound.SHUTTER_CLICK);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
