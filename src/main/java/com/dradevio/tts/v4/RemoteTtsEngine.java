/*
 * Adapts a TtsServiceClient to the BaseTtsEngine interface, passing each playback call straight to
 * the client. Events come back through a single RemoteEngineCallback that is created in the
 * constructor and shared with the client.
 */
package com.dradevio.tts.v4;

import android.content.Context;

import com.alvirel.tts.TtsServiceClient;
import com.dradevio.tts.BaseTtsEngine;
import com.dradevio.tts.TtsListener;

public class RemoteTtsEngine extends BaseTtsEngine {
    RemoteEngineCallback remoteCallback;
    TtsServiceClient nativeEngine;

    public RemoteTtsEngine(Context context, ResultCallback callback) {
        super(context);
        remoteCallback = new RemoteEngineCallback(callback);
        nativeEngine = new TtsServiceClient(context, remoteCallback);
    }

    @Override
    public void pause() {
        nativeEngine.pause();
    }

    @Override
    public void resume() {
        nativeEngine.resume();
    }

    @Override
    public boolean isSpeaking() {
        return nativeEngine.isSpeaking();
    }

    @Override
    public boolean cancel() {
        return true;
    }

    @Override
    public void shutdown() {
        // After shutdown the listener stops receiving start, finish, progress and error events.
        nativeEngine.release();
        remoteCallback.release();
    }

    @Override
    public void setListener(TtsListener listener) {
        // The listener is stored both in the remote callback, which delivers service events, and
        // in the base class.
        remoteCallback.setListener(listener);
        super.setListener(listener);
    }

    @Override
    public void speakText(String content) {
        nativeEngine.speak(content);
    }

    @Override
    public void stopPlayback() {
        nativeEngine.stop();
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
