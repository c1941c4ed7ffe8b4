package com.alvirel.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Picks a photo from the gallery and copies it to the app's file. */
public class PhotoPickUtils {

    public static Intent createPickIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /** Copies the picked photo to filePath; null on success, else the error. */
    public static PhotoSaveError savePickedPhoto(Context context, Intent data, String filePath) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return new PhotoSaveError(new IOException("未选择图片"));
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(filePath)) {
            if (in == null) {
                return new PhotoSaveError(new IOException("无法读取图片"));
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return null;
        } catch (Exception e) {
            return new PhotoSaveError(e);
        }
    }
}
