/*
 * Fetches a set of strings and flags under code "3051". start sends the parameters to the system
 * config URL. ParseData then copies each Body field into the info object before the base class
 * finishes the result, so callers read info once the callback fires.
 */
package com.dradevio.homebase.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.system.app.SystemConfigAccessor

@Deprecated(message = "替换为Retrofit")
class StopWorkingRequest(context: Context?, callback: NetCallback?) :
    NetConnection(context, true, true, "正在获取，请稍候...", callback) {
    /**
     * One GoHomeInfo is reused: each parse overwrites its fields in place, so anyone holding the
     * reference sees the update, and a response without a Body object leaves earlier values
     * untouched.
     */
    var info: GoHomeInfo = GoHomeInfo()

    override fun ParseData(mCode: NetResult): NetResult {
        val json = mCode.json
        if (json != null && !json.isNull("Body")) {
            val body = json.optJSONObject("Body")
            if (body != null) {
                info.apply {
                    stopWorkingImage = body.optString("StopWorkingImage")
                    stopWorkingNote = body.optString("StopWorkingNote")
                    // optInt gives 0 and optString gives an empty string for an absent key, so
                    // once a Body is parsed the nullable fields hold empty strings, not null.
                    openGoHomeState =
                        body.optInt("OpenGoHomeState")
                    openGoHomeText = body.optString("OpenGoHomeText")
                    havePermanentAddress =
                        body.optInt("HavePermanentAddress")
                    permanentAddressTitle =
                        body.optString("PermanentAddressTitle")
                    permanentAddressContent =
                        body.optString("PermanentAddressContent")
                    permanentAddressUrl =
                        body.optString("PermanentAddressUrl")
                }
            }
        }
        return super.ParseData(mCode)
    }

    override fun start() {
        // super.start() runs before the parameters are built.
        super.start()
        val list = buildParams("3051", 1)
        // A null parameter list sends nothing; the callback receives a parameter error instead.
        list?.let {
            request(SystemConfigAccessor.getSystemConfigUrl(), 1, it)
        } ?: callback?.onFailure(this, NetResult.paramError())
    }

    class GoHomeInfo {
        var stopWorkingImage: String = ""

        var stopWorkingNote: String = ""

        /**
         * 是否开启回家
         */
        var openGoHomeState: Int = 0

        /**
         * 开启过回家文案
         */
        var openGoHomeText: String? = null

        /**
         * 是否有常住地址
         */
        var havePermanentAddress: Int = 0

        /**
         * 常住地址弹窗标题
         */
        var permanentAddressTitle: String? = null

        /**
         * 常住地址弹窗描述
         */
        var permanentAddressContent: String? = null

        /**
         * 常住地址弹窗跳转页面
         */
        var permanentAddressUrl: String? = null

    }
}
