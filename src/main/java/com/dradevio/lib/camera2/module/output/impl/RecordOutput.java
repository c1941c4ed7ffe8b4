package com.dradevio.lib.camera2.module.output.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Environment;
import android.view.Surface;

import com.dradevio.lib.camera2.module.output.OutputTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * The still picture: each JPEG capture is written to a new file in the app's pictures folder and
 * reported as method 3 (the host may hand back another file through getPath).
 */
@TargetApi(21)
public class RecordOutput extends OutputTarget {
    private final Context context;
    private ImageReader reader;

    public RecordOutput(Context context) {
        this.context = context;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public Surface getSurface() {
        return reader == null ? null : reader.getSurface();
    }

    @Override
    public void setSize(int width, int height) {
        release();
        reader = ImageReader.newInstance(width, height, ImageFormat.JPEG, 2);
        reader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader r) {
                Image image = r.acquireNextImage();
                if (image != null) {
                    save(image);
                }
            }
        }, null);
    }

    private void save(Image image) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir == null ? context.getCacheDir() : dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        boolean success = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            out.write(bytes);
            success = true;
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(3, e, -1);
            }
        } finally {
            image.close();
        }
        String path = file.getAbsolutePath();
        if (callback != null) {
            String other = callback.getPath(3, success, path);
            callback.onResult(3, success, other != null ? other : path);
        }
    }

    @Override
    public void release() {
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }
}
