/*
 * Posts a packet query to the driver URL and maps the JSON Body of the response into a fresh
 * PacketInfo held in packetInfo. requestRedPacket starts the exchange and keeps its code in
 * requestCode so it can be read alongside the result.
 */
package com.dradevio.redbag.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.redbag.activity.CountDownPacketActivity.PacketInfo

class RedBagRequest(context: Context?, callback: NetCallback?) : NetConnection(
    context, true, false, "正在请求,请稍后...", callback
) {
    var requestCode = 0
    var packetInfo: PacketInfo? = null

    fun requestRedPacket(code: Int, redPacketId: String) {
        requestCode = code
        val params: List<NameValuePair>? =
            super.buildParams("3063," + code + "," + redPacketId, 1)
        if (params != null) {
            super.postData(
                mApp.getUrlConfig().driverUrl,
                1,
                params
            )
        } else {
            // When buildParams returns null, nothing is sent and the callback gets a parameter
            // error at once.
            mCallback?.onFail(this, NetResult.paramError())
        }
    }

    @Throws(Exception::class)
    protected override fun ParseData(mCode: NetResult): NetResult {
        // A new PacketInfo replaces the old one on every parse, so a missing or null Body leaves
        // only its own defaults, and absent keys take the fallbacks below.
        packetInfo = PacketInfo()
        val json = mCode.json
        if (json != null && !json.isNull("Body")) {
            val body = json.optJSONObject("Body")
            if (body != null) {
                packetInfo?.count = body.optInt("RedPacketCode", 1)
                packetInfo?.type = body.optInt("RedPacketState", 0)
                packetInfo?.title = body.optString("RedPacketNote", "")
                packetInfo?.moneyText = body.optString("RedPacketMoney", "")
                packetInfo?.money = body.optInt("RedPacketType", 0)
                packetInfo?.tipCount = body.optInt("TargetOrderNum", 0)
                packetInfo?.total = body.optInt("FinishedOrderNum", 0)
                packetInfo
                    ?.remainSeconds = body.optInt("SurplusOfRedPacket", 0)
                packetInfo?.tip = body.optString("SysTime", "")
                packetInfo?.bagCount = body.optInt("RedPacketCountdown", 0)
                packetInfo?.nextAction = body.optString("RedPacketTitle", "")
            }
        }
        return super.ParseData(mCode)
    }
}
