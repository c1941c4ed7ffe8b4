/*
 * Runs listener callbacks on a dedicated looper thread. startWithCallback starts the thread and
 * builds a Handler on its looper, and each posted message reaches the current TtsMessageListener
 * as what and obj. The post and stop methods use that Handler, so they need startWithCallback to
 * have run first.
 */
package com.alvirel.tts;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

/*
 * 文字转语音线程类
 */
public class TtsThread extends HandlerThread {
    TtsMessageListener callback;
    private Handler handler;

    public TtsThread() {
        super("ttsThread");
    }

    public void startWithCallback(TtsMessageListener callback) {
        this.callback = callback;
        start();
        handler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                TtsMessageListener listener = TtsThread.this.callback;
                if (listener != null) {
                    listener.onMessage(msg.what, msg.obj);
                }
            }
        };
    }

    /**
     * Clearing the queue and the listener before quitting means no pending message reaches the old
     * listener.
     */
    public void stopThread() {
        handler.removeCallbacksAndMessages(null);
        callback = null;
        quitSafely();
    }

    /**
     * Removes any queued message with the same code before sending, so repeated posts collapse
     * into one pending message.
     */
    public void postEmptyMessage(int what) {
        handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    public void postMessage(int what, Object object) {
        Message.obtain(handler, what, object)
                .sendToTarget();
    }

    public void setCallback(TtsMessageListener ttsMessageListener) {
        callback = ttsMessageListener;
    }

    public interface TtsMessageListener {
        void onMessage(int what, Object object);
    }
}
