/*
 * Queries a red packet's current state. requestStatus encodes the packet and group ids with
 * RedPacketStatusBean and dispatches them to driverUrl. postProcess copies the reply Body into the
 * Shipment held in status. A caller can supply that Shipment through setStatus before the request,
 * and parsing then fills that same object.
 */
package com.dradevio.chatredbag.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import app.model.Shipment
import org.json.JSONObject

class RedPacketStatusRequest (context: Context?, listener: NetCallback?) : NetConnection(context, true, true, "正在提交，请稍候...", listener){
    
    /**
     * Created only on the first parse if no instance was set. A caller-supplied instance is
     * updated in place, so anyone holding it sees the new values.
     */
    private var status: Shipment? = null
    fun getStatus(): Shipment? {
        return status
    }

    fun setStatus(status: Shipment?) {
        this.status = status
    }

    /**
     * optInt gives 0 and optString gives an empty string when a key is missing, so an absent field
     * resets the stored value.
     */
    private fun parseStatus(`object`: JSONObject) {
        if (status == null) {
            status = Shipment()
        }
        status!!.width = `object`.optInt("RedPacketState")
        status!!.description = `object`.optString("StateMsg")
        status!!.quantity = `object`.optInt("IsRob")
        status!!.height = `object`.optInt("RedPacketType")
        status!!.brand = `object`.optString("SendUserName")
        status!!.color =  `object`.optString("SendUserPhoto")
        status!!.depth = `object`.optInt("PacketPayType")
    }
    
    /**
     * 发起请求
     */
    fun requestStatus(packageId: String?, GroupID: String, num : String?){
        // Only packageId and GroupID go into the command, after the "11003" code.
        val code =  RedPacketStatusBean(
            packageId,
            GroupID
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
        // A reply with no Body skips parsing, so status keeps its previous contents.
        if (body == null || body.isNull("Body")) {
            return super.postProcess(mCode)
        }
        val infoObj = body.optJSONObject("Body")
        // 红包状态
        parseStatus(infoObj)
        return super.postProcess(mCode)
    }
    
}
