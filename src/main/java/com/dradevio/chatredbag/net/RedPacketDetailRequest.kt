/*
 * Fetches a red packet's details and one page of its grab log from the server. requestGrabLog
 * builds a comma-joined command, turns it into params with buildParams and dispatches it to
 * driverUrl. When the reply arrives, postProcess copies the JSON Body into detail and grabRecords
 * and then hands the result to the base class. Callers read both fields afterwards, because
 * postProcess is the only place that writes them.
 */
package com.dradevio.chatredbag.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import app.model.OrderInfo
import app.model.Route
import org.json.JSONObject

class RedPacketDetailRequest (context: Context?, listener: NetCallback?) : NetConnection(context, false, true, "正在提交，请稍候...", listener){
    
    /**
     * Stays null until a reply with a non-null Body is parsed. Each such reply replaces it with a
     * new OrderInfo.
     */
    var detail : OrderInfo? = null
    
    /**
     * Cleared and refilled on every parsed reply, so it holds only the latest page. Records keep
     * the order of the GrabLog array.
     */
    var grabRecords : MutableList<Route> = mutableListOf()

    /**
     * Maps one GrabLog entry onto Route fields. With org.json opt getters, a missing key gives an
     * empty string for strings, NaN for GrabMoney (no fallback is given) and 0 for IsBest.
     */
    private fun parseGrabRecord(`object`: JSONObject) : Route {
        val record = Route()
        record.endCity = `object`.optString("UserName")
        record.carrier = `object`.optString("GrabTime")
        record.distance = `object`.optDouble("GrabMoney")
        record.stops = `object`.optInt("IsBest")
        record.startCity = `object`.optString("UserPhoto")
        return record
    }

    /**
     * 发起请求
     */
    fun requestGrabLog(PacketID: String, GroupID: String, pageIndex: String){
        // For example, PacketID "p1", GroupID "g9" and pageIndex "2" give "11004,p1,g9,2,20". The
        // trailing 20 is fixed in the code.
        val code =  "11004,$PacketID,$GroupID,$pageIndex,20"
        // The request is reset before its params are built, so nothing is carried over from an
        // earlier call.
        super.resetRequest()
        val params = buildParams(code, 1)
        // When buildParams returns null, nothing is sent and the callback gets paramError instead.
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
        // A reply with no Body skips parsing, so detail and grabRecords keep their previous
        // values.
        if (body == null || body.isNull("Body")) {
            return super.postProcess(mCode)
        }
        val infoObj = body.optJSONObject("Body")
        val orderInfo = OrderInfo()
        // detail is assigned before its fields are filled. If parsing throws partway, the object
        // is left half filled.
        detail = orderInfo
        // 自己抢到的金额
        orderInfo.weight = infoObj.optDouble("MyGrabMoney", 0.0)
        // 发送方头像信息
        orderInfo.label = infoObj.optString("SendUserPhoto")
        // 发送方姓名
        orderInfo.title = infoObj.optString("SendUserName")
        // 红包口号
        orderInfo.address = infoObj.optString("RedPacketName")
        // 红包留言
        orderInfo.note = infoObj.optString("Note")
        // 红包状态
        orderInfo.count = infoObj.optInt("RedPacketState")
        // 红包支付类型
        orderInfo.priority = infoObj.optInt("PacketPayType")
        // getJSONArray throws if GrabLog is missing or is not an array. postProcess declares
        // Exception, so that error leaves this method and grabRecords is not cleared.
        val logs = infoObj.getJSONArray("GrabLog")
        grabRecords.clear()
        val size = logs.length()
        for (i in 0 until size) {
            val log = logs.getJSONObject(i)
            grabRecords.add(parseGrabRecord(log))
        }
        return super.postProcess(mCode)
    }
    
}
