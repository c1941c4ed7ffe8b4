package com.dradevio.record.v3;

/**
 * Events of a voice recording, delivered on the main thread.
 */
public interface RecordCallback {
    void onStart();

    void onProgress(float volume, long dur, long max);

    void onTooShort();

    void onStop(long duration, String path);

    void onCancel();

    void onError(String errMsg);

    void onException(Throwable throwable);
}
