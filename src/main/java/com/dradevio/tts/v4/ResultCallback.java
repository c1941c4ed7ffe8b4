/*
 * Receives the utterance text strings forwarded by RemoteEngineCallback.
 */
package com.dradevio.tts.v4;

public interface ResultCallback {
    void onResult(String text);
}
