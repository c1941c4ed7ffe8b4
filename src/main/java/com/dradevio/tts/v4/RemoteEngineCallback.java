/*
 * Receives binder callbacks from a remote TTS service and forwards them to a TtsListener, tagging
 * each event with the owning BaseTtsEngine. Start and finish are posted to a main-looper handler
 * as message codes 1 and 2, so those listener calls run on the main thread. Progress and error
 * events are forwarded on whichever thread invokes them. Utterance text goes to a separate
 * ResultCallback.
 */
package com.dradevio.tts.v4;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.alvirel.tts.TtsBinderServiceListener;
import com.dradevio.tts.BaseTtsEngine;
import com.dradevio.tts.TtsError;
import com.dradevio.tts.TtsListener;

public class RemoteEngineCallback extends TtsBinderServiceListener.TtsListenerStub {

    public TtsListener callback;

    private Handler handler;
    private BaseTtsEngine baseEngine;

    private ResultCallback resultCallback;

    public RemoteEngineCallback(ResultCallback callback) {
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Codes other than 1 and 2 are ignored; if the listener has been released by the
                // time a message is handled, nothing is called.
                dispatchState(msg.what);
            }
        };
        resultCallback = callback;
    }

    private void dispatchState(int state) {
        if (state == 1) {
            if (this.callback != null)
                this.callback.onStart(baseEngine);
        } else if (state == 2) {
            if (this.callback != null)
                this.callback.onFinish(baseEngine);
        }
    }

    /**
     * Until this is set, listener calls receive a null engine.
     */
    public void setBaseEngine(BaseTtsEngine baseEngine) {
        this.baseEngine = baseEngine;
    }

    public void setListener(TtsListener callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int i) throws RemoteException {
        if (this.callback != null)
            this.callback.onProgress(this.baseEngine, i);
    }

    @Override
    public void onUtterance(String s) throws RemoteException {
        if (this.resultCallback != null) {
            this.resultCallback.onResult(s);
        }
    }

    @Override
    public void onError(int i, String s) throws RemoteException {
        if (callback != null)
            callback.onError(this.baseEngine, new TtsError(i, s));
    }

    @Override
    public void onFinish() throws RemoteException {
        if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onStart() throws RemoteException {
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Only the TtsListener is dropped; the ResultCallback keeps receiving utterance text.
     */
    public void release() {
        this.callback = null;
    }
}
