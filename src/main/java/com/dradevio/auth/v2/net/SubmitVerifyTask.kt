/*
 * Submits a verification request of type, real name and certificate number, and keeps the reply's
 * Body text. The request goes to buildParamsWithJson twice over, as the delimited string from
 * describe and as Gson JSON, and is then posted to the system config URL. The ParseData override
 * stores Body before the base parsing runs.
 */
package com.dradevio.auth.v2.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.util.GsonUtil

class SubmitVerifyTask(context: Context?, callback: NetConnectionHelper.NetCallback?) :
	NetConnection(context, true, false, "正在请求,请稍后...", callback) {

	/**
	 * Stays null until a reply with a non-null Body is parsed. optString gives the text form even
	 * when Body is an object.
	 */
	var body: String? = null
		private set

	fun submitVerify(req: VerifyRequest) {
		val params = buildParamsWithJson(req.toString(), 1, GsonUtil.toJson(req))
		if (null != params) {
			sendRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
		} else {
			callback?.onFailure(this, NetResult.paramError())
		}
	}

	override fun ParseData(mCode: NetResult): NetResult {
		val jsonObject = mCode.json
		if (jsonObject != null && !jsonObject.isNull("Body")) {
			body = jsonObject.optString("Body")
		}
		return super.ParseData(mCode)
	}


	class VerifyRequest(verifyType: Int, RealName: String, CertificateNumber: String) : BaseBean() {
		@SerializedName("verifyType")
		var verifyType: Int = 0

		@SerializedName("realName")
		var realName: String = ""

		@SerializedName("certificateNumber")
		var certificateNumber: String = ""

		init {
			this.verifyType = verifyType
			this.realName = RealName
			this.certificateNumber = CertificateNumber
		}

		override fun describe(): String {
			val builder = DelimitedBuilder("3112")
			// Fields go in the order type, certificate number, name, which differs from the
			// constructor order; keep this order when editing.
			builder.append(verifyType)
			builder.append(certificateNumber)
			builder.append(realName)
			return builder.toString()
		}

		override fun toString(): String {
			return describe()
		}
	}
}
