package com.alvirel.tts.impl;

/**
 * Audio data of an utterance as the engine synthesizes it.
 */
public interface TtsSynthesizeListener {
    void onSynthesizeStart(String utteranceId);

    void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress);

    void onSynthesizeFinish(String utteranceId);
}
