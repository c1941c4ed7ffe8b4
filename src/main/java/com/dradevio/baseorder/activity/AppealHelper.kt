/*
 * Supplies the data and actions for a dress-check photo screen. It picks which photo item to show
 * from the scene, transport and business type, formats a millisecond duration as HH:MM:SS, and
 * builds a styled rule sentence whose tail is a clickable link that opens a rule page. Photo
 * uploads go through one RealUpload held in `uploader`. Each `upload` call drops the previous
 * uploader first, and `release` must be called when the host goes away. Results reach whatever
 * `UploadCallback` is set at the moment they arrive.
 */
package com.dradevio.baseorder.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.alvirel.netlib.BaseNetConnection
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.view.DressCheckItemView
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.request.WorkingPhotoRequest
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher

/**
 * 着装检查：拍照项、规则说明与图片上传
 */
class AppealHelper(private val activity: Activity) {

    /**
     * Read only when a result arrives, so it can be set or cleared after `upload` starts; while
     * null, results are only shown as a toast.
     */
    private var callback:UploadCallback?=null

    /**
     * At most one uploader is held at a time; each `upload` call replaces it.
     */
    private var uploader: RealUpload? = null
    private fun cancelUpload() {
        if (uploader != null) {
            uploader!!.release()
            uploader = null
        }
    }

    /**
     * Call when the host activity ends, so that any pending uploader is released and its reference
     * dropped.
     */
    fun release() {
        cancelUpload()
    }

    fun setCallback(callback:UploadCallback?) {
        this.callback = callback
    }

    /**
     * Input is in milliseconds and is truncated to whole seconds; negative values show as
     * 00:00:00. Example: 3725000 ms gives 3725 s, which is 1 h, 2 min and 5 s, or "01:02:05".
     * Hours are not capped, so 100 hours prints as "100".
     */
    fun formatDuration(duration: Long): String {
        val duration = duration / 1000
        val d = if (duration < 0) 0L else duration
        val hours = (d / 3600).toInt()
        val minutes = (d / 60 % 60).toInt()
        val seconds = (d % 60).toInt()
        return format(hours) + ":" + format(minutes) + ":" + format(seconds)
    }

    /**
     * Pads only single digits; values are never negative here because `formatDuration` clamps
     * first.
     */
    private fun format(value: Int): String {
        return (if (value < 10) "0" else "") + value
    }

    /**
     * Checks run in order: sceneType 1 wins over everything else, then transportType 2, then
     * business group five, then the default insulated-box item. For the personal item, a non-empty
     * `driverDressCheckTips` intent extra replaces the built-in tips.
     */
    fun getDressCheckItem(sceneType: Int, transportType: Int, businessType: Int):
            DressCheckItemView.DressCheckItemBean {
                var item: DressCheckItemView.DressCheckItemBean
                //personal
                if (sceneType == 1) {
                    var content =
                        activity.intent.getStringExtra("driverDressCheckTips")
                    // isEmpty is true for both null and "", so content is non-null by the `!!`
                    // below.
                    if (TextUtils.isEmpty(content)) {
                        content =
                            "原地进行拍照，保证出行安全\n" +
                                    "取下口罩墨镜，避免遮挡面部\n" +
                                    "确保光线充足，面部清晰可见"
                    }
                    item = DressCheckItemView.DressCheckItemBean(
                        "1.拍摄半身照",
                        R.drawable.img_dress_check_person,
                        content!!
                    )
                    // On the day AppServices reports as a birthday, the item's `localPath` is set
                    // to a remote image address.
                    if (AppServices.isBirthdayToday()) {
                        item.localPath = "https://pics.delivery.example/Driver/icon/dressn95.png"
                    }
                } else if (transportType == 2) {
                    //car
                    item = DressCheckItemView.DressCheckItemBean(
                        "2.拍摄汽车照片",
                        R.drawable.transport_sample,
                        "车辆拍摄完整，车牌号无遮挡\n" +
                                "（要求本人认证车辆，\n" +
                                "非认证车辆请提前报备）"
                    )
                } else if (TypeGroupChecker.isGroupFive(businessType)) {
                    item = DressCheckItemView.DressCheckItemBean(
                        "2.拍摄服务工具",
                        R.drawable.img_dress_check_home_tools,
                        "拍摄服务工具，背包内外入镜\n" +
                                "保证工具整齐，洁净完好无损"
                    )
                } else {
                    item = DressCheckItemView.DressCheckItemBean(
                        "2.拍摄保温箱/车辆", R.drawable.img_dress_check_car,
                        "车辆拍摄完整，车头车尾入镜\n" +
                                "保温箱内整洁，内外完好无损"
                    )
                }
                return item
            }

    /**
     * Color runs from 0 to length-1, so the last character falls outside it and is painted by
     * ClickableRuleSpan instead. [start, end) becomes the clickable range, and the first four
     * characters are bolded.
     */
    private fun buildRuleSpan(
        text: String,
        spanColor: Int,
        start: Int,
        end: Int,
        color: Int,
        listener: OnSpanClickListener?
    ): CharSequence {
        val spannableString = SpannableString(text)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0,
            text.length - 1,
            android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableString.setSpan(
            ClickableRuleSpan(
                listener,
                spanColor
            ), start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            4,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * The sentence is 51 characters long. So 45..51 makes exactly the last six characters, the
     * "详细规则说明" link text, clickable, and the bold span covers the leading "具体规则" label. The same
     * color is used for both the text and the link.
     */
    fun getRuleText(listener: OnSpanClickListener?, context: Context?): CharSequence {
        val color = ColorUtil.getColor(context, R.color.text_Color_FFFFFF)
        return buildRuleSpan(
            "具体规则：跑男需按系统要求完成拍照上传。请务必本人接单，并按照平台要求正规着装、携带装备。详细规则说明",
            color,
            45,
            51,
            color,
            listener
        )
    }

    fun interface OnSpanClickListener {
        fun onClick(view: View?)
    }

    /**
     * The new uploader is created only after the old one is released. On success, the upload's
     * URLs are copied into a mutable list for the callback. On failure, the server message is
     * toasted and `result.state` is passed on as the error code.
     */
    fun upload(orderId: String?, imgPaths: MutableList<String?>) {
        cancelUpload()
        // Null entries and a null orderId are sent as empty strings.
        val imgList: List<String> = imgPaths.map { it ?: "" }
        val request =
            WorkingPhotoRequest.create(imgList, if (orderId != null) orderId else "")
        uploader = RealUpload(activity)
        this.uploader!!.startUpload(request, object : com.dradevio.net.upload.UploadCallback {
            override fun onUploadResult(upload: RealUpload, result: BaseNetConnection.NetResult) {
                if (com.alvirel.netlib.NetConnectionHelper.isSuccess(result)) {
                    AppUtils.showToast(activity, "图片已经上传成功")
                    if (callback != null) {
                        callback!!.onUploaded(upload.uploadUrls.toMutableList())
                    }
                } else {
                    AppUtils.showToast(activity, result.message)
                    if (callback != null) {
                        callback!!.onUploadFailed(result.state)
                    }
                }
            }
        })
    }

    /**
     * The page address is read from shared prefs under key "12"; the resulting intent, possibly
     * null, is handed as-is to ActivityLauncher.
     */
    fun openRuleDetail() {
        val intent: Intent? = WebPageLauncher.openUrlWithTitle(
            this.activity,
            "详细规则说明",
            SharedPrefsHelper.readString(this.activity, "12")
        )
        ActivityLauncher.startActivity(this.activity, intent)
    }

    interface UploadCallback {
        fun onUploaded(urls:MutableList<String>?)
        fun onUploadFailed(errorCode:Int)
    }
}
