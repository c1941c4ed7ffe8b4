package com.alvirel.common;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's directories and whole-file text reads and writes. Caches and temporary files go to the
 * cache directory, kept files to the files directory (external when mounted, else internal).
 */
public final class FileTextUtils {
    private FileTextUtils() {
    }

    private static File ensure(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return ensure(dir != null ? dir : context.getCacheDir());
    }

    public static File cacheDir(Context context) {
        return getCacheDir(context);
    }

    public static File getCacheDirectory(Context context) {
        return getCacheDir(context);
    }

    public static File getTempDir(Context context) {
        return getCacheDir(context);
    }

    public static File getImageCacheDir(Context context) {
        return ensure(new File(getCacheDir(context), "image"));
    }

    public static File getExternalCacheDir(Context context) {
        return getCacheDir(context);
    }

    public static File getInternalCacheDir(Context context) {
        return ensure(context.getCacheDir());
    }

    /** A typed external files directory (e.g. Environment.DIRECTORY_DCIM). */
    public static File getStorageDirectory(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        return ensure(dir != null ? dir : new File(context.getFilesDir(), type));
    }

    public static File getDir(Context context, String type) {
        return getStorageDirectory(context, type);
    }

    public static File getBaseDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return ensure(dir != null ? dir : context.getFilesDir());
    }

    public static File getRootDir(Context context) {
        return getBaseDir(context);
    }

    public static File getStorageDir(Context context) {
        return getBaseDir(context);
    }

    public static File getDirPath(Context context) {
        return getBaseDir(context);
    }

    public static File getFileDir(Context context) {
        return getBaseDir(context);
    }

    public static File getDirectory(Context context) {
        return getDownloadDir(context);
    }

    public static File getDownloadDir(Context context) {
        return ensure(new File(getBaseDir(context), "download"));
    }

    /** The splash ad's picture, which AppUtils.downloadImageToCache puts in the cache directory. */
    public static File getImageDir(Context context) {
        return getCacheDir(context);
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    /** The file's text (UTF-8), or "" when it is missing or unreadable. */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String readFileText(File file) {
        return readFile(file);
    }

    public static String readText(File file) {
        return readFile(file);
    }

    /** Replaces the file at path with the text; false when it cannot be written. */
    public static boolean writeText(String text, String path) {
        File file = new File(path);
        ensure(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveText(String text, String path) {
        return writeText(text, path);
    }

    /** Writes the bitmap as JPEG of the given quality. */
    public static boolean saveBitmapToFile(Context context, Bitmap bitmap, String path, int quality) {
        File file = new File(path);
        ensure(file.getParentFile());
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
