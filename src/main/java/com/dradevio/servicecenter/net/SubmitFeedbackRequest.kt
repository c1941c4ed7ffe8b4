/*
 * Posts a feedback submission on the NetConnection base to the base URL. The payload is command
 * 3058 followed by the time, problem and content, each passed through CommonUtils.encode and
 * joined by commas.
 */
package com.dradevio.servicecenter.net

import android.content.Context
import com.alvirel.common.CommonUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback

@Deprecated("替换为retrofit")
class SubmitFeedbackRequest(context: Context?, callback: NetCallback?) : NetConnection(
    context,
    true, false, "", callback
) {
    fun submitFeedback(time: String?, pro: String?, content: String?) {
        // Called before every new submission is built and posted.
        super.cancelRequest()
        val task = buildParams(
            "3058," + CommonUtils.encode(time) + "," + CommonUtils.encode(pro) + "," + CommonUtils.encode(
                content
            ), 1
        )
        if (task != null) {
            super.postRequest(mApp.getBaseSystemConfig().baseUrl, 1, task)
        } else {
            callback?.onFail(this, NetResult.paramError())
        }
    }
}
