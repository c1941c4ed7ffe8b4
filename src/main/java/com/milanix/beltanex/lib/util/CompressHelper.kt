/*
 * Compresses an image file into the app's storage directory and returns the new absolute path, or
 * null if compression throws. The output name is always "small_" plus the source file name. Each
 * method catches any Throwable, prints it and reports it before returning null.
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import com.alvirel.common.FileTextUtils
import com.dradevio.bitmap.compress.BitmapCompressor
import com.dradevio.util.AnalyticsUtil
import java.io.File

object CompressHelper {

    /**
     * 使用 BitmapCompressor 进行压缩，返回压缩后文件绝对路径
     */
    @JvmStatic
    fun compressToCache(context: Context, filePath: String, index: Int): String? {
        // 1080 * 1920f is 2,073,600 as a float, passed on unchanged as the threshold argument.
        return compressWithQuality(context, filePath, index, 1080 * 1920f)
    }

    /**
     * 使用自定义压缩阈值进行压缩，返回压缩后文件绝对路径
     */
    @JvmStatic
    fun compressWithQuality(context: Context, filePath: String, index: Int, ratio: Float): String? {
        val oldFile = File(filePath)
        // Only the file name is kept, so sources with the same name in different folders map to
        // the same output path.
        val smallFileName = "small_" + oldFile.name
        val newFile = File(FileTextUtils.getStorageDir(context), smallFileName)

        return try {
            BitmapCompressor.compressFileWithThreshold(
                filePath,
                newFile.absolutePath,
                index,
                ratio,
                0
            )
            newFile.absolutePath
        } catch (e: Throwable) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
            null
        }
    }

    /**
     * 压缩图片，返回压缩后文件绝对路径
     */
    @JvmStatic
    fun compressWithSize(context: Context?, filePath: String?, index: Int): String? {
        // A null path throws here, before the try, instead of returning null.
        val oldFile = File(filePath!!)
        val smallFileName = "small_" + oldFile.name
        val newFile = File(FileTextUtils.getStorageDir(context), smallFileName)

        return try {
            BitmapCompressor.compressFile(oldFile.absolutePath, newFile.absolutePath, index)
            newFile.absolutePath
        } catch (e: Throwable) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
            null
        }
    }
}
