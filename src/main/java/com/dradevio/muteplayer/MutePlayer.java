/*
 * A silent speech engine: speakText plays nothing, reports start at once and reports finish after
 * a fixed delay on the main thread. The playing flag and one main-looper Handler link the calls.
 * Each speakText, stopPlayback or shutdown clears pending callbacks, so only the latest request
 * can still finish.
 */
package com.dradevio.muteplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dradevio.tts.BaseTtsEngine;
import com.dradevio.tts.TtsListener;

public class MutePlayer extends BaseTtsEngine {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long delayMillis;
    private boolean playing2;
    private TtsListener ttsListener;

    public MutePlayer(Context context, int delaySeconds) {
        super(context);
        // Seconds are widened to long before multiplying, so large inputs do not overflow int; 3
        // seconds becomes 3000 ms.
        this.delayMillis = delaySeconds * 1000L;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public boolean isSpeaking() {
        return playing2;
    }

    @Override
    public void shutdown() {
        playing2 = false;
        handler.removeCallbacksAndMessages(null);
        ttsListener = null;
    }

    @Override
    public void setListener(TtsListener ttsListener) {
        super.setListener(ttsListener);
        this.ttsListener = ttsListener;
    }

    @Override
    public void speakText(String s) {
        handler.removeCallbacksAndMessages(null);
        playing2 = true;
        if (null != ttsListener) {
            ttsListener.onStart(this);
        }
        // 不发声，延时后回调播放结束
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If playback was stopped after posting, the flag is false and no finish callback
                // is sent.
                if (playing2) {
                    stopPlayback();
                    if (null != ttsListener) {
                        ttsListener.onFinish(MutePlayer.this);
                    }
                }
            }
        }, delayMillis);
    }

    @Override
    public void stopPlayback() {
        playing2 = false;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean cancel() {
        return true;
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }
}
