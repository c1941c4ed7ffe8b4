/*
 * Builds a watermarked copy of a photo file. It decodes the file and rotates it by its EXIF angle.
 * It renders an inflated layout holding time, action type and longitude/latitude into a bitmap,
 * scales that strip to the photo width and stacks it above the photo. createWatermarkedBitmap
 * drives this pipeline, getWatermarkPath derives a sibling file name, and saveBitmap writes the
 * result. Intermediate bitmaps, including the decoded input, are recycled inside addWatermark.
 */
package com.dradevio.camera.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.View
import android.widget.TextView
import com.alvirel.common.FileTextUtils
import com.dradevio.bitmap.compress.ImageFileUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.camera.R
import com.dradevio.system.app.AppServices
import java.io.File

object WatermarkHelper {

    /**
     * 把布局转换为bitmap
     */
    private fun viewToBitmap(context: Context, view: View): Bitmap {
        val width: Int = Resources.getSystem().getDisplayMetrics().widthPixels // 手机屏幕的宽度
        val height: Int = Resources.getSystem().getDisplayMetrics().heightPixels // 手机屏幕的高度
        //控件大小固定，宽度为屏幕宽度，高度包含所有必要空间
        view.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
        )
        // layout must run before createBitmap, since view.width and view.height stay 0 until the
        // view is laid out.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(
            view.width, view.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    private fun createWatermarkView(context: Context, actionType: String): View {
        val view = View.inflate(context, R.layout.view_water_mask, null)
        val tvTime = view.findViewById<TextView>(R.id.tv_time)
        val tvAction = view.findViewById<TextView>(R.id.tv_action)
        val tvLocation = view.findViewById<TextView>(R.id.tv_location)
        tvTime.text = "时间：" + AppUtils.getFormattedServerTime(context)
        tvAction.text = "类型：$actionType"
        val locationBean = AppServices.getLocationBean()
        tvLocation.text =
            "经纬度：" + locationBean.longitude + "," + locationBean.latitude
        return view
    }

    private fun concatBitmaps(orig: Bitmap, logo: Bitmap): Bitmap {

        // 这里是个加logo
        var c: Bitmap = orig.copy(Bitmap.Config.ARGB_8888, true)
        try {
            // The result is as wide as the logo and as tall as both bitmaps together. For example,
            // a 1080x300 strip over a 1080x1920 photo gives 1080x2220, with the strip on top and
            // the photo drawn at y = 300.
            c = Bitmap.createBitmap(
                logo.width,
                logo.height + orig.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(c)
            val paint = Paint()
            paint.isAntiAlias = true
            paint.isDither = true
            paint.style = Paint.Style.FILL
            canvas.drawBitmap(logo, 0f, 0f, paint)
            canvas.drawBitmap(orig, 0f, logo.height.toFloat(), paint)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return c
    }

    private fun addWatermark(
        context: Context,
        bitmap: Bitmap?,
        actionType: String,
        rotateDegree: Int = 0
    ): Bitmap? {
        var mowWater: Bitmap? = null
        // A null input, for example a file BitmapFactory could not decode, yields null without
        // building the watermark.
        if (bitmap != null) {
            val waterBitmap =
                viewToBitmap(context, createWatermarkView(context, actionType))
            val compressedRotate = rotateBitmap(bitmap, rotateDegree)
            if (compressedRotate != null) {
                // 将水印图等比例缩放，与背景图的宽一致
                var waterScaleBitmap = waterBitmap
                if (compressedRotate.width != waterBitmap.width) {
                    // Example: a photo 1080 wide and a watermark 1440 wide give 0.75, so a
                    // 1440x400 strip becomes 1080x300.
                    val mowScale = compressedRotate.width * 1.0f / waterBitmap.width
                    waterScaleBitmap = scaleBitmap(waterBitmap, mowScale)
                }
                mowWater =
                    concatBitmaps(compressedRotate, waterScaleBitmap)
                // When the rotation is 0, rotateBitmap returns the same object, so bitmap and
                // compressedRotate can be one bitmap; the isRecycled checks keep it from being
                // recycled twice. In the same way, waterScaleBitmap can still be waterBitmap.
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                if (!compressedRotate.isRecycled) {
                    compressedRotate.recycle()
                }
                if (!waterScaleBitmap.isRecycled) {
                    waterScaleBitmap.recycle()
                }
            }
        }
        return mowWater
    }


    private fun rotateBitmap(origin: Bitmap, rotate: Int): Bitmap? {
        if (rotate == 0) return origin
        val matrix = Matrix()
        matrix.setRotate(rotate.toFloat())
        return Bitmap.createBitmap(
            origin,
            0,
            0,
            origin.width,
            origin.height,
            matrix,
            true
        )
    }


    // 按比例缩放图片
    private fun scaleBitmap(origin: Bitmap, ratio: Float): Bitmap {
        // Both sizes truncate toward zero, so rounding can leave the scaled strip a pixel narrower
        // than the photo.
        val newWidth = (origin.width * ratio).toInt()
        val newHeight = (origin.height * ratio).toInt()
        return Bitmap.createScaledBitmap(
            origin,
            newWidth,
            newHeight,
            false
        )
    }

    fun getWatermarkPath(originalPath: String): String {
        val origin = File(originalPath)
        val watermarkName = StringBuilder(origin.name)
        // Inserts before the last dot, so "IMG_1.jpg" in a folder becomes "IMG_1_watermark.jpg" in
        // the same folder.
        val suffixIndex = watermarkName.lastIndexOf('.')
        watermarkName.insert(suffixIndex, "_watermark")
        return File(origin.parent, watermarkName.toString()).absolutePath
    }

    fun createWatermarkedBitmap(
        context: Context,
        originalPath: String?,
        actionDesc: String
    ): Bitmap? {
        // The EXIF angle is read from the file separately, because decodeFile does not apply the
        // orientation itself.
        val rotateDegree = ImageFileUtils.getExifRotation(originalPath).toInt()
        val origin = BitmapFactory.decodeFile(originalPath)
        return addWatermark(context, origin, actionDesc, rotateDegree)
    }

    fun saveBitmap(context: Context, bitmap: Bitmap, filePath: String): Boolean {
        return FileTextUtils.saveBitmapToFile(
            context,
            bitmap,
            filePath,
            80
        )
    }
}
