package com.dradevio.qr;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.qrcode.QRCodeReader;

/**
 * Reads the QR code of an image file on a QrDecodeTask thread and answers on the main thread.
 */
public class QrDecoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DecodeCallback callback;
    private QrDecodeTask task;

    public interface DecodeCallback {
        void onSuccess(String result);

        void onError(Exception e);
    }

    public void setCallback(DecodeCallback callback) {
        this.callback = callback;
    }

    public void decode(String path) {
        cancel();
        task = new QrDecodeTask(path, new QRCodeReader());
        task.setCallback(new QrDecodeTask.QrDecodeCallback() {
            @Override
            public void onSuccess(final String content) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(content);
                        }
                    }
                });
            }

            @Override
            public void onError(final Exception exception) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(exception);
                        }
                    }
                });
            }
        });
        task.start();
    }

    /** Drops the running decode; its answer is not delivered. */
    public void cancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        handler.removeCallbacksAndMessages(null);
    }
}
