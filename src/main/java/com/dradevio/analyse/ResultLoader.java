/*
 * Starts a ZipFileThread for a given count and relays its result or error to a ResultCallback. The
 * caller's data object is passed back with it so the caller can tell which request finished.
 */
package com.dradevio.analyse;

import android.content.Context;

import com.dradevio.analyse.util.ZipFileThread;

/**
 * 资源加载封装类
 *
 * @param <T> 所有的参数
 */
public class ResultLoader<T> {
    Context context;
    private ZipFileThread task;
    private ResultCallback<T> callback;
    T data;

    public ResultLoader(Context context, T data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Before load the task is null, so cancel does nothing.
     */
    public void cancel() {
        if (task != null) {
            task.cancel();
        }
    }

    /**
     * The callback is read from the field when the zip finishes. A second load therefore replaces
     * both the callback and the task, and cancel then reaches only the newest task.
     */
    public void load(ResultCallback<T> callback, int count) {
        this.callback = callback;
        ZipFileThread.ZipCallback zipUploadCallback = new ZipFileThread.ZipCallback() {
            @Override
            public void onError(Throwable throwable) {
                if (ResultLoader.this.callback != null) {
                    ResultLoader.this.callback.onError(data, throwable);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (ResultLoader.this.callback != null) {
                    ResultLoader.this.callback.onSuccess2(data, result);
                }
            }
        };
        task = new ZipFileThread(context);
        task.startZip(zipUploadCallback, count);
    }

    public interface ResultCallback<T> {
        void onSuccess2(T request, String result);

        void onError(T request, Throwable throwable);
    }
}
