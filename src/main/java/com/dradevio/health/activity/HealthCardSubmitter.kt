/*
 * Validates the health card expiry date against server time and uploads the card fields with one
 * image. Only one upload is held at a time: submit releases any earlier task before starting a new
 * one, and cancel releases it from outside. A successful result shows a toast, hands the
 * "hearth_certificate_audit" Intent to AppUtils.startIntent and notifies listener; a failure only
 * shows the server message.
 */
package com.dradevio.health.activity

import android.content.Context
import android.content.Intent
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.UploadRequest
import com.dradevio.net.upload.request.CertificateRequest
import com.dradevio.net.upload.request.UploadFileDataRequest
import com.dradevio.util.DateUtil
import java.util.Calendar

class HealthCardSubmitter(private val context: Context) {

    /**
     * 健康证提交的监听器
     *
     */
    interface OnSubmitListener {

        /**
         * 上传健康证 成功回调
         */
        fun onSuccess()
    }

    /**
     * 上传图片请求
     */
    private var uploadTask: RealUpload? = null
    /**
     * Notified only after a successful upload. It is not called on failure.
     */
    var listener: OnSubmitListener? = null

    /**
     * Releases the held task and clears the field, so a later call with nothing held only resets
     * it to null.
     */
    private fun cancelUpload() {
        if (uploadTask != null) {
            uploadTask!!.release()
        }
        uploadTask = null
    }

    fun cancel() {
        cancelUpload()
    }

    /**
     * 校验证件到期时间是否有效
     */
    fun isExpiryValid(cardDate: String?): Boolean {
        // The card date must be later than server time minus one calendar day. With server time at
        // 10:00, a card at 11:00 the previous day passes and one at 09:00 the previous day fails.
        // A parse error also returns false.
        try {
            val cardMills = DateUtil.parseTimeMillis(3, cardDate)
            val serverMills = AppUtils.getServerTime(AppUtils.getUuApplication(context))
            val serverCal = Calendar.getInstance()
            serverCal.timeInMillis = serverMills
            serverCal.add(Calendar.DAY_OF_MONTH, -1)
            return cardMills - serverCal.timeInMillis > 0
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Formats with the same format code that isExpiryValid parses with, so the dialog's starting
     * value and the check agree on format.
     */
    fun getServerDate(): String {
        return DateUtil.formatTime(3, AppUtils.getServerTime(AppUtils.getUuApplication(context)))
    }

    /**
     * 上传图片
     */
    fun submit(cardNumber: String?, issuingUnit: String?, endTime: String?, imagePath: String?) {
        // Releases any earlier task first, so only the newest submission can report back through
        // the callback.
        cancelUpload()
        val paramData = CertificateRequest(cardNumber!!, issuingUnit!!, endTime!!)
        // A null image path becomes a single empty entry, so the request always carries exactly
        // one file path.
        val request: UploadRequest = UploadFileDataRequest.create(
            imagePath?.let { listOf(it) } ?: listOf(""),
            paramData
        )
        uploadTask = RealUpload(context)
        uploadTask!!.startUpload(request, object : UploadCallback {
            override fun onUploadResult(upload: RealUpload, netResult: NetResult) {
                this@HealthCardSubmitter.onUploadResult(upload, netResult)
            }
        })
    }

    private fun onUploadResult(task: RealUpload, result: NetResult) {
        if (NetConnectionHelper.isSuccess(result)) {
            AppUtils.showToast(context, "提交成功")
            //提交成功后发广播
            val intent = Intent("hearth_certificate_audit")
            AppUtils.startIntent(context, intent)
            if (listener != null) {
                listener!!.onSuccess()
            }
        } else {
            AppUtils.showToast(context, result.getMessage())
        }
    }
}
