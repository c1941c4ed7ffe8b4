package com.dradevio.talnoro.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * A callback that ends once: either the result (tryFinish, then notifySuccess/notifyFailure) or
 * the timeout (onTimeout) comes first; the other is then ignored. Outcomes run on the main thread.
 */
public abstract class TimeoutCallback {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finished;
    private final Runnable timeoutTask = () -> {
        if (tryFinish()) {
            onTimeout();
        }
    };

    /** Starts counting; timeout is in milliseconds. */
    protected void startTimeout(int timeout) {
        handler.postDelayed(timeoutTask, timeout);
    }

    /** True for the first caller only; it stops the timeout. */
    protected synchronized boolean tryFinish() {
        if (finished) {
            return false;
        }
        finished = true;
        handler.removeCallbacks(timeoutTask);
        return true;
    }

    protected void notifySuccess() {
        handler.post(this::onSuccess);
    }

    protected void notifyFailure() {
        handler.post(this::onFailure);
    }

    /** Ends the callback without any outcome. */
    public void cancel() {
        tryFinish();
    }

    public abstract void onTimeout();

    protected abstract void onSuccess();

    protected abstract void onFailure();
}
