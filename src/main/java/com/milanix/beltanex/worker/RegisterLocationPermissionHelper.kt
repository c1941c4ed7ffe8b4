/*
 * Adapts the shared location-permission flow to the registration screen. It replaces the
 * permission dialog with a two-button dialog that the user cannot cancel: the sure button requests
 * foreground location, and the other opens the activity's city picker. It also supplies the
 * rationale and denial texts.
 */
package com.milanix.beltanex.worker

import android.view.Gravity
import com.milanix.beltanex.worker.activity.RegisterActivity
import com.dradevio.main.login.R
import com.dradevio.system.activity.LocationPermissionHelper
import com.dradevio.util.SpanTextHelper
import dialog.DialogBuilder

class RegisterLocationPermissionHelper(private val activity: RegisterActivity) :
    LocationPermissionHelper(activity) {

    fun getActivity(): RegisterActivity = activity

    override fun showPermissionDialog() {
        dismissForegroundDialog()
        setPermissionDialog(DialogBuilder<Any>(activity))
        // The !! relies on setPermissionDialog having just stored a dialog; the later show() uses
        // ?. instead.
        getPermissionDialog()!!.process.run {
            setButtonType(1)
            // The dialog cannot be dismissed by back or by tapping outside, so the user must press
            // one of the two buttons.
            setCancelable2(false)
            setCanceledOnTouchOutside2(false)
            title = "开启应用权限"
            setSureText("去开启")
            setCancelText("手动选择")
            setSubTitleGravity(Gravity.LEFT)
            subTitle = getLocationRationaleMessage()
            setClickListener { process, type, data ->
                // 1 is the sure button; anything else lets the user pick manually
                if (type == 1) {
                    requestForegroundLocation(1)
                } else {
                    activity.openCityPicker()
                }
                // The listener returns true for both buttons.
                true
            }
        }
        getPermissionDialog()?.show()
    }

    /**
     * The only text built through SpanTextHelper. The raw string, including its braces, is passed
     * with a dp size resource, a colour resource and 0.
     */
    override fun getBackgroundRationale(): CharSequence =
        SpanTextHelper.getSizedTextByDp(
            activity,
            "为了更好的使用Acme货运司机端APP功能，还需要申请获取您手机的“后台位置信息权限”，请选择{“始终允许”}方便根据您的位置选择接单区域。",
            R.dimen.content_15sp,
            R.color.text_Color_FF3826,
            0
        )

    override fun getLocationDeniedMessage(): CharSequence =
        "未授予“位置信息权限”，建议开启，方便根据您的位置选择接单区域。"

    override fun getLocationRationaleMessage(): CharSequence =
        "为了更好的使用Acme货运司机端APP功能，申请获取您手机的“位置信息权限”，方便根据您的位置选择接单区域，您也可以手动选择城市。"

    override fun getBackgroundDeniedMessage(): CharSequence =
        "未授予“后台位置信息权限”，建议开启，开启后方便根据您的位置选择接单区域。"
}
