/*
 * Common base for speech engines: speak records the listener and a copy of the text, then
 * delegates to the subclass's speakText.
 */
package com.dradevio.tts;

import android.content.Context;

public abstract class BaseTtsEngine {
    /**
     * Nothing here sets playing, so isPlaying returns whatever a subclass stores, false by
     * default.
     */
    protected boolean playing = false;
    protected Context context;

    TtsListener listener;

    String text;

    public BaseTtsEngine(Context context) {
        this.context = context;
    }

    public abstract boolean cancel();

    public abstract void pause();

    public abstract void resume();

    public abstract boolean isSpeaking();

    public abstract void shutdown();

    public abstract void speakText(String text);

    public abstract void stopPlayback();

    public boolean isPlaying() {
        return playing;
    }

    public void setListener(TtsListener callback) {
        listener = callback;
    }

    public void speak(String text, TtsListener listener) {
        setListener(listener);
        // text must not be null, because the String copy constructor throws on null.
        this.text = new String(text);
        speakText(text);
    }

    public abstract boolean isSupported();
}
