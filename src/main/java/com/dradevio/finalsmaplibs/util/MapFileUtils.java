/*
 * Helpers for app-local storage. copyAssetToFiles streams a bundled asset into the directory from
 * getWritableFilesDir: it writes a temporary sibling file and then renames it onto the target
 * name. getExternalDownloadDir picks the app's external Downloads directory, with the internal
 * files directory as fallback. The class also holds shared constants for source selection, marker
 * icon file names and a travel-mode enum. Every method is static and keeps no state, and
 * exceptions are caught rather than thrown.
 */
package com.dradevio.finalsmaplibs.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class MapFileUtils {

    public static final int defaultSource = 0;
    public static final int alternateSource = 1;

    public static final String startIconFileName = "finals_Icon_start.png";
    public static final String endIconFileName = "finals_Icon_end.png";
    public static final String lineNodeIconFileName = "finals_Icon_line_node.png";

    public enum TravelMode {
        WALKING,
        DRIVING,
        BIKING,
        ELEBIKING
    }

    // Copies the asset into a ".tmp" file first, then renames it onto the target.
    public static File copyAssetToFiles(Context context,
                                        String assetFileName,
                                        String targetFileName,
                                        boolean overwrite) {
        java.io.InputStream in = null;
        java.io.OutputStream out = null;
        File targetFile = null;
        try {
            File appDir = getWritableFilesDir(context);
            targetFile = new File(appDir, targetFileName);
            // With overwrite false, an existing target is returned untouched and the asset is
            // never opened.
            if (!overwrite && targetFile.exists()) {
                return targetFile;
            }

            in = context.getAssets().open(assetFileName);

            File tmpFile = new File(appDir, targetFileName + ".tmp");
            out = new java.io.FileOutputStream(tmpFile);

            // A 20 KB (20480-byte) copy buffer; read returns -1 at end of stream, and only the
            // first len bytes of each read are written.
            byte[] buffer = new byte[1024 * 20];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            // Both streams are closed and set to null before the rename, so the finally block does
            // not close them a second time.
            in.close();
            in = null;
            out.close();
            out = null;

            tmpFile.renameTo(targetFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return targetFile;
    }

    public static File getWritableFilesDir(Context context) {
        File appDir = null;
        try {
            appDir = context.getFilesDir();
            if (appDir != null) {
                if (!appDir.exists()) {
                    appDir.mkdir();
                }
                if (!appDir.exists() || !appDir.canWrite()) {
                    appDir = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            appDir = null;
        }
        // If the lookup threw, or the directory is missing or not writable, getFilesDir() is
        // called again and its result is returned instead of null.
        if (appDir == null) {
            appDir = context.getFilesDir();
        }
        return appDir;
    }

    public static File getExternalDownloadDir(Context context) {
        File cacheDir = null;
        // External storage is tried only when mounted. Otherwise the internal files directory is
        // returned, as it also is when the Downloads directory cannot be created or written, or
        // when any exception occurs.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (cacheDir != null && !cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                if (!cacheDir.exists()) {
                    cacheDir = null;
                }
                if (!cacheDir.canWrite()) {
                    cacheDir = null;
                }
            } catch (Exception e) {
                cacheDir = null;
            }
        }
        if (cacheDir == null) {
            cacheDir = context.getFilesDir();
        }
        return cacheDir;
    }
}
