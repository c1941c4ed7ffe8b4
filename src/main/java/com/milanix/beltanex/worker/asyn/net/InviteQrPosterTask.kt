/*
 * Builds an invite poster off the main thread: it picks one of two background drawables by type,
 * scales it to 720×1280, and draws on it the bitmap AppUtils returns for qrContent, a logo over
 * that bitmap's centre and two centred text lines. It then saves a JPEG to the DCIM directory and
 * notifies the gallery. start must set the inputs, because doInBackground reads them from fields.
 * onPostExecute routes the resulting NetResult to the callback's onSuccess or onFailure.
 */
package com.milanix.beltanex.worker.asyn.net

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.AsyncTask
import android.text.TextUtils
import com.alvirel.common.ImageSaver
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.bitmap.compress.ImageFileUtils
import com.dradevio.netconnection.R
import com.dradevio.worklib.utils.DirUtils
import java.io.File

class InviteQrPosterTask(
    var mContext: Activity,
    var callback: NetCallback?
) : AsyncTask<String?, Int?, NetResult>() {
    var type = 0
    var qrContent: String? = null
    var title: String? = null
    var subtitle: String? = null
    var posterBitmap: Bitmap? = null

    /**
     * Each failure stage leaves its own message: no qrContent, a missing background or QR bitmap,
     * or a failed save. Only a successful save sets status and state to 1.
     */
    override fun doInBackground(vararg params: String?): NetResult {
        val result = NetResult.unknownError()
        if (!TextUtils.isEmpty(qrContent)) {
            posterBitmap = if (type == 1) {
                BitmapFactory.decodeResource(
                    mContext.resources,
                    R.drawable.save_invite_qr_bg
                )
            } else {
                BitmapFactory.decodeResource(
                    mContext.resources,
                    R.drawable.save_invite_driver_qr_bg
                )
            }
            if (posterBitmap != null) {
                // copy(..., true) gives the mutable bitmap a Canvas needs, and scaling to 720×1280
                // fixes the layout that the drawing offsets below assume.
                posterBitmap = posterBitmap!!.copy(Bitmap.Config.RGB_565, true)
                posterBitmap = Bitmap.createScaledBitmap(posterBitmap!!, 720, 1280, false)
            }
            val bmp = AppUtils.loadScaledBitmap(mContext, qrContent, 10)
            if (posterBitmap != null && bmp != null) {
                val canvas = Canvas(posterBitmap!!)
                val paint = Paint()
                var scalebmp = Bitmap.createScaledBitmap(
                    bmp,
                    470,
                    470,
                    false
                )
                if (scalebmp != null) {
                    // At x 125 the 470-pixel QR spans 125 to 595, leaving 125 on each side of the
                    // 720-wide poster; vertically it covers 380 to 850.
                    canvas.drawBitmap(scalebmp, 125f, 380f, paint)
                }
                scalebmp = BitmapFactory.decodeResource(
                    mContext.resources,
                    R.drawable.icon_new_qr_logo
                )
                if (scalebmp != null) {
                    val logoSize = 60
                    scalebmp = Bitmap.createScaledBitmap(scalebmp, logoSize, logoSize, false)
                    // The 60-pixel logo lands in the middle of the QR square: x = 125 + (470 − 60)
                    // / 2 = 330, and y = 380 + 205 = 585.
                    canvas.drawBitmap(
                        scalebmp,
                        (125 + (470 - scalebmp.width) / 2).toFloat(),
                        (380 + (470 - scalebmp.height) / 2).toFloat(),
                        paint
                    )
                }
                // Defaults replace empty texts, so both lines below are drawn.
                if (TextUtils.isEmpty(title)) {
                    title = "扫码领免单卡"
                }
                if (TextUtils.isEmpty(subtitle)) {
                    subtitle = "新用户专享"
                }
                if (!TextUtils.isEmpty(title)) {
                    paint.color = Color.parseColor("#f6d689")
                    paint.textSize =
                        mContext.resources.getDimension(R.dimen.content_40sp)
                    var txtWidth = 0.0f
                    try {
                        txtWidth = paint.measureText(title)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Centring: a 400-pixel-wide title starts at (720 − 400) / 2 = 160 on baseline
                    // 120. If measureText throws, the width stays 0 and the text starts at the
                    // middle.
                    canvas.drawText(
                        title!!,
                        (posterBitmap!!.width - txtWidth) / 2,
                        120.0f,
                        paint
                    )
                }
                if (!TextUtils.isEmpty(subtitle)) {
                    paint.color = Color.parseColor("#ffffff")
                    paint.textSize =
                        mContext.resources.getDimension(R.dimen.content_18sp)
                    var txtWidth = 0.0f
                    try {
                        txtWidth = paint.measureText(subtitle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    canvas.drawText(
                        subtitle!!,
                        (posterBitmap!!.width - txtWidth) / 2,
                        186.0f,
                        paint
                    )
                }
                if (saveBitmap(posterBitmap!!)) {
                    result.status = 1
                    result.state = 1
                } else {
                    result.message = "图片保存失败,请检查存储权限后重试"
                }
            } else {
                result.message = "图片保存失败,请重新保存"
            }
        } else {
            result.message = "图片保存错误,邀请链接不存在"
        }
        return result
    }

    override fun onPostExecute(responseCode: NetResult) {
        // When the task is cancelled before finishing, AsyncTask calls onCancelled instead of
        // this, so the callback then hears nothing.
        if (null != callback) {
            if (NetConnectionHelper.isSuccess(responseCode)) {
                callback!!.onSuccess(this, responseCode)
            } else {
                callback!!.onFailure(this, responseCode)
            }
        }
        super.onPostExecute(responseCode)
    }

    private fun saveBitmap(bitmap: Bitmap): Boolean {
        // The file name depends only on type, so a later poster of the same type replaces the
        // earlier file. The gallery is told only after a successful save.
        val saveFile = File(DirUtils.getDcimDir(mContext), "qr$type.jpg")
        val bResult = ImageFileUtils.saveBitmap(bitmap, saveFile.absolutePath, 100)
        if (bResult) {
            ImageSaver.notifyGallery(mContext, saveFile.absolutePath)
        }
        return bResult
    }

    fun start(type: Int, qrContent: String?, title: String?, subtitle: String?) {
        this.type = type
        this.qrContent = qrContent
        this.title = title
        this.subtitle = subtitle
        // An AsyncTask executes only once, so every poster needs a new instance.
        execute()
    }

    fun cancelTask() {
        this.cancel(true)
    }
}
