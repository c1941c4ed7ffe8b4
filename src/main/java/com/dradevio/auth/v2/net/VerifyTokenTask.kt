/*
 * Requests verification data for a scene type and reads it from the reply's Body object into
 * public read-only fields. verifyType decides the reply's shape: type 0 carries an object holding
 * VerifyToken and BizId, and types 1 and 2 carry VerifyResponse as a string.
 */
package com.dradevio.auth.v2.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.net.driver.SceneTypeRequestBody
import org.json.JSONObject

class VerifyTokenTask(context: Context?, callback: NetConnectionHelper.NetCallback?) :
	NetConnection(context, true, false, "正在请求,请稍后...", callback) {

	var verifyType: Int = 0
		private set
	var verifyToken = ""
		private set
	var bizId = ""
		private set
	var verifyResponse: String? = null
		private set

	/**
	 * 请求验证token
	 * @param sceneType 场景值
	 */
	fun sendVerifyRequest(sceneType: String?) {
		val params = buildParams(SceneTypeRequestBody(sceneType).toString(), 1)
		if (null != params) {
			sendRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
		} else {
			callback?.onFailure(this, NetResult.paramError())
		}
	}

	override fun ParseData(mCode: NetResult): NetResult {
		val jsonObject = mCode.json
		if (jsonObject != null && !jsonObject.isNull("Body")) {
			// A Body that is not a JSON object skips all field updates.
			val bodyObject = jsonObject.optJSONObject("Body") ?: return super.ParseData(mCode)
			// optInt gives 0 when VerifyType is missing, so such a reply is read as the token
			// form.
			verifyType = bodyObject.optInt("VerifyType")
			if (0 == verifyType) {
				// 取 VerifyToken
				val resObject = bodyObject.optJSONObject("VerifyResponse")
				resObject?.let { parseVerifyBody(it) }
			} else if (1 == verifyType || 2 == verifyType) {
				verifyResponse = bodyObject.optString("VerifyResponse")
			}
		}
		return super.ParseData(mCode)
	}

	/**
	 * 获取验证内容
	 */
	private fun parseVerifyBody(jsonBody: JSONObject) {
		verifyToken = jsonBody.optString("VerifyToken")
		bizId = jsonBody.optString("BizId")
	}
}
