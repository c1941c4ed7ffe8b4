/*
 * Decodes a QR code from an image file on its own thread in three stages. It loads a downsampled
 * bitmap, copies its pixels into an RGBLuminanceSource, then binarizes with HybridBinarizer and
 * runs the QRCodeReader. Each stage stores any exception it catches in a shared field, and a null
 * result from any stage ends the run through notifyError. cancel sets a flag that is checked
 * between stages; once it is set, neither callback fires. The callback must be set before start.
 */
package com.dradevio.qr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 二维码解析任务
 */
public class QrDecodeTask extends Thread {
    private QRCodeReader reader;
    private String imagePath;
    QrDecodeCallback callback;
    private Exception exception;
    /**
     * Volatile because cancel is called from another thread while run reads the flag.
     */
    private volatile boolean cancelled;

    public QrDecodeTask(String path, QRCodeReader r) {
        imagePath = path;
        reader = r;
        cancelled = false;
    }

    /**
     * Fires only when some stage stored an exception, so a stage that returns null without
     * throwing ends the run with no callback at all.
     */
    private void notifyError() {
        if (callback != null) {
            if (exception != null && !cancelled) {
                callback.onError(exception);
            }
        }
    }

    private void notifySuccess(String resutl) {
        if (callback != null && !cancelled) {
            callback.onSuccess(resutl);
        }
    }

    private Result decodeBitmap(LuminanceSource source) {
        Result rst = null;
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            rst = reader.decode(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        return rst;
    }

    private LuminanceSource toLuminanceSource(Bitmap bitmap) {
        LuminanceSource source = null;
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // One int per pixel, so 1080 x 1920 gives 2,073,600 ints; the cancel check sits
                // between this allocation and the pixel copy.
                int[] pixels = new int[width * height];
                if (cancelled) {
                    return null;
                }
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                source = new RGBLuminanceSource(width, height, pixels);
            } catch (Exception e) {
                e.printStackTrace();
                exception = e;
            }
        }
        return source;
    }

    private Bitmap decodeSampledBitmap(String path) {
        Bitmap tBitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // 读取图片长宽，但是不把图片读到内存中
            BitmapFactory.decodeFile(path, options);
            // Integer division by 1080: an image 3000 pixels tall gives 2, so the decoder reads it
            // at about half size, while anything under 1080 gives 0, which is replaced by 1 for
            // full size.
            int heightRatio = options.outHeight / 1080;
            options.inSampleSize = heightRatio > 0 ? heightRatio : 1;
            options.inJustDecodeBounds = false;
            tBitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            exception = e;
        }
        return tBitmap;
    }

    public void cancel() {
        cancelled = true;
    }

    public void setCallback(QrDecodeCallback cb) {
        callback = cb;
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        Result qrCode = null;
        // 获取bitmap对象
        if (!cancelled) {
            bitmap = decodeSampledBitmap(imagePath);
        }
        if (bitmap == null) {
            notifyError();
            return;
        }
        LuminanceSource source = null;
        if (!cancelled) {
            source = toLuminanceSource(bitmap);
        }
        // The pixels have already been converted into the source, so the bitmap can be recycled
        // before the decode step.
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
        if (source == null) {
            notifyError();
            return;
        }
        if (!cancelled) {
            qrCode = decodeBitmap(source);
        }
        if (qrCode == null) {
            notifyError();
        } else {
            notifySuccess(qrCode.getText());
        }
    }

    public interface QrDecodeCallback {
        void onSuccess(String content);

        void onError(Exception exception);
    }
}
