/*
 * Submits a grab for a red packet. requestGrab encodes its arguments with RedPacketGrabBean and
 * dispatches them to driverUrl. postProcess stores the amount won and the server's message from
 * the reply Body in grabMoney and message.
 */
package com.dradevio.chatredbag.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import org.json.JSONObject

class RedPacketGrabRequest (context: Context?, listener: NetCallback?) : NetConnection(context, true, false, "正在提交，请稍候...", listener){

    //抢红包的金额
    var grabMoney : Double = 0.0
    //服务器返回的提示语
    var message : String = ""
    
    /**
     * The explicit 0.0 fallback means a missing GrabMoney gives 0.0 rather than NaN. A missing
     * Message gives an empty string.
     */
    private fun parseGrabResult(`object`: JSONObject) {
        // 抢到的红包金额
        grabMoney = `object`.optDouble("GrabMoney", 0.0)
        // 提示语
        message = `object`.optString("Message")
    }
    
    /**
     * 发起请求
     */
    fun requestGrab(packageId: String?, GroupID: String, num : String?, type : Int){
        // The num argument fills the bean's password slot.
        val code =  RedPacketGrabBean(
            packageId,
            GroupID,
            num,
            type
        ).toString()
        super.resetRequest()
        val params = buildParams(code, 1)
        if (params != null) {
            super.dispatchResult(mApp.getUrlConfig().driverUrl,1,params)
        } else {
            if (this.mCallback != null) {
                this.mCallback.onFailure(this, NetResult.paramError())
            }
        }
    }

    @Throws(Exception::class)
    override fun postProcess(mCode: NetResult): NetResult {
        val body = mCode.json
        // A reply with no Body leaves grabMoney and message as they were from the last parsed
        // reply.
        if (body == null || body.isNull("Body")) {
            return super.postProcess(mCode)
        }
        val infoObj = body.optJSONObject("Body")
        parseGrabResult(infoObj)
        return super.postProcess(mCode)
    }
    
}
