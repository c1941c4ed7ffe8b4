/*
 * Reads LoginJumpPromptList from the JSON and stores it in the custom user info for the current
 * user level. Because this happens in init, building the bean writes that setting, and malformed
 * JSON throws JSONException.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import org.json.JSONException
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class LoginPromptBean @Throws(JSONException::class) constructor(json: String): JsonBean(json){

    init {
        val jsonObject = JSONObject(json)
        val jumpPageUrl = jsonObject.optString("LoginJumpPageUrl", "")
        // A missing key stores "" and overwrites any earlier list.
        val jumpPromptList = jsonObject.optString("LoginJumpPromptList", "")
        AppServices.getCustomUserInfo(BaseUserInfoAccessor.getUserLevel()).setLoginJumpPromptList(jumpPromptList)
    }
    companion object {
        const val STABLE_BITS = 0
    }
}
