/*
 * Decodes an image file path into a Bitmap, returning null when the file can't be opened or
 * decoded.
 */
package com.dradevio.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;

public class BitmapUtils {

    /**
     * 读取文件
     */
    public static Bitmap decodeFile(String imagePath) {
        FileInputStream fileInputStream = null;
        Bitmap bitmap = null;
        try {
            fileInputStream = new FileInputStream(imagePath);
            // decodeStream returns null for data it cannot decode. Exceptions such as a missing
            // file are printed and swallowed, so callers see only a null result.
            bitmap = BitmapFactory.decodeStream(fileInputStream);
            fileInputStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return bitmap;
    }

}
