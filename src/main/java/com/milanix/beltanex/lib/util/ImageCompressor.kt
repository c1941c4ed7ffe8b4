/*
 * Writes a smaller copy of an image into the app's storage directory and returns its path, or null
 * on failure. Files over 200 KB are decoded with subsampling, scaled so their long side becomes
 * 600 px if wider than 480 px, rotated by EXIF orientation and saved through ImageFileUtils.
 * Smaller files go straight to ImageFileUtils.compressImageFile. The companion holds decoding and
 * sizing helpers. resizeBitmap and rotateBitmap recycle their input when they return a new bitmap,
 * so only the returned bitmap may be used afterwards.
 */
package com.milanix.beltanex.lib.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.text.TextUtils
import com.alvirel.common.FileTextUtils
import com.dradevio.bitmap.compress.ImageFileUtils
import java.io.File
import java.io.IOException

class ImageCompressor {

    /**
     * 执行压缩（返回压缩后的文件绝对路径，失败返回 null）
     */
    fun compressImage(context: Context?, strPath: String?, value: Int): String? {
        // TextUtils.isEmpty covers both null and "", so neither reaches File().
        if (TextUtils.isEmpty(strPath)) {
            return null
        }

        val oldFile = File(strPath)
        val smallFileName = "small_" + oldFile.name
        val newFile = File(FileTextUtils.getStorageDir(context), smallFileName)

        // Integer division: a 204,800-byte file is exactly 200 KB and takes the small-file branch.
        val sizeInKb = ImageFileUtils.getFileLength(strPath) / 1024
        val compressedSuccess: Boolean
        if (sizeInKb > 200) {
            // 对于 > 200KB 的图片，先解码再压缩
            val bitmap = decodeSampledBitmap(strPath, -1, -1)
            val rotation = readExifRotation(strPath)

            var isSuccess = false
            if (bitmap != null) {
                // The resize is called with isRotate false, so the long side becomes 600 and the
                // aspect ratio is kept; rotation is applied in the same step.
                val scaled = if (bitmap.width > 480) {
                    resizeBitmap(bitmap, false, rotation)
                } else if (rotation > 0) {
                    rotateBitmap(bitmap, rotation)
                } else {
                    bitmap
                }
                // value is passed through unchanged and is not used on the small-file branch.
                isSuccess = ImageFileUtils.saveBitmap(scaled, newFile.absolutePath, value)
                // scaled may be the decoded bitmap itself when no resize or rotation happened;
                // either way it is freed once saved.
                try {
                    if (!scaled.isRecycled) {
                        scaled.recycle()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            compressedSuccess = isSuccess
        } else {
            compressedSuccess = ImageFileUtils.compressImageFile(strPath, newFile.absolutePath)
        }

        return if (compressedSuccess) newFile.absolutePath else null
    }

    companion object {

        /**
         * 根据压缩比例获取Bitmap
         */
        @JvmStatic
        fun decodeSampledBitmap(strPath: String?, width: Int, height: Int): Bitmap? {
            val options = BitmapFactory.Options()
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, so the
            // sample size can be chosen before the real decode.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(strPath, options)

            // A zero in either dimension falls back to 480x800; -1 still takes this first branch.
            if (width != 0 && height != 0) {
                options.inSampleSize = calculateSampleSize(options, width, height)
            } else {
                options.inSampleSize = calculateSampleSize(options, 480, 800)
            }
            options.inJustDecodeBounds = false
            return BitmapFactory.decodeFile(strPath, options)
        }

        /**
         * 从文件读取 EXIF 方向并返回旋转角度（0/90/180/270）
         */
        fun readExifRotation(photoPath: String?): Int {
            var rotation = 0
            try {
                // A null path throws NullPointerException, which the catch below handles, so the
                // result is 0.
                val exif = ExifInterface(photoPath!!)
                val orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                )
                // Flip and transpose orientations are not handled and map to 0.
                rotation = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    else -> 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return rotation
        }

        @JvmStatic
        @Throws(IOException::class)
        fun decodeUri(context: Context, uri: Uri?): Bitmap? {
            val contentResolver = context.contentResolver
            // Null uri or a null stream throws out of this method; use closes the stream even if
            // decoding fails.
            val inputStream = contentResolver.openInputStream(uri!!)
            val bitmap = inputStream!!.use { BitmapFactory.decodeStream(it) }
            return bitmap
        }

        /**
         * 缩放 Bitmap
         */
        fun scaleBitmap(bm: Bitmap, width: Int, height: Int): Bitmap {
            val w = bm.width
            val h = bm.height
            val m = Matrix()
            // X and Y are scaled independently, so 1000x500 to 500x500 uses factors 0.5 and 1.0
            // and squashes the image.
            m.postScale(width.toFloat() / w, height.toFloat() / h)
            return Bitmap.createBitmap(bm, 0, 0, w, h, m, true)
        }

        /**
         * 根据宽高计算压缩系数
         */
        private fun calculateSampleSize(options: BitmapFactory.Options, width: Int, height: Int): Int {
            val rawHeight = options.outHeight
            val rawWidth = options.outWidth
            // Stays 1 when the image already fits. Example with width -1: a long side of 4000
            // gives round(6.67) = 7; a long side under 300 rounds to 0, which BitmapFactory treats
            // as 1.
            var sampleSize = 1
            if (width == -1) {
                val longSide = if (rawWidth > rawHeight) rawWidth else rawHeight
                sampleSize = Math.round(longSide / 600f)
            } else if (rawHeight > height || rawWidth > width) {
                val heightRatio = Math.round(rawHeight.toFloat() / height)
                val widthRatio = Math.round(rawWidth.toFloat() / width)
                // The smaller ratio wins: raw 3000 wide by 4000 tall against 480x800 gives width 6
                // and height 5, so 5.
                sampleSize = if (heightRatio >= widthRatio) widthRatio else heightRatio
            }
            return sampleSize
        }
    }

    /**
     * The source bitmap is recycled when a scaled or rotated copy is made, so callers must use the returned
     * bitmap only.
     */
    private fun resizeBitmap(bitmap: Bitmap, isRotate: Boolean, rotation: Int): Bitmap {
        var source = bitmap
        val width = source.width
        val height = source.height

        val targetWidth: Int
        val targetHeight: Int
        // With isRotate false the long side is set to 600 and the short side follows by integer
        // math: 1200x900 becomes 600x450.
        if (!isRotate) {
            if (width > height) {
                targetWidth = 600
                targetHeight = targetWidth * height / width
            } else {
                targetHeight = 600
                targetWidth = targetHeight * width / height
            }
        } else {
            if (width > height) { // 宽 > 高
                targetWidth = 800
                targetHeight = 480
            } else {
                targetWidth = 480
                targetHeight = 800
            }
        }

        // Scaling happens only when the width exceeds the target width: a 550x500 image targets
        // 600 wide, so it is only rotated.
        if (width > targetWidth) {
            val matrix = Matrix()
            val scaleX = targetWidth.toFloat() / width
            val scaleY = targetHeight.toFloat() / height
            matrix.postScale(scaleX, scaleY)
            if (rotation > 0) {
                // postRotate follows postScale, so the rotation applies to the already scaled
                // image.
                matrix.postRotate(rotation.toFloat()) // 按需旋转（90/180/270）
            }
            val scaledBitmap = Bitmap.createBitmap(source, 0, 0, width, height, matrix, true)
            // The source is no longer needed once the scaled copy exists.
            source.recycle()
            source = scaledBitmap
        } else if (rotation > 0) {
            source = rotateBitmap(source, rotation)
        }
        return source
    }

    private fun rotateBitmap(bitmap: Bitmap, rotation: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // createBitmap can hand back the same instance, and recycling it then would destroy the
        // result.
        if (rotated != bitmap) {
            bitmap.recycle()
        }
        return rotated
    }
}
