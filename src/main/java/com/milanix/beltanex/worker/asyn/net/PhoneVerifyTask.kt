/*
 * Verifies a phone number with the server by sending the number, a login token and an account id
 * as a JSON-built request. It exposes the outcome through verified and verifyToken once the
 * response is parsed.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.worker.req.DriverVerifyRequest
import com.dradevio.util.GsonUtil
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class PhoneVerifyTask(pContext: Context?, pCallback: NetCallback?) :
    NetConnection(pContext, false, false, "", pCallback) {
    var verified = false
        private set
    var verifyToken: String? = null
        private set

    /**
     * 异步校验手机号
     */
    fun verifyPhone(phoneNum: String, loginToken: String?, accId: String?) {
        val mRequest = CarrierLoginRequest(phoneNum, loginToken, accId)
        val mParams =
            buildParamsWithJson(mRequest.toString(), 0, GsonUtil.toJson(mRequest))
        if (mParams != null) {
            super.sendRequest(mApplication.baseSystemConfig.baseUrl, 1, mParams)
        } else {
            if (callback != null) {
                callback!!.onFailure(
                    this,
                    NetResult.getEncryptError()
                )
            }
        }
    }

    override fun ParseData(pCode: NetResult?): NetResult {
        val mJson = pCode?.json
        // Body is parsed again from its text form. verified is true only when VerifyResult is 1,
        // verifyToken falls back to an empty string, and without a Body both keep their earlier
        // values.
        if (mJson != null && !mJson.isNull("Body")) {
            val mBodyJson = JSONObject(mJson.optString("Body"))
            verified = mBodyJson.optInt("VerifyResult", 0) == 1
            verifyToken = mBodyJson.optString("VerifyToken", "")
        }
        return super.ParseData(pCode)
    }
}
