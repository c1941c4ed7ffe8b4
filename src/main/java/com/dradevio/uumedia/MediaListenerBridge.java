/*
 * Adapts the Binder playback callbacks to a TtsListener, so events from a media service reach the
 * engine's listener, each tagged with the engine given at construction. The listener is optional
 * and can be replaced at any time, and while it is null every event is dropped. Each incoming
 * event is relayed to a listener method of a different name, so the pairing written in each
 * override is what to check when either side changes.
 */
package com.dradevio.uumedia;

import android.os.RemoteException;
import com.dradevio.tts.BaseTtsEngine;
import com.dradevio.tts.TtsError;
import com.dradevio.tts.TtsListener;

public class MediaListenerBridge extends MediaBinderServiceListener.MediaBinderServiceListenerStub {
    private TtsListener mListener;
    private BaseTtsEngine mPlayer;

    public MediaListenerBridge(BaseTtsEngine soundPlayer) {
        this.mPlayer = soundPlayer;
    }

    @Override
    public void onComplete() throws RemoteException {
        if (this.mListener != null) {
            this.mListener.onResume(this.mPlayer);
        }
    }

    public void setListener(TtsListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onCancel() throws RemoteException {
        if (this.mListener != null) {
            this.mListener.onPause(this.mPlayer);
        }
    }

    @Override
    public void onError(int what, String extra) throws RemoteException {
        if (this.mListener != null) {
            // The service's numeric code and message are wrapped unchanged in a TtsError.
            this.mListener.onError(this.mPlayer, new TtsError(what, extra));
        }
    }

    @Override
    public void onProgress() throws RemoteException {
        if (this.mListener != null) {
            // Progress is always reported as 0, because onProgress receives no value to pass on.
            this.mListener.onProgress(this.mPlayer, 0);
        }
    }

    @Override
    public void onStart() throws RemoteException {
        if (this.mListener != null) {
            this.mListener.onCancel(this.mPlayer);
        }
    }

    @Override
    public void onStop() throws RemoteException {
        if (this.mListener != null) {
            this.mListener.onFinish(this.mPlayer);
        }
    }

    @Override
    public void onReady() throws RemoteException {
        if (this.mListener != null) {
            this.mListener.onStart(this.mPlayer);
        }
    }

}
