package com.dradevio.lib.camera1.module.output.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;

import com.dradevio.lib.camera1.module.output.OutputModule;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * The picture: the frame taken on the shutter is turned upright and saved as JPEG in the app's
 * pictures folder, reported as method 3 (the host may hand back another file through getPath).
 */
public class SaveOutput extends OutputModule {
    private final Context context;

    public SaveOutput(Context context) {
        this.context = context;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void onFrame(byte[] data, int rotation) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir == null ? context.getCacheDir() : dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        boolean success = false;
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            new YuvImage(data, ImageFormat.NV21, width, height, null)
                    .compressToJpeg(new Rect(0, 0, width, height), 90, jpeg);
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
            if (rotation != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotation);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                success = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(3, e, -1);
            }
        }
        if (callback != null) {
            String path = file.getAbsolutePath();
            String other = callback.getPath(3, success, path);
            callback.onResult(3, success, other != null ? other : path);
        }
    }
}
