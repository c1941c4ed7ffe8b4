/*
 * Resolves the app's cache directory and the DCIM pictures directory through FileTextUtils; either
 * lookup may return null.
 */
package com.dradevio.worklib.utils

import android.content.Context
import android.os.Environment
import com.alvirel.common.FileTextUtils
import java.io.File

/**
 * describe:目录的工具类
 */
object DirUtils {

    /**
     * 获取缓存目录
     */
    @JvmStatic
    fun getCacheDir(context: Context): File?{
        return FileTextUtils.getCacheDir(context)
    }

    /**
     * 获取照片目录
     */
    fun getDcimDir(context: Context): File? {
        return FileTextUtils.getDir(
            context, Environment.DIRECTORY_DCIM
        )
    }
}
