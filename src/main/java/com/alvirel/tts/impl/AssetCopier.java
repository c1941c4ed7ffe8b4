/*
 * Copies a bundled asset into an app storage file and chooses where that file lives. getFile puts
 * the name under the app's external Downloads files directory when storage is mounted and that
 * directory is writable, and otherwise under the internal files directory. copy streams the asset
 * into a sibling .tmp file and renames it onto the target only after a full, uncancelled copy, so
 * the target never holds a partial file. cancel makes the copy loop stop at the next chunk.
 */
package com.alvirel.tts.impl;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {
    Context context;
    String assetName;
    File targetFile;
    boolean cancelled;

    public AssetCopier(Context context, String assetName, File targetFile) {
        this.context = context;
        this.assetName = assetName;
        this.targetFile = targetFile;
    }

    /**
     * Returns null only when getFilesDir throws; any exception on the external path falls through
     * to internal storage.
     */
    private static File getStorageDir(Context context) {
        File storage = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                // 获取可用的存储目录
                File externalDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

                if (externalDir != null && !externalDir.exists()) {
                    externalDir.mkdir();
                }
                if (!externalDir.exists()) {
                    externalDir = null;
                }
                //如果路径存在，是否可以写入
                if (externalDir.canWrite()) {
                    storage = externalDir;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //如果外部存储不可用，则使用内部存储进行读写
        if (storage == null) {
            try {
                storage = context.getFilesDir();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return storage;
    }

    public static File getFile(Context context, String fileName) {
        File storage = getStorageDir(context);
        if (storage == null) return null;
        else return new File(storage, fileName);
    }

    /**
     * Returns true only if the final rename succeeded; a cancel or an I/O failure leaves the
     * target untouched and may leave the .tmp file behind. Example: target x.dat is first written
     * as x.dat.tmp, then renamed to x.dat.
     */
    public boolean copy() {

        File tmp = new File(targetFile + ".tmp");
        boolean copied = false;
        InputStream assetStream = null;
        FileOutputStream out = null;
        try {

            assetStream = context.getResources().getAssets().open(assetName);
            out = new FileOutputStream(tmp);
            byte[] buffer = new byte[40960];
            int read;
            while ((read = assetStream.read(buffer)) >= 0) {
                if (cancelled) {
                    break;
                }
                out.write(buffer, 0, read);
            }
            // Closing here and then nulling both references stops finally from closing the streams
            // a second time; finally closes them only when an exception skipped this block.
            out.close();
            assetStream.close();
            assetStream = null;
            out = null;
            if (!cancelled) {
                copied = tmp.renameTo(targetFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return copied;
    }

    public void cancel() {
        cancelled = true;
    }
}
