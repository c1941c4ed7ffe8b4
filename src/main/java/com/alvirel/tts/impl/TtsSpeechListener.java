package com.alvirel.tts.impl;

/**
 * Playback events of the TTS engine, per utterance id.
 */
public interface TtsSpeechListener {
    void onSpeechStart(String utteranceId);

    void onSpeechProgressChanged(String utteranceId, int progress);

    void onSpeechFinish(String utteranceId);

    /** An utterance mark reached during playback. */
    void onSpeechMark(String utteranceId);

    void onError(String utteranceId, int code, String message);
}
