/*
 * Fetches driver details with a fixed parameter string and turns the response Body into a
 * DriverInfo. The driverInfo field exposes the result to the caller.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper

@Deprecated("替换为retrofit")
@StabilityInferred(parameters = 0)
class DriverInfoRequest(
    context: Context?,
    showDialog: Boolean,
    callback: NetConnectionHelper.NetCallback?
) : NetConnection(
    context,
    showDialog, false, "正在交互请稍后...", callback
) {
    /**
     * Stays null until a response arrives with a non-null Body.
     */
    var driverInfo: DriverInfo? = null

    override fun ParseJson(mCode: NetResult): NetResult {
        val mJson = mCode.json
        if (null == mJson || mJson.isNull("Body")) {
        } else {
            val body = mJson.optJSONObject("Body")
            // Each parse builds a fresh instance that replaces the previous one. If Body is not an
            // object, the instance stays filled with empty strings.
            driverInfo = DriverInfo()
            if (null != body) {
                driverInfo!!.sex = body.optString("Sex")
                driverInfo!!.parentIMobile = body.optString("ParentIMobile")
                driverInfo!!.certificateNumber = body.optString("CertificateNumber")
                driverInfo!!.driverName = body.optString("DriverName")
                driverInfo!!.cityName = body.optString("CityName")
            }
        }
        return super.ParseJson(mCode)
    }

    /**
     * This override posts directly without calling super.execute(). A null parameter list reports
     * paramError through the callback.
     */
    override fun execute() {
        val arrayList = buildParams("3087", 1)
        if (arrayList != null) super.postRequest(mApplication.baseSystemConfig.baseUrl, 1, arrayList) else {
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    /**
     * Every field starts as "", and optString also yields "" for missing keys, so readers never
     * see null here.
     */
    @StabilityInferred(parameters = 0)
    class DriverInfo {
        var sex: String = ""
        var certificateNumber: String = ""
        var parentIMobile: String = ""
        var driverName: String = ""
        var cityName: String = ""
    }
}
