package com.dradevio.baseorder.net

import android.content.Context
import com.alvirel.common.CommonUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.order.utils.OrderJsonParser
import com.dradevio.system.app.SystemConfigAccessor
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.model.ButtonEvent
import org.json.JSONObject

/**
 * 获取订单详情. Until a reply with a Body arrives, orderModel is the model the caller passed in.
 */
@Deprecated("替换为retrofit")
class OrderDetailTask(context: Context?, showMsg: Boolean, isPost: Boolean, callback: NetCallback?) :
    NetConnection(context, showMsg, isPost, "正在获取，请稍候...", callback) {

    var orderModel: OrderModel? = null

    /** The order id of the last request. */
    var orderNo: String? = null

    /** Where the last request came from (requestOrder's from); -1 is the smart-assign and recommended-order popups, 5 the
     * changed-order page. */
    private var from = 0

    /** VoiceState of the last reply's Body; null when the reply had none. */
    var voiceState: Int? = null

    /** A first load shows the wait message; refreshes do not. */
    fun setPreload(preload: Boolean) {
        showMsg = preload
    }

    /**
     * @param from 请求来源
     * @param orderCode 取件码，可为空
     */
    fun requestOrder(
        orderId: String, from: Int, category: Int, sortOrder: Int, model: OrderModel?, serviceType: Int,
        orderCode: String? = null
    ) {
        send(orderId, model, from, "$from,$category,$sortOrder,$serviceType,${CommonUtils.nullToEmpty(orderCode)}")
    }

    fun requestOrderWithRadius(orderId: String, from: Int, model: OrderModel?, serviceType: Int, subOrderIds: String?) {
        send(orderId, model, from, "$from,0,0,$serviceType,${CommonUtils.nullToEmpty(subOrderIds)}")
    }

    private fun send(orderId: String, model: OrderModel?, from: Int, rest: String) {
        super.onPrepare()
        orderNo = orderId
        this.from = from
        orderModel = model
        voiceState = null
        val vars = buildParams("3006,$orderId,$rest", 1)
        if (vars != null) {
            dispatchRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, vars)
        } else {
            listener?.onFailure(this, NetResult.paramError())
        }
    }

    override fun handleResponse(nr: NetResult): NetResult {
        val body = nr.json?.optJSONObject("Body")
        if (body != null && body.has("VoiceState")) {
            voiceState = body.optInt("VoiceState")
        }
        return super.handleResponse(nr)
    }

    @Throws(Exception::class)
    override fun postProcess(mCode: NetResult): NetResult {
        val json = mCode.json
        if (json != null && !json.isNull("Body")) {
            orderModel = parseOrder(json.optJSONObject("Body"))
        }
        return super.postProcess(mCode)
    }

    private fun parseOrder(jo: JSONObject): OrderModel {
        val model = OrderModel()
        model.orderId = jo.optString("OrderID")
        model.orderNo = jo.optString("OrderID")
        model.toAddress = jo.optString("Order")
        model.fromAddress = jo.optString("OrderID")
        model.level = jo.optInt("ServiceType", 0)
        model.serviceType = model.level
        model.payStatus = jo.optInt("SendType", 0)
        model.sendType = model.payStatus
        model.orderType = jo.optInt("State")
        model.state = model.orderType
        model.status = jo.optInt("OrderType", 0)
        model.hint = jo.optString("IsSubscribe", "0")
        model.title = jo.optString("GoodsType")
        model.startAddress = jo.optString("StartAddress")
        model.userStartAddress = jo.optString("UserStartAddress")
        model.destination = jo.optString("Destination")
        model.userDestination = jo.optString("UserDestination")
        // The address views read the addresses where the list parser stores them.
        model.receiverName = model.startAddress
        model.receiverPhone = model.userStartAddress
        model.senderAddress = model.destination
        model.receiverAddress = model.userDestination
        if (from == -1) {
            // The popups' address view (SpeakOrderAddressView) reads the start in senderAddress and senderName,
            // the destination in receiverAddress and receiverNote, and whether to show its distance in deliveryTime
            // (shown unless the reply says otherwise, as the list parser reads IsShowDistance).
            model.senderAddress = model.startAddress
            model.senderName = model.userStartAddress
            model.receiverAddress = model.destination
            model.receiverNote = model.userDestination
            model.deliveryTime = jo.optString("IsShowDistance", "1")
        }
        model.startPointLocation = jo.optString("StartPointLocation", "0,0")
        model.endPointLocation = jo.optString("EndPointLocation", "0,0")
        // The detail map, navigation and timeout views read the points and the booked time
        // under these names.
        model.goodsDesc = model.startPointLocation
        if ((model.sendType == 4 || model.sendType == 6 || model.sendType == 7) && model.state == 6) {
            // A wait-help order in service: its timer (WaitOrderDetailProcess) reads the service's end here.
            model.goodsDesc = jo.optString("ExpectedFinishTime")
        }
        model.goodsTypeName = model.endPointLocation
        model.pickupAddress = jo.optString("SubscribeTime")
        if (from == 5) {
            // The changed-order page's address rows (OrderAddressChangedView) read the start in pickupAddress and the
            // destination in city and receiverNote; its top lines (OrderChangedDialog2) startAddress and endAddress.
            model.pickupAddress = model.startAddress
            model.city = model.destination
            model.receiverNote = model.userDestination
            model.endAddress = model.destination
        }
        model.myDistance = jo.optString("MyDistance")
        // The address views read the distance texts as the list parser stores them.
        model.senderCity = jo.optString("Distance", "未知")
        // A wait-help order's service length in minutes (WaitOrderDetailProcess), as the order parser stores it.
        model.distance = jo.optString("Distance", "")
        model.lineUpTimeInfo = jo.optString("lineUpTimeInfo")
        model.receiverCity = model.myDistance
        model.freightMoney = jo.optString("FreightMoney")
        model.shortOrderNum = jo.optString("ShortOrderNum")
        model.cityId = jo.optInt("CityID", 0)
        // The city rules are looked up by remark2 (city name) and estimatedTime (city id).
        model.remark2 = jo.optString("CityName")
        model.estimatedTime = model.cityId
        model.tips = OrderJsonParser.parseDynamicTips(jo, null)
        model.icon = jo.optString("SpecialNote", "")
        model.senderPhone = jo.optString("senderPhone")
        model.receiverPhone2 = jo.optString("receiverPhone")
        // The pickup and delivery phones, which the address views read as the freight parsers store them.
        model.dispatchInfo = jo.optString("RealSenderPhone", "")
        model.pickupPhone = jo.optString("RealReceiverPhone", "")
        // The fee and the receiver's code, where the order views read them (as the freight parsers store them).
        model.pickupCode = model.freightMoney
        model.goodsCategory = jo.optString("VerCode")
        model.noteText = jo.optString("Note")
        model.remark = model.noteText
        model.setServerTime(jo.optString("SysTime"))
        // The changed-order page's action button.
        model.buttonEvent = jo.optJSONObject("ButtonEvent")?.let { b ->
            ButtonEvent().apply {
                buttonType = b.optInt("ButtonType")
                text = b.optString("Text")
                position = b.optInt("Position")
                eventCode = b.optInt("EventCode")
            }
        }
        return model
    }
}
