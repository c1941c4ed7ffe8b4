/*
 * Adapts SpeechPlayer to BaseTtsEngine, relaying its start, finish and error events to the current
 * TtsListener. Pause stops playback outright. Resume speaks the last text again from its
 * beginning, because only the whole string is kept.
 */
package com.dradevio.tts;

import android.content.Context;
import android.text.TextUtils;

import com.dradevio.tts.impl.SpeechPlayer;

public class SdkTtsEngine extends BaseTtsEngine {
    /**
     * The field initializer runs after the super constructor has set context, so the player
     * receives a non-null context when one is passed in.
     */
    SpeechPlayer engine = new SpeechPlayer(context);

    String lastText;

    public SdkTtsEngine(Context context) {
        super(context);
        // Each event reads the outer listener field at the moment it fires, so a listener set
        // later through speak or setListener still receives it.
        SpeechPlayer.PlaybackListener listener = new SpeechPlayer.PlaybackListener() {
            @Override
            public void onError2(int code) {
                if (SdkTtsEngine.this.listener != null) {
                    // Every code gets the same generic text with the code appended; for example,
                    // code 5 gives the message "未知错误5".
                    SdkTtsEngine.this.listener.onError(SdkTtsEngine.this, new TtsError(code, "未知错误" + code));
                }
            }

            @Override
            public void onFinish() {
                if (SdkTtsEngine.this.listener != null) {
                    SdkTtsEngine.this.listener.onFinish(SdkTtsEngine.this);
                }
            }

            @Override
            public void onStart() {
                if (SdkTtsEngine.this.listener != null) {
                    SdkTtsEngine.this.listener.onStart(SdkTtsEngine.this);
                }
            }

            // Stop events are not relayed, so stopping raises no TtsListener call.
            @Override
            public void onStop() {

            }
        };
        engine.setListener(listener);
    }

    @Override
    public boolean cancel() {
        if (engine != null) {
            engine.stopSpeaking();
        }
        // Returns false whether or not a stop was issued.
        return false;
    }

    @Override
    public void pause() {
        stopPlayback();
    }

    @Override
    public void resume() {
        if (!TextUtils.isEmpty(lastText)) {
            speakText(lastText);
        }
    }

    @Override
    public boolean isSpeaking() {
        if (engine != null) {
            return engine.isSpeaking();
        }
        return false;
    }

    @Override
    public void shutdown() {
        if (engine != null) {
            engine.release();
        }
    }

    @Override
    public void speakText(String text) {
        // Saved for resume, which replays the whole text from the start.
        lastText = text;
        if (engine != null) {
            engine.speak(text);
        }
    }

    @Override
    public void stopPlayback() {
        if (engine != null) {
            engine.stopSpeaking();
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /** Starts loading the system TTS engine; text spoken before it is ready is played once it is. */
    public void initialize() {
        engine.startInit();
    }
}
