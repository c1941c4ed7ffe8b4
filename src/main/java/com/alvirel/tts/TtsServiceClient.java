package com.alvirel.tts;

import android.content.Context;

import com.alvirel.tts.impl.TtsEngine;
import com.alvirel.tts.listener.impl.DelegatingSpeechListener;

/**
 * Speaks through the Baidu TTS engine and reports playback to a TtsBinderServiceListener (the
 * callback a remote caller hands in).
 */
public class TtsServiceClient {
    private final TtsEngine engine;
    private final DelegatingSpeechListener delegate = new DelegatingSpeechListener();

    public TtsServiceClient(Context context, TtsBinderServiceListener listener) {
        engine = new TtsEngine(context.getApplicationContext());
        delegate.setCallback(listener);
        engine.setSpeechListener(delegate);
        engine.setErrorListener(delegate);
    }

    public void speak(String text) {
        engine.speak(text);
    }

    public void pause() {
        engine.pause();
    }

    public void resume() {
        engine.resume();
    }

    public void stop() {
        engine.stop();
    }

    public boolean isSpeaking() {
        return engine.isSpeaking();
    }

    public void release() {
        delegate.clearCallback();
        engine.release();
    }
}
