/*
 * Turns one order-detail JSON object into a single FreightOrderModel while the constructor runs.
 * Every scalar is read with optString or optInt and a default, so a missing key gives "" or 0
 * instead of an exception. Two navigation titles fall back to address fields already set, so those
 * addresses must be read first. The nested attachment, time and award structures become arrays or
 * lists, and missing ones become empty collections. The one exception is the award info, which is
 * only assigned when the key is present.
 */
package com.dradevio.net.freight.order

import com.milanix.beltanex.worker.model.AwardMoneyDetailInfo
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.model.FreightOrderTime
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 *  描述：订单详情数据响应 {OrderData}
 */
class OrderDetailResponse(json: String) : JsonBean(json) {
    /**
     * Created empty here and filled entirely by init. Callers read the parsed order from this
     * field.
     */
    val orderModel = FreightOrderModel()

    init {
        // Throws JSONException on malformed input, so no response object is produced in that case.
        val jsonObject = JSONObject(json)
        // 基础字段
        orderModel.fromAddress = jsonObject.optString("OrderID", "")
        orderModel.toAddress = jsonObject.optString("Order", "")
        orderModel.myDistance = jsonObject.optString("MyDistance", "")
        // optInt also accepts numeric strings, so "2" yields 2, while non-numeric text yields the
        // default 0.
        orderModel.level = jsonObject.optInt("ServiceType", 0)
        orderModel.payStatus = jsonObject.optInt("SendType", 0)
        orderModel.startAddress = jsonObject.optString("StartAddress", "")
        orderModel.destination = jsonObject.optString("Destination", "")
        orderModel.hint = jsonObject.optString("IsSubscribe", "")
        orderModel.pickupAddress = jsonObject.optString("SubscribeTime", "")
        orderModel.pickupCode = jsonObject.optString("FreightMoney", "")
        orderModel.startPointLocation = jsonObject.optString("StartPointLocation", "")
        orderModel.endPointLocation = jsonObject.optString("EndPointLocation", "")
        orderModel.title = jsonObject.optString("GoodsType", "")
        orderModel.status = jsonObject.optInt("OrderType", 0)
        orderModel.remark = jsonObject.optString("Note", "")
        // The raw SysTime string, or "" when it is absent, goes through setServerTime instead of a
        // plain property assignment.
        orderModel.setServerTime(jsonObject.optString("SysTime", ""))
        orderModel.userStartAddress = jsonObject.optString("UserStartAddress", "")
        orderModel.userDestination = jsonObject.optString("UserDestination", "")
        orderModel.priceLevel = jsonObject.optInt("CityConfigVer", 0)
        orderModel.sendStatus = jsonObject.optInt("OrderSource", 0)
        orderModel.distance = jsonObject.optString("Distance", "")
        orderModel.orderType = jsonObject.optInt("State", 0)

        // 状态字段
        orderModel.addrRemark = jsonObject.optString("AccepTime", "")
        // These timestamps are kept as raw strings, and no date parsing happens here.
        orderModel.pickupTime = jsonObject.optString("arriveTime", "")
        orderModel.deliveryTime2 = jsonObject.optString("takeTime", "")
        orderModel.orderTitle2 = jsonObject.optString("deliveryTime", "")

        // 其他字段
        orderModel.estimatedTime = jsonObject.optInt("CityID", 0)
        orderModel.cityName = jsonObject.optString("CityName", "")
        orderModel.serviceType2 = jsonObject.optString("SenderName", "")
        orderModel.finishTime = jsonObject.optString("ReceiverName", "")
        orderModel.orderMode = jsonObject.optInt("CloseConfirmCode", 0)
        orderModel.goodsCategory = jsonObject.optString("VerCode", "")
        orderModel.dispatchInfo = jsonObject.optString("RealSenderPhone", "")
        orderModel.pickupPhone = jsonObject.optString("RealReceiverPhone", "")
        orderModel.goodsType2 = jsonObject.optString("TypeTransport", "")
        val t = jsonObject.optInt("RobCountdown", 0)
        // Negative countdown values are replaced by 5. For example, -1 becomes 5, while 0 and 30
        // pass through unchanged.
        orderModel.status3 = if (t < 0) 5 else t
        // Without StartDelivery, goodsWeight (the navigation row's title on the way to the pickup)
        // reuses startAddress, so startAddress must be assigned above this point.
        if (jsonObject.has("StartDelivery")) {
            // has() decides the branch, so a present but empty StartDelivery stays empty instead
            // of falling back.
            orderModel.goodsWeight = jsonObject.optString("StartDelivery", "")
        } else {
            orderModel.goodsWeight = orderModel.startAddress
        }

        // Same fallback pattern: without PlaceDelivery, mobile (the title on the way to the
        // destination) copies destination.
        if (jsonObject.has("PlaceDelivery")) {
            // Likewise, a present PlaceDelivery wins even when its value is empty.
            orderModel.mobile = jsonObject.optString("PlaceDelivery", "")
        } else {
            orderModel.mobile = orderModel.destination
        }
        orderModel.sendMode = jsonObject.optInt("PayComplete", 0)
        orderModel.deliveryAddr = jsonObject.optString("VoiceInfo", "")

        // 附件列表
        jsonObject.optJSONArray("attachmentList")?.let { arr ->
            orderModel.photos2 = Array(arr.length()) { "" }
            // The array is pre-sized with empty strings and each slot is then overwritten in
            // order. As a result, photos2 matches the attachment count.
            for (i in 0 until arr.length()) {
                // photos2 is assigned just before the loop, which is why !! is used here.
                orderModel.photos2!![i] = arr.optString(i)
            }
        } ?: run {
            // A missing attachmentList gives an empty array, not null.
            orderModel.photos2 = emptyArray()
        }

        // 订单时间列表
        jsonObject.optJSONArray("OrderTimeList")?.let { arr ->
            orderModel.times = Array(arr.length()) { FreightOrderTime("", "") }
            // Each OrderTimeList entry becomes a FreightOrderTime built from its TimeName and Time
            // values, keeping server order. This replaces every placeholder from the pre-sized
            // array.
            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i)
                orderModel.times?.set(
                    i,
                    FreightOrderTime(
                        o.optString("TimeName"),
                        o.optString("Time")
                    )
                )
            }
        } ?: run {
            // A missing OrderTimeList likewise yields an empty array.
            orderModel.times = emptyArray()
        }

        // 订单显示字段
        orderModel.deliveryTime = jsonObject.optString("IsShowDistance", "")
        orderModel.subtitle = jsonObject.optString("TimeNote", "")
        orderModel.flag = jsonObject.optInt("ShowPhone", 0)
        orderModel.insuranceNo = jsonObject.optString("SpecialVocabularyTips", "")

        // 激励奖详情
        jsonObject.optJSONObject("AwardMoneyDetailInfo")?.let { obj ->
            val awardInfo = AwardMoneyDetailInfo()
            // awardInfo is only built when AwardMoneyDetailInfo is a JSON object. Otherwise
            // orderModel keeps whatever awardInfo it had on construction. A missing AwardSummary
            // becomes "".
            awardInfo.remark = obj.optString("AwardSummary", "")
            // 列表为数组
            obj.optJSONArray("AwardDetailList")?.let { arr ->
                val array = arrayListOf<AwardMoneyDetailInfo.AwardDetail>()
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i)
                    val obj2 = AwardMoneyDetailInfo.AwardDetail()
                    // Each detail keeps SubjectName as its title and Money as its content, both as
                    // text.
                    obj2.title = o.optString("SubjectName", "")
                    obj2.content = o.optString("Money", "")
                    array.add(obj2)
                }
                awardInfo.awardDetails = array
            } ?: run {
                // A missing AwardDetailList gives an empty list, while the summary is still kept.
                awardInfo.awardDetails = emptyList()
            }
            orderModel.awardInfo = awardInfo
        }

        // Both keys are read as ints and default to 0 when absent.
        orderModel.sortType = jsonObject.optInt("CreatorCanCall", 0)
        orderModel.serviceType = jsonObject.optInt("SenderCanCall", 0)
    }
}
