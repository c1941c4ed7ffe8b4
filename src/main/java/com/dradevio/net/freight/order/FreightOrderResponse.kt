/*
 * Builds one FreightOrderModel from an order detail reply. The init block parses the string with
 * org.json and copies each key into a model field or setter, in a fixed order. The mapping goes by
 * key, not by matching names: for example, OrderID fills fromAddress and SenderName fills
 * serviceType2. Every scalar read uses optString or optInt, so a missing key yields "" or 0
 * instead of failing. Only a string that is not a JSON object makes JSONObject throw
 * JSONException. The superclass JsonBean receives the same string before this init block runs.
 */
package com.dradevio.net.freight.order

import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.AwardMoneyDetailInfo
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class FreightOrderResponse(json: String) : JsonBean(json) {
    /**
     * Created with no arguments and filled in place by the init block; the reference itself never
     * changes.
     */
    val orderModel: FreightOrderModel = FreightOrderModel()

    init {
        val jsonObject = JSONObject(json)
        orderModel.fromAddress = jsonObject.optString("OrderID", "")
        orderModel.toAddress = jsonObject.optString("Order", "")
        orderModel.myDistance = jsonObject.optString("MyDistance", "")
        orderModel.level = jsonObject.optInt("ServiceType", 0)
        orderModel.payStatus = jsonObject.optInt("SendType", 0)
        orderModel.setStartAddress(jsonObject.optString("StartAddress", ""))
        orderModel.destination = jsonObject.optString("Destination", "")
        orderModel.hint = jsonObject.optString("IsSubscribe", "")
        orderModel.setPickupAddress(jsonObject.optString("SubscribeTime", ""))
        orderModel.setPickupCode(jsonObject.optString("FreightMoney", ""))
        orderModel.startPointLocation = jsonObject.optString("StartPointLocation", "")
        orderModel.endPointLocation = jsonObject.optString("EndPointLocation", "")
        orderModel.title = jsonObject.optString("GoodsType", "")
        orderModel.status = jsonObject.optInt("OrderType", 0)
        orderModel.remark = jsonObject.optString("Note", "")
        orderModel.setServerTime(jsonObject.optString("SysTime", ""))
        orderModel.userStartAddress = jsonObject.optString("UserStartAddress", "")
        orderModel.userDestination = jsonObject.optString("UserDestination", "")
        orderModel.setPriceLevel(jsonObject.optInt("CityConfigVer", 0))
        orderModel.setSendStatus(jsonObject.optInt("OrderSource", 0))
        orderModel.setDistance(jsonObject.optString("Distance", ""))
        // State goes to orderType while OrderType went to status above; keep the two apart when
        // editing.
        orderModel.orderType = jsonObject.optInt("State", 0)
        orderModel.setAddrRemark(jsonObject.optString("AccepTime", ""))
        orderModel.pickupTime = jsonObject.optString("arriveTime", "")
        orderModel.deliveryTime2 = jsonObject.optString("takeTime", "")
        orderModel.orderTitle2 = jsonObject.optString("deliveryTime", "")
        orderModel.cityId = jsonObject.optInt("CityID", 0)
        orderModel.setCityName(jsonObject.optString("CityName", ""))
        orderModel.serviceType2 = jsonObject.optString("SenderName", "")
        orderModel.setFinishTime(jsonObject.optString("ReceiverName", ""))
        orderModel.setOrderMode(jsonObject.optInt("CloseConfirmCode", 0))
        orderModel.setGoodsCategory(jsonObject.optString("VerCode", ""))
        orderModel.setDispatchInfo(jsonObject.optString("RealSenderPhone", ""))
        orderModel.setPickupPhone(jsonObject.optString("RealReceiverPhone", ""))
        orderModel.goodsType2 = jsonObject.optString("TypeTransport", "")
        // Negative countdowns are replaced by 5 before reaching setStatus3: -3 becomes 5, 0 stays
        // 0 and 12 stays 12.
        val robCountdown = jsonObject.optInt("RobCountdown", 0)
        orderModel.setStatus3(if (robCountdown < 0) 5 else robCountdown)
        orderModel.setSendMode(jsonObject.optInt("PayComplete", 0))
        // attachmentList becomes photos2; a missing array gives an empty array, never null.
        val attachmentList = jsonObject.optJSONArray("attachmentList")
        if (attachmentList != null) {
            // The array is pre-filled with empty strings, then each slot takes the element's text.
            // For example, ["a.jpg","b.jpg"] gives a two-slot array in the same order.
            val arr = Array(attachmentList.length()) { "" }
            for (i in 0 until attachmentList.length()) {
                arr[i] = attachmentList.optString(i)
            }
            orderModel.photos2 = arr
        } else {
            orderModel.photos2 = emptyArray()
        }
        orderModel.setDeliveryTime(jsonObject.optString("IsShowDistance", ""))
        orderModel.subtitle = jsonObject.optString("TimeNote", "")
        orderModel.flag = jsonObject.optInt("ShowPhone", 0)
        orderModel.setDeliveryAddr(jsonObject.optString("VoiceInfo", ""))
        orderModel.setInsuranceNo(jsonObject.optString("SpecialVocabularyTips", ""))
        // Award details are set only when the AwardMoneyDetailInfo object is present; otherwise
        // setAwardInfo is not called and the model keeps whatever it had.
        val awardObj = jsonObject.optJSONObject("AwardMoneyDetailInfo")
        if (awardObj != null) {
            val awardInfo = AwardMoneyDetailInfo().apply {
                remark = awardObj.optString("AwardSummary", "")
                // Each AwardDetailList entry maps SubjectName to title and Money to content,
                // keeping list order; a missing list gives an empty awardDetails.
                val detailsArr = awardObj.optJSONArray("AwardDetailList")
                if (detailsArr != null) {
                    val detailList = mutableListOf<AwardMoneyDetailInfo.AwardDetail>()
                    for (i in 0 until detailsArr.length()) {
                        val item = detailsArr.optJSONObject(i)
                        detailList.add(
                            AwardMoneyDetailInfo.AwardDetail().apply {
                                title = item.optString("SubjectName", "")
                                content = item.optString("Money", "")
                            }
                        )
                    }
                    awardDetails = detailList
                } else {
                    awardDetails = emptyList()
                }
            }
            orderModel.setAwardInfo(awardInfo)
        }
        // CreatorCanCall and SenderCanCall go to setSortType and setServiceType, 0 when absent.
        orderModel.setSortType(jsonObject.optInt("CreatorCanCall", 0))
        orderModel.setServiceType(jsonObject.optInt("SenderCanCall", 0))
    }
}
