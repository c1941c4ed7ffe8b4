package com.dradevio.servicecenter.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NetResult

@Deprecated("替换为retrofit")
class SubmitProblemRequest(context: Context?, callback: NetCallback?) : NetConnection(
    context,
    true, false, "正在提交,请稍后", callback
) {

    var proId: String? = null
    var proType = 0

    /**
     * proId and proType are kept on the instance so the callback can read what was submitted. This
     * request goes to the feedback URL, not the base URL.
     */
    fun submitProblem(proId: String, proType: Int) {
        this.proId = proId
        this.proType = proType
        val task = buildParams("7007,$proId,$proType", 1)
        if (task != null) {
            super.postRequest(mApp.getBaseSystemConfig().feedBackUrl, 1, task)
        } else {
            callback?.onFail(this, NetResult.paramError())
        }
    }
}
