/*
 * Requests popup content with code "3090" and leaves parsing to callers, since ParseData is not
 * overridden: parsePopup reads the response Body into a NextStepInfo, and the two error checks
 * sort failure states. start does not call super.start().
 */
package com.dradevio.homebase.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.system.app.SystemConfigAccessor

@Deprecated(message = "替换为retrofit")
class PopupInfoRequest(context: Context?, callback: NetCallback?) :
    NetConnection(context, true, false, "正在交互，请稍候...", callback) {

    data class NextStepInfo(
        var title: String,
        var content: String,
        var btnTxt: String,
        var url: String
    )

    /**
     * Always returns an object. A null result, JSON or Body gives empty strings, and if Body is
     * not an object the first read throws inside the try, leaving every field empty.
     */
    fun parsePopup(d: NetResult?): NextStepInfo {
        var title: String = ""
        var content: String = ""
        var btnTxt: String = ""
        var url: String = ""
        val json = d?.json
        if (json == null || json.isNull("Body")) {
            return NextStepInfo(title, content, btnTxt, url)
        }
        try {
            val body = json.optJSONObject("Body")
            title = body.optString("Title")
            content = body.optString("Content")
            btnTxt = body.optString("BtnTxt")
            url = body.optString("Url")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return NextStepInfo(title, content, btnTxt, url)
    }

    fun isBlockedError(d: NetResult?): Boolean {
        return d != null && (d.state == -30901003 || d.state == -30901004 || d.state == -30901005)
    }

    /**
     * Accepts two of the three states that isBlockedError accepts, so each limited error also
     * counts as blocked.
     */
    fun isLimitedError(d: NetResult?): Boolean {
        return d != null && (d.state == -30901003 || d.state == -30901005)
    }

    override fun start() {
        val list = buildParams("3090", 1)
        list?.let {
            request(SystemConfigAccessor.getSystemConfigUrl(), 1, it)
        } ?: callback?.onFailure(this, NetResult.paramError())
    }
}
