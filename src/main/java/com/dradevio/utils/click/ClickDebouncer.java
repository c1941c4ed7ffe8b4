package com.dradevio.utils.click;

import android.os.SystemClock;

/** Tells a repeated tap from a deliberate one: a click within 500 ms of the last accepted one is fast. */
public final class ClickDebouncer {
    private static final long INTERVAL_MS = 500;
    private static long lastClickTime;

    private ClickDebouncer() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
