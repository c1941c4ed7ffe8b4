/*
 * Queries an authentication result: the five inputs become a SceneAuthRequest, whose string form
 * is built into parameters and posted to the system config URL, with the outcome reported to the
 * constructor's callback.
 */
package com.dradevio.auth.v2.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.net.driver.SceneAuthRequest

class QueryAuthResultTask(context: Context?, callback: NetConnectionHelper.NetCallback?) :
	NetConnection(context, true, false, "正在查询认证结果,请稍后...", callback) {

	fun queryAuthResult(certifyId: String?, verifyType: Int, verifyToken: String?, realName: String?, idcard: String?) {
		val sceneAuthRequest = SceneAuthRequest(certifyId, verifyType, verifyToken, realName, idcard)
		val params = buildParams(sceneAuthRequest.toString(), 1)
		// A null from buildParams sends nothing and reports paramError to the callback instead.
		if (null != params) {
			sendRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
		} else {
			callback?.onFailure(this, NetResult.paramError())
		}
	}

}
