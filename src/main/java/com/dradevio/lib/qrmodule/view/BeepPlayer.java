/*
 * Plays the module's beep sound through one MediaPlayer, which is created on the first playBeep
 * and reused until release drops it. Both methods catch and print every exception, so neither
 * throws to its caller.
 */
package com.dradevio.lib.qrmodule.view;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.dradevio.cameraqrmodule.R;

/**
 * 播放声音
 */
public class BeepPlayer {

    Context context;
    /**
     * This is null before the first playBeep and after release. If MediaPlayer.create returns null
     * it also stays null, so the next playBeep tries again.
     */
    private MediaPlayer mediaPlayer = null;

    public BeepPlayer(Context c) {
        this.context = c;
    }

    /**
     * 释放
     */
    public void release() {
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The release sits in finally, so the player is freed even when stop throws. The
                // field is then cleared so that the next playBeep builds a fresh player.
                try {
                    mediaPlayer.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mediaPlayer = null;
        }
    }

    /**
     * 播放声音
     */
    public void playBeep() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(context, R.raw.uucamera_scanbeep);
                if (mediaPlayer != null) {

                    // AudioAttributes need API 21. Older versions set the stream type instead, and
                    // both paths route the beep as media playback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        AudioAttributes.Builder builder = new AudioAttributes.Builder();
                        builder.setUsage(AudioAttributes.USAGE_MEDIA);
                        builder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
                        AudioAttributes audioAttributes = builder.build();
                        mediaPlayer.setAudioAttributes(audioAttributes);
                    } else {
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    }
                }
            }
            // A beep that is still playing is not restarted, so rapid calls do not cut it off or
            // stack on top of it.
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
