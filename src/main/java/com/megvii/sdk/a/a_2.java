/*
 * Crops an NV21 camera frame to a rectangle, encodes it as JPEG and optionally shrinks it to fit a
 * size limit. It then passes the bytes, together with a text tag that contains a per-install id,
 * to a method on the supplied com.megvii.sdk.jni.a_2 object and returns that method's result. The
 * id is a random UUID created on first use and stored in a file under the app's private files
 * directory. The one-argument a overload reads the file back and the two-argument overload writes
 * it.
 */
package com.megvii.sdk.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class a_2 {

    // Stores the per-install id in files/.mg/iiid
    private static void a(Context context, String id) {
        // With a null context nothing is written, so no id is kept and the next call makes a new
        // one.
        if (context != null) {
            File filesDir = context.getFilesDir();
            File dir = new File(filesDir, ".mg");
            // The directory is created if it is missing. If creation fails, nothing is written.
            if (dir.exists() || dir.mkdirs()) {
                BufferedOutputStream out = null;

                try {
                    out = new BufferedOutputStream(new FileOutputStream(String.valueOf(dir) + File.separator + "iiid"));
                    // getBytes and the later new String both use the platform default charset, so
                    // the id round-trips unchanged.
                    out.write(id.getBytes());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }

                }

            }
        }
    }

    // Reads the per-install id from files/.mg/iiid, or "" if it is missing
    private static String a(Context context) {
        if (context == null) {
            return "";
        } else {
            File filesDir = context.getFilesDir();
            File dir = new File(filesDir, ".mg");
            // A missing directory, or a file that is missing or unreadable, yields "", and the
            // caller then creates and stores a new id.
            if (!dir.exists()) {
                return "";
            } else {
                BufferedInputStream in = null;

                try {
                    in = new BufferedInputStream(new FileInputStream(String.valueOf(dir) + File.separator + "iiid"));
                    // available() sizes the buffer to the whole small local file, which is then
                    // read in one call.
                    byte[] buffer = new byte[in.available()];
                    in.read(buffer);
                    String id = new String(buffer);
                    return id;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }

                }

                return "";
            }
        }
    }

    public static byte[] a(Context context, com.megvii.sdk.jni.a_2 nativeApi, byte[] nv21, int width, int height, Rect rect, int maxSize) {
        if (nativeApi == null) {
            return null;
        } else {
            // 17 is the value of ImageFormat.NV21.
            YuvImage yuvImage = new YuvImage(nv21, 17, width, height, (int[])null);
            // The rect is clamped in place to the frame bounds, so the caller's Rect object is
            // changed.
            rect.left = Math.max(0, rect.left);
            rect.top = Math.max(0, rect.top);
            rect.right = Math.min(rect.right, width);
            rect.bottom = Math.min(rect.bottom, height);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(rect, 100, out);
            byte[] jpeg = out.toByteArray();
            int largerSide = Math.max(width, height);
            // The full frame decides whether to shrink; the cropped image decides by how much. For
            // example, a 1600x900 crop with maxSize 800 gives ratio 2 and a 800x450 JPEG.
            if (maxSize > 0 && maxSize < largerSide) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
                float ratio = (float)Math.max(bitmap.getHeight(), bitmap.getWidth()) / (float)maxSize;
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int)((float)bitmap.getWidth() / ratio), (int)((float)bitmap.getHeight() / ratio), true);
                out.reset();
                scaled.compress(Bitmap.CompressFormat.JPEG, 100, out);
                jpeg = out.toByteArray();
            }

            String id;
            // An empty stored id triggers a new UUID, which is saved for later calls.
            if (TextUtils.isEmpty(id = a(context))) {
                id = UUID.randomUUID().toString();
                a(context, id);
            }

            // The tag is a fixed prefix followed by the per-install id.
            byte[] result = nativeApi.a(jpeg, "ocrcard 151 " + id);
            return result;
        }
    }
}
