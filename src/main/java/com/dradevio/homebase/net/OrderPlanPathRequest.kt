/*
 * Fetches one integer setting: start sends the "3101" parameters to the system config URL, and
 * ParseData copies Body.OrderPlanPath into orderPlanPath before the base class handles the result.
 */
package com.dradevio.homebase.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.system.app.SystemConfigAccessor

@Deprecated(message = "替换为retrofit")
class OrderPlanPathRequest(context: Context?, callback: NetCallback?) :
    NetConnection(context, false, true, "", callback) {
    /**
     * Stays 0 until a response with a Body object is parsed, and falls back to 0 when
     * OrderPlanPath is absent.
     */
    var orderPlanPath: Int = 0

    override fun ParseData(mCode: NetResult): NetResult {
        val json = mCode.json
        if (json != null && !json.isNull("Body")) {
            val body = json.optJSONObject("Body")
            if (body != null) {
                orderPlanPath = body.optInt("OrderPlanPath", 0)
            }

        }
        return super.ParseData(mCode)
    }

    override fun start() {
        super.start()
        val list = buildParams("3101", 1)
        list?.let {
            request(SystemConfigAccessor.getSystemConfigUrl(), 1, it)
        } ?: callback?.onFailure(this, NetResult.paramError())
    }
}
