/*
 * Plays one fixed raw sound through a bound media service behind the BaseTtsEngine interface;
 * speakText ignores its text argument. The first speakText binds the service. When the connection
 * arrives, the proxy is stored, the callback bridge is registered and playback is requested, and
 * later speakText calls request playback directly. Pause, resume, stop and isSpeaking are
 * forwarded only while the binder is alive and otherwise do nothing. shutdown releases the
 * service, unbinds and marks the player released, after which speakText only logs.
 */
package com.dradevio.uumedia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import com.dradevio.tts.BaseTtsEngine;
import com.dradevio.tts.TtsListener;

public class MediaServicePlayer extends BaseTtsEngine {
    private IMediaBinderService mService;
    /**
     * Raw resource id of the single sound this player plays, sent through seekTo on every playback
     * request.
     */
    private final int mSoundResId;
    private MediaListenerBridge mCallback;
    private ServiceConnection mConnection;

    private final int mStreamType;
    /**
     * Only disconnect sets this to true, and nothing resets it, so an instance that has been shut
     * down never plays again.
     */
    private boolean mReleased=false;
    public MediaServicePlayer(Context context, int streamType) {
        super(context);
        this.mSoundResId = R.raw.order_sample_broad;
        this.mStreamType = streamType;
        this.mCallback = new MediaListenerBridge(this);
        mReleased=false;
    }

    /**
     * Synchronized with disconnect, so the connection object is created once and binding never
     * runs at the same time as unbinding. The same ServiceConnection is reused on later binds. An
     * exception from bindService is reported through the bridge as error 0, and the method then
     * returns false.
     */
    private synchronized boolean connect(){
        if (mConnection == null) {
            mConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    attachService(service);
                    Log.e("Finals", "onServiceConnected: ");
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                    releaseService();
                    Log.e("Finals", "onServiceDisconnected: ");

                }
            };
        }
        Intent intent = new Intent(this.context, MediaPlayServices.class);
        boolean bind=false;
        try {
            bind=this.context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e);
        }
        return bind;
    }

    /**
     * Runs when the connection arrives. The callback is registered before playback is requested,
     * so events raised by that request can already reach the bridge. Any failure here, including a
     * RemoteException from the new proxy, is reported as error 0.
     */
    private void attachService(IBinder service) {
        try {
            this.mService = IMediaBinderService.Stub.asInterface(service);
            this.mService.registerCallback(this.mCallback);
            this.mService.setVolume(this.mStreamType);
            this.mService.seekTo(this.mSoundResId);
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e);
        }
    }

    private boolean isServiceAlive(){
        // A non-null proxy whose remote process has died counts as not alive, so callers skip
        // remote calls to a dead service.
        return this.mService != null && this.mService.asBinder().isBinderAlive();
    }

    private synchronized void disconnect() {
        // The service is released first, while the proxy is still usable, and only then is the
        // connection unbound. mCallback is cleared last, so an error while unbinding can still be
        // reported, while after this reportError stays silent. If unbindService throws, mReleased
        // stays false.
        releaseService();
        try {
            if (mConnection!=null) {
                this.context.unbindService(mConnection);
            }
            mReleased=true;
        } catch (Exception e) {
            e.printStackTrace();
            reportError(e);
        }
        this.mCallback =null;

    }

    /**
     * Also called from onServiceDisconnected. mService is cleared in every case, so the next
     * speakText binds again unless the player was shut down. Failures from release are only
     * printed.
     */
    private void releaseService() {
        try {
            if (isServiceAlive()) {
                this.mService.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mService = null;
    }

    /**
     * Sent through the bridge as code 0 with the exception text, and it reaches the TtsListener
     * only if one is set.
     */
    private void reportError(Exception e){
        if (this.mCallback != null) {
            try {
                this.mCallback.onError(0, e.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
    /**
     * 暂停
     */
    @Override
    public void pause() {
        if (isServiceAlive()){
            try {
                this.mService.pause();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 恢复
     */
    @Override
    public void resume() {
        if (isServiceAlive()) {
            try {
                this.mService.resume();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopPlayback() {
        if (isServiceAlive()){
            try {
                mService.stop();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean cancel() {
        // Reports success without contacting the service.
        return true;
    }

    @Override
    public boolean isSpeaking() {
        if (isServiceAlive()){
            try {
              // If the remote call fails, execution falls through and reports that nothing is
              // playing.
              return mService.isPlaying();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void shutdown() {
        disconnect();
    }

    @Override
    public void setListener(TtsListener listener) {
        super.setListener(listener);
        // The listener is stored both in the base engine and in the bridge, because service events
        // arrive only through the bridge.
        mCallback.setListener(listener);
    }

    @Override
    public void speakText(String text) {
        if (!mReleased) {
            // A null proxy means the player is not yet connected or has been disconnected, so it
            // binds here, and playback then starts from attachService once the connection arrives.
            if (this.mService == null) {
                this.connect();
            } else {
                try {
                    if (isServiceAlive()) {
                        // Already connected, so the sound is replayed by sending the resource id
                        // again.
                        mService.seekTo(this.mSoundResId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reportError(e);
                }
            }
        }else {
            Log.e("Finals", "资源已经释放");
        }
    }
}
