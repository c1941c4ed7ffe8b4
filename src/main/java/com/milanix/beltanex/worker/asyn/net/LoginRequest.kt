/*
 * Sends the login request with a progress dialog and returns the result directly. Parsing stores
 * LoginJumpPromptList in the cache chosen by the current user level.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.system.app.BaseUserInfoAccessor

@StabilityInferred(parameters = 0)
class LoginRequest(
    context: Context?,
    callback: NetConnectionHelper.NetCallback?
) : NetConnection(
        context,
    true, false, "正在交互，请稍候...", callback
) {

    @Throws(Exception::class)
    override fun ParseData(mCode: NetResult?): NetResult {
        // A null result throws here, before the superclass parses anything.
        val mJson = mCode!!.json
        if (null == mJson || mJson.isNull("Body")) {
        } else {
            val body = mJson.optJSONObject("Body")
            // If Body is not an object, both values become null. A missing key gives "".
            val loginJumpPageUrl = body?.optString("LoginJumpPageUrl", "")
            val loginJumpPromptList = body?.optString("LoginJumpPromptList", "")
            // The cache entry is picked by getUserLevel at parse time.
            mApplication.getCacheByIndex(BaseUserInfoAccessor.getUserLevel()).loginJumpPromptList =
                loginJumpPromptList
        }
        return super.ParseData(mCode)
    }

    fun requestLogin(): NetResult? {
        // Returns whatever requestSync gives for the fixed parameter string, without checking the
        // list for null.
        val arrayList = buildParams("3140", 1)
        return super.requestSync(mApplication.baseSystemConfig.baseUrl, 1, arrayList)
    }
}
