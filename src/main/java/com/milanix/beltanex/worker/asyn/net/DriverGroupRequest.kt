/*
 * Posts a request that carries a group id and stores the response Body, as text, in fragmentCache.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper

@Deprecated("替换为retrofit")
@StabilityInferred(parameters = 0)
class DriverGroupRequest(
    context: Context?,
    callback: NetConnectionHelper.NetCallback?,
) : NetConnection(
    context,
    false,
    false,
    "",
    callback
) {

    /**
     * Set before execute, so it holds the id of the request in flight.
     */
    var groupId: String? = null
    fun requestByGroupId(groupId: String) {
        this.groupId = groupId
        super.execute()
        // The id is appended after a comma, so groupId "12" gives "3033,12". A null list skips the
        // post and reports paramError.
        val arrayList = buildParams("3033,$groupId", 1)
        if (arrayList != null) super.postRequest(mApplication.baseSystemConfig.baseUrl, 1, arrayList) else {
            callback?.onFailure(this, NetResult.paramError())
        }
    }

    @Throws(Exception::class)
    override fun ParseData(mCode: NetResult): NetResult {
        val mJson = mCode.json
        if (null == mJson || mJson.isNull("Body")) {
        } else {
            // optString stores a Body object as its JSON text.
            val groupInfo = mJson.optString("Body")
            mApplication.fragmentCache.setGroupInfoModel(groupInfo)
            mApplication.fragmentCache.groupInfoModel
        }
        return super.ParseData(mCode)
    }
}
