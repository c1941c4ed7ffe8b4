package com.alvirel.tts.impl;

/**
 * Errors of the TTS engine itself (setup, synthesis); utteranceId is null when none is concerned.
 */
public interface TtsErrorCallback {
    void onError(String utteranceId, int code, String message);
}
