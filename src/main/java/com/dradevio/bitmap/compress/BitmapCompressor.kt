/*
 * Produces a saved image file that stays within a byte threshold and a pixel budget. compressFile
 * and compressFileToPixels fill in defaults and delegate to compressFileWithThreshold. That method
 * hands small files to the file copier and decodes larger ones. The large-file path reads the
 * image bounds, decodes with a power-of-two sample size, then scales exactly to the pixel budget
 * and applies the EXIF rotation before saving at the given quality. The budget in maxPixelCount is
 * shared mutable state, read by compressFile each time it is called.
 */
package com.dradevio.bitmap.compress

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import kotlin.math.sqrt

object BitmapCompressor {

    /**
     * 文件大小 0.5M 阈值
     */
    @JvmStatic
    val FILE_SIZE_THRESHOLD = 512 * 1024L

    /**
     * 最大像素量 1440 * 1440
     */
    private var maxPixelCount = 1440 * 1440 * 1F

    /**
     * The new budget applies to every later compressFile call, because compressFile reads
     * maxPixelCount when it is invoked rather than capturing it.
     */
    @JvmStatic
    fun setPixelLimit(pixelCount: Float) {
        maxPixelCount = pixelCount
    }

    @JvmStatic
    fun getPixelLimit(): Float {
        return maxPixelCount
    }

    /**
     * 压缩图片文件，根据大小和像素量判断是否需要压缩
     *
     * @param srcImageFile  原始文件路径
     * @param destImageFile 保存到路径地址
     * @param fQuality      压缩质量
     */
    @JvmStatic
    fun compressFile(
        srcImageFile: String?,
        destImageFile: String?,
        fQuality: Int
    ): Boolean {
        // Uses the current shared budget, and through compressFileToPixels the byte threshold
        // defaults to FILE_SIZE_THRESHOLD, which is 524288 bytes.
        return compressFileToPixels(
            srcImageFile, destImageFile, fQuality, maxPixelCount
        )
    }

    /**
     * 压缩图片文件，根据大小和像素量判断是否需要压缩
     *
     * @param srcImageFile  原始文件路径
     * @param destImageFile 保存到路径地址
     * @param fQuality      压缩质量
     * @param pixelCount    最大像素数量
     */
    @JvmStatic
    fun compressFileToPixels(
        srcImageFile: String?,
        destImageFile: String?,
        fQuality: Int,
        pixelCount: Float
    ): Boolean {
        return compressFileWithThreshold(
            srcImageFile, destImageFile, fQuality, pixelCount,
            FILE_SIZE_THRESHOLD
        )
    }

    /**
     * 压缩图片文件，根据大小和像素量判断是否需要压缩
     *
     * @param srcImageFile  原始文件路径
     * @param destImageFile 保存到路径地址
     * @param fQuality      压缩质量
     * @param pixelCount    最大像素数量
     * @param fileSize      文件大小阈值
     */
    @JvmStatic
    fun compressFileWithThreshold(
        srcImageFile: String?,
        destImageFile: String?,
        fQuality: Int,
        pixelCount: Float,
        fileSize: Long
    ): Boolean {
        // 获取文件的大小
        val sizeInByte = ImageFileUtils.getFileLength(srcImageFile)
        // An empty path, a missing file (File.length returns 0) and an exception caught inside
        // getFileLength all arrive here as 0, so each of them fails.
        if (sizeInByte <= 0) {
            return false
        }
        // Files at or below the threshold skip decoding entirely, so they keep their dimensions
        // and no EXIF rotation is applied; a 500000-byte file under the default limit of 524288 is
        // copied as is.
        return if (sizeInByte <= fileSize) {
            // 文件小于阈值，那么直接拷贝文件到保存文件即可
            ImageFileUtils.compressImageFile(srcImageFile, destImageFile)
        } else {
            // 文件大于阈值，读取图片并且压缩保存
            compressLargeFile(
                srcImageFile, destImageFile, fQuality, pixelCount
            )
        }
    }

    /**
     * 压缩较大文件
     */
    @JvmStatic
    private fun compressLargeFile(
        srcImageFile: String?,
        destImageFile: String?,
        fQuality: Int,
        pixelCount: Float
    ): Boolean {
        // 读取文件的宽和高
        val stImageSize = ImageFileUtils.readImageSize(srcImageFile)
        // readImageSize leaves both dimensions at 0 when the path is empty.
        if (stImageSize.width == 0 || stImageSize.height == 0) {
            return false
        }
        // 读取图片，先缩放
        var bmp = decodeScaledBitmap(stImageSize, pixelCount, srcImageFile)
        // 无法读取也直接返回
        if (bmp == null) {
            return false
        }
        // bmp is handed over here: scaleAndRotateBitmap may recycle it and return a new bitmap, or
        // it may return this same instance.
        val dstImg = scaleAndRotateBitmap(
            bmp, pixelCount, srcImageFile
        )
        return if (dstImg == null) {
            false
        } else {
            // 保存图片
            ImageFileUtils.saveBitmap(dstImg, destImageFile, fQuality)
        }
    }

    /**
     * 读取缩放图
     */
    @JvmStatic
    private fun decodeScaledBitmap(
        stImageSize: ImageSize,
        pixelCount: Float,
        srcImageFile: String?
    ): Bitmap? {
        // 计算出缩放大小
        val options = BitmapFactory.Options()
        // false requests full pixel data, and inSampleSize then divides both dimensions by that
        // power of two while decoding.
        options.inJustDecodeBounds = false
        options.inSampleSize = calculateSampleSize(stImageSize, pixelCount)
        // 读取图片
        var bmp: Bitmap? = null
        try {
            // Catching Throwable also catches an OutOfMemoryError from a large decode and turns it
            // into a null result.
            bmp = BitmapFactory.decodeFile(srcImageFile, options)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
        return bmp
    }

    /**
     * 计算采样率
     */
    @JvmStatic
    private fun calculateSampleSize(
        stImageSize: ImageSize,
        pixelCount: Float
    ): Int {
        // 计算出缩放大小
        var sampleSize = 1
        // Example: a 4000x3000 image with the default budget of 2073600 gives
        // sqrt(12000000/2073600), about 2.41. The loop stops at 2, so the decode is 2000x1500,
        // still above budget, and scaleAndRotateBitmap completes the reduction.
        var fSampleSize = sqrt(
            (stImageSize.width * stImageSize.height / pixelCount).toDouble()
        ).toFloat()
        if (fSampleSize > 1) {
            // Keeps the largest power of two that does not exceed fSampleSize, so sampling never
            // shrinks the image below the budget; the exact fit is left to the matrix scale.
            while (sampleSize * 2 <= fSampleSize) {
                sampleSize *= 2
            }
        }
        return sampleSize
    }

    /**
     * 按尺寸缩放、旋转
     */
    @JvmStatic
    private fun scaleAndRotateBitmap(
        myBitmap: Bitmap,
        pixelsCount: Float,
        srcImageFile: String?
    ): Bitmap? {
        // 把 SampleSize 后的图片按尺寸调整
        val sampleSizeWidth = myBitmap.width
        val sampleSizeHeight = myBitmap.height
        // 读取是否要旋转
        val fDegress = ImageFileUtils.getExifRotation(srcImageFile)
        // 计算是否超过范围
        val pixCount = (sampleSizeWidth * sampleSizeHeight).toFloat()
        return if (pixCount > pixelsCount) {
            // 如果超出了像素范围了
            val matrix = Matrix()
            // Scales each side by sqrt(budget/pixels) so the area lands on the budget: 2000x1500
            // (3000000 pixels) against 2073600 gives about 0.831, roughly 1662x1247.
            val fSize = sqrt((pixelsCount / pixCount).toDouble()).toFloat()
            matrix.postScale(fSize, fSize)
            // Because postRotate comes after postScale, the already scaled image is rotated;
            // getExifRotation only returns 0, 90, 180 or 270.
            if (fDegress > 0) {
                matrix.postRotate(fDegress)
            }
            val dstBitmap: Bitmap?
            dstBitmap = try {
                // Setting filter to true smooths the downscale; if creation fails, null is
                // returned and myBitmap is left unrecycled.
                Bitmap.createBitmap(
                    myBitmap,
                    0,
                    0,
                    sampleSizeWidth,
                    sampleSizeHeight,
                    matrix,
                    true
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                return null
            }
            // 回收原图片
            try {
                // The source is recycled only after dstBitmap exists, so the caller receives just
                // the new bitmap.
                if (!myBitmap.isRecycled) {
                    myBitmap.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dstBitmap
        } else if (fDegress != 0f) {
            // 只旋转
            val matrix = Matrix()
            // This is the rotation-only path for images already within budget; a 90 or 270 degree
            // turn swaps width and height in the result.
            matrix.postRotate(fDegress)
            val dstBitmap: Bitmap?
            dstBitmap = try {
                Bitmap.createBitmap(
                    myBitmap,
                    0,
                    0,
                    sampleSizeWidth,
                    sampleSizeHeight,
                    matrix,
                    true
                )
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                return null
            }
            // 回收原图片
            try {
                if (!myBitmap.isRecycled) {
                    myBitmap.recycle()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            dstBitmap
        } else {
            // With no scaling or rotation needed, the decoded bitmap itself goes back to the
            // caller for saving.
            myBitmap
        }
    }
}
