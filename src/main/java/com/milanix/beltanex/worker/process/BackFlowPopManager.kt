/*
 * Shows a pop-up driven by a network result. showPopIfNeeded reads Body.DriverBackFlowPop from the
 * result JSON and, if it is present, opens a dialog with its Content as the subtitle and BtnTxt as
 * the confirm text. Pressing that button opens the pop-up's Url through a web page intent. Only
 * one dialog is held: each new show dismisses the previous one, and dismissPop closes the current
 * one.
 */
package com.milanix.beltanex.worker.process

import android.app.Activity
import com.alvirel.netlib.BaseNetConnection
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.bean.TripleStringBean
import com.dradevio.util.ActivityLauncher
import dialog.DialogBuilder
import org.json.JSONObject

/**
 * 回流弹窗管理类
 */
class BackFlowPopManager(val activity: Activity) {

    /**
     * Last dialog shown. Only showPopDialog assigns it, and it is not cleared after dismissal.
     */
    private var popDialog: DialogBuilder<Any>? = null

    /**
     * 解析服务端返回结果
     */
    private fun parsePopResult(code: BaseNetConnection.NetResult?): TripleStringBean? {
        return if (code == null) {
            null
        } else {
            parsePopInfo(code.json)
        }
    }

    /**
     * 打开弹窗跳转地址
     */
    private fun openPopUrl(url: String?) {
        if (url != null) {
            val intent = WebPageLauncher.openUrl(activity, url)
            ActivityLauncher.startActivity(activity, intent)
        }
    }

    private fun parsePopInfo(jsonObject: JSONObject): TripleStringBean? {
        var flowPop: JSONObject? = null
        val body = jsonObject.optJSONObject("Body")
        // The isNull check also treats an explicit JSON null as absent, so no dialog is shown.
        if (body != null && !body.isNull("DriverBackFlowPop")) {
            flowPop = body.optJSONObject("DriverBackFlowPop")
        }
        return if (flowPop == null) {
            null
        } else {
            val infoBean = TripleStringBean()
            // Fields map as first = button text, second = content and third = url. optString gives
            // an empty string for missing keys, so a present object always yields a bean.
            infoBean.second = flowPop.optString("Content")
            infoBean.first = flowPop.optString("BtnTxt")
            infoBean.third = flowPop.optString("Url")
            infoBean
        }
    }

    private fun showPopDialog(popInfo: TripleStringBean) {
        popDialog?.dismiss()
        popDialog = DialogBuilder(activity)
        popDialog!!.getDialogProcess().let { dialogProcess ->
            dialogProcess.buttonType = 1
            dialogProcess.subTitle = popInfo.second
            dialogProcess.sureText = popInfo.first
            dialogProcess.cancelText = "关闭"
            dialogProcess.setClickListener { _, which, _ ->
                if (which == 1) {
                    openPopUrl(popInfo.third)
                }
                true
            }
        }
        popDialog?.show()
    }

    /**
     * 处理网络返回结果，如果需要弹窗则展示
     * @param code 网络返回结果
     * @return 是否存在弹窗
     */
    fun showPopIfNeeded(code: BaseNetConnection.NetResult?): Boolean {
        val popInfo = parsePopResult(code)
        return if (popInfo == null) {
            false
        } else {
            showPopDialog(popInfo)
            true
        }
    }

    /**
     * 关闭弹窗
     */
    fun dismissPop() {
        popDialog?.dismiss()
    }
}
