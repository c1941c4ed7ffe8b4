/*
 * Receives every synthesizer event and forwards it. Playback events go to the TtsSpeechListener
 * and synthesis events to the TtsSynthesizeListener; an event is dropped while its listener is
 * null. It also keeps a speaking flag, which the engine reads to decide whether to stop before
 * speaking again. The flag is set on speech start and cleared on finish, on an error that carries
 * a non-empty utterance id, or through setSpeaking.
 */
package com.alvirel.tts.impl;

import android.text.TextUtils;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizerListener;

/**
 * 文字转语音监听处理事件
 */
public class SpeechEventDispatcher implements SpeechSynthesizerListener {


    private TtsSpeechListener speechListener;
    private TtsSynthesizeListener synthesizeListener;
    private boolean speaking = false;

    public boolean isSpeaking() {
        return speaking;
    }

    public void setSpeaking(boolean speaking) {
        this.speaking = speaking;
    }

    public void setSpeechListener(TtsSpeechListener speechListener) {
        this.speechListener = speechListener;
    }

    public void setSynthesizeListener(TtsSynthesizeListener synthesizeListener) {
        this.synthesizeListener = synthesizeListener;
    }

    /**
     * An error without an utterance id leaves the speaking flag unchanged. A null error is
     * reported as code -2 with a generic unknown-error message.
     */
    @Override
    public void onError(String utteranceId, SpeechError error) {
        if (!TextUtils.isEmpty(utteranceId)) {
            setSpeaking(false);
        }
        if (this.speechListener != null) {
            speechListener.onError(utteranceId, error != null ? error.code : -2, error != null ? error.description : "未知异常");
        }
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        setSpeaking(false);
        if (speechListener != null) {
            speechListener.onSpeechFinish(utteranceId);
        }
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int progress) {
        if (speechListener != null) {
            speechListener.onSpeechProgressChanged(utteranceId, progress);
        }
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        setSpeaking(true);
        if (speechListener != null) {
            speechListener.onSpeechStart(utteranceId);
        }
    }

    /**
     * Audio chunks pass through unchanged; the engine's synthesize installs a listener here that
     * records them.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {
        if (synthesizeListener != null) {
            synthesizeListener.onSynthesizeDataArrived(utteranceId, audioData, progress);
        }
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        if (synthesizeListener != null) {
            synthesizeListener.onSynthesizeFinish(utteranceId);
        }
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        if (synthesizeListener != null) {
            synthesizeListener.onSynthesizeStart(utteranceId);
        }
    }
}
