/*
 * Decodes camera frames for QR codes and hands hits to a DecodeCallback on the main thread. decode
 * runs QrCodeDecoder on the caller's thread and posts one message for each frame that yields a
 * result. The main-thread handler accepts a message only while decoding is enabled: it beeps,
 * disables decoding, then notifies the callback. resume enables decoding again, while stop
 * disables it, frees the beep player and removes queued messages.
 */
package com.dradevio.lib.qrmodule.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import qrdecode.DecodeCallback;
import qrdecode.QrCodeDecoder;

import com.google.zxing.Result;
import com.dradevio.lib.camera2.bean.CaptureResult;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 扫描二维码
 */
public class ScanDecoder {

    Handler handler;
    /**
     * decode reads this flag on the frame thread and the handler writes it on the main thread, so
     * it is atomic. When true, frames are decoded and posted results are accepted.
     */
    AtomicBoolean  decodeEnabled = new AtomicBoolean(true);

    BeepPlayer  beepPlayer;
    QrCodeDecoder decoder = new QrCodeDecoder();

    private DecodeCallback resultCallback;

    public ScanDecoder(Context context, boolean beep) {
        if (beep){
            beepPlayer = new BeepPlayer(context);
        }
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Several frames can decode before the first message is handled. This check
                    // lets only the first one through for each resume and logs the rest.
                    if (decodeEnabled.get()) {
                        if (beepPlayer != null){
                            beepPlayer.playBeep();
                        }
                        decodeEnabled.set(false);
                        Result result = (Result) msg.obj;
                        notifyResult(result);
                    } else {
                        Log.e("Finals", "不能再处理了");
                    }
                }
                return false;
            }
        };

        handler = new Handler(Looper.getMainLooper(), callback);

    }

    private void notifyResult(Result result) {
        if (resultCallback != null){
            resultCallback.onDecoded(result);
        }
    }

    public void stop() {
        decodeEnabled.set(false);
        if (beepPlayer != null) {
            beepPlayer.release();
        }
        // A null token removes every pending message, including results already posted but not yet
        // handled.
        handler.removeCallbacksAndMessages(null);
    }


    public void decode(CaptureResult result) {
        if (decodeEnabled.get()) {
            Result cameraResult = decoder.decode(result.getData(), result.getWidth(), result.getHeight());
            if (cameraResult != null) {
                handler.obtainMessage(1, cameraResult).sendToTarget();
            }
        }
    }

    public void resume() {
        decodeEnabled.set(true);
    }

    public void setResultCallback(DecodeCallback resultCallback) {
        this.resultCallback = resultCallback;
    }
}
