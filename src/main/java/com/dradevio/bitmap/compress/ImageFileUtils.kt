/*
 * Provides file and image helpers for BitmapCompressor. They cover file length, header-only size
 * reading, mapping EXIF orientation to degrees, and copying or saving through FileCopier and
 * BitmapSaver. The readers catch exceptions and print them rather than throwing, and an empty path
 * returns a default of 0, 0f or a zero-size ImageSize.
 */
package com.dradevio.bitmap.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.text.TextUtils
import app.image.cache.BitmapSaver
import app.image.cache.FileCopier
import java.io.File

object ImageFileUtils {
    /**
     * 拷贝文件
     */
    @JvmStatic
    fun compressImageFile(
        srcImageFile: String?,
        destImageFile: String?
    ): Boolean {
        // cancel is called once copyFile returns, and the copier's result is passed back
        // unchanged.
        val copier = FileCopier(srcImageFile, destImageFile)
        val b = copier.copyFile()
        copier.cancel()
        return b
    }

    /**
     * 获取文件长度
     */
    @JvmStatic
    fun getFileLength(filePath: String?): Long {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                val file = File(filePath)
                return file.length()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0
    }

    /**
     * 读取照片 旋转 角度
     */
    @JvmStatic
    fun getExifRotation(path: String?): Float {
        var fResult = 0f
        if (!TextUtils.isEmpty(path)) {
            try {
                // The !! cannot fail here, because the isEmpty check above also rejects null.
                val exifInterface = ExifInterface(path!!)
                val orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Only the three pure rotation values map to degrees; normal, missing, flipped and
                // transposed orientations all leave the result at 0.
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> fResult = 270f
                    ExifInterface.ORIENTATION_ROTATE_180 -> fResult = 180f
                    ExifInterface.ORIENTATION_ROTATE_90 -> fResult = 90f
                }
            } catch (ie: Exception) {
                ie.printStackTrace()
            }
        }
        return fResult
    }

    /**
     * 读取照片尺寸
     */
    @JvmStatic
    fun readImageSize(filePath: String?): ImageSize {
        val stImageSize = ImageSize(0, 0)
        if (!TextUtils.isEmpty(filePath)) {
            // 对已存在图片读取输入宽高
            val options = BitmapFactory.Options()
            // Only the header is decoded, so no pixel memory is allocated even for very large
            // images.
            options.inJustDecodeBounds = true
            //Returns null, sizes are in the options variable
            try {
                BitmapFactory.decodeFile(filePath, options)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            stImageSize.width = options.outWidth
            stImageSize.height = options.outHeight
        }
        return stImageSize
    }

    /**
     * 正式保存文件到本地
     */
    fun saveBitmap(
        bmp: Bitmap,
        savePath: String?,
        quality: Int
    ): Boolean {
        // release is called after saveToFile returns; the bitmap passed in is not recycled by this
        // method.
        val saver = BitmapSaver(bmp, savePath, quality)
        val b = saver.saveToFile()
        saver.release()
        return b
    }
}
