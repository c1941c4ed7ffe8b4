package com.dradevio.record.v3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Moves the recorder's events from the timer thread to the main thread. Message 0 is the start.
 */
public class RecordHandler extends Handler {
    private static final int MSG_START = 0;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_TOO_SHORT = 2;
    private static final int MSG_CANCEL = 3;
    private static final int MSG_STOP = 4;

    private RecordCallback callback;

    public RecordHandler() {
        super(Looper.getMainLooper());
    }

    public void setCallback(RecordCallback callback) {
        this.callback = callback;
    }

    public void sendProgress(float volume, long dur, long max) {
        obtainMessage(MSG_PROGRESS, new Object[]{volume, dur, max}).sendToTarget();
    }

    public void sendTooShort() {
        sendEmptyMessage(MSG_TOO_SHORT);
    }

    public void sendCancel() {
        sendEmptyMessage(MSG_CANCEL);
    }

    public void sendStop(long duration, String path) {
        obtainMessage(MSG_STOP, new Object[]{duration, path}).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        RecordCallback l = callback;
        if (l == null) {
            return;
        }
        switch (msg.what) {
            case MSG_START:
                l.onStart();
                break;
            case MSG_PROGRESS: {
                Object[] args = (Object[]) msg.obj;
                l.onProgress((Float) args[0], (Long) args[1], (Long) args[2]);
                break;
            }
            case MSG_TOO_SHORT:
                l.onTooShort();
                break;
            case MSG_CANCEL:
                l.onCancel();
                break;
            case MSG_STOP: {
                Object[] args = (Object[]) msg.obj;
                l.onStop((Long) args[0], (String) args[1]);
                break;
            }
            default:
                break;
        }
    }
}
