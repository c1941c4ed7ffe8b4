/*
 * Resolves three fixed subfolders of the FileTextUtils base directory, for read logs, zipped logs
 * and raw logs, and creates each one when it is missing so callers get the directory object
 * straight away.
 */
package com.dradevio.analyse.util;

import android.content.Context;

import com.alvirel.common.FileTextUtils;

import java.io.File;

public class AnalyseDirs {
    // 返回日志记录文件存放目录对象
    public static File getReadLogDir(Context context) {
        File dir = new File(FileTextUtils.getBaseDir(context), "UuReadLog");
        if (!dir.exists()) {
            // mkdir creates only this last level, not a missing base directory.
            dir.mkdir();
        }
        return dir;
    }

    // 压缩日志文件存在目录对象
    public static File getZipLogDir(Context context) {
        File dir = new File(FileTextUtils.getBaseDir(context), "UuZipLog");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    // 返回日志存放目录
    public static File getLogDir(Context context){
        File dir = new File(FileTextUtils.getBaseDir(context), "UuLog");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }
}
