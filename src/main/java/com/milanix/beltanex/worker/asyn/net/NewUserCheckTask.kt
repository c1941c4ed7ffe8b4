/*
 * Asks the server whether a phone number belongs to a new user. It sends the number with the
 * stored user id as a JSON-built request to the base URL, and exposes the answer through newUser
 * once the response is parsed.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import org.json.JSONObject

/**
 * 检测是否为新用户【已废弃】
 */
@Deprecated("替换为retrofit")
@StabilityInferred(parameters = 0)
class NewUserCheckTask(
    pContext: Context?, pCallback: NetCallback?,
) : NetConnection(pContext, true, true, "正在验证，请稍候...", pCallback) {
    var newUser = false
        private set

    /**
     * 异步检测是否为新用户
     */
    fun checkNewUser(phone: String) {
        val mRequest = MobileBindRequest(
            phone,
            BaseUserInfoAccessor.getUserId()
        )
        val mParams = buildParamsWithJson(
            mRequest.toString(), 0,
            GsonUtil.toJson(mRequest)
        )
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
        // Body arrives as text holding a JSON object and is parsed again. Only IsNewUser equal to
        // 1 sets true, and a missing Body leaves newUser at its previous value, which is false on
        // a new task.
        if (mJson != null && !mJson.isNull("Body")) {
            val mBodyJson = JSONObject(mJson.optString("Body"))
            newUser = mBodyJson.optInt("IsNewUser", 0) == 1
        }
        return super.ParseData(pCode)
    }
}
