/*
 * Turns one freight order JSON object into a FreightOrderModel. parseOrder copies flat keys onto
 * the model with opt* readers, so a missing key gives the stated fallback instead of an error. It
 * then fills two optional nested blocks, award details and income protection, only when the server
 * sends them. The parser holds no state, so each call builds and returns a fresh model.
 */
package com.dradevio.net.freight.order.util

import com.milanix.beltanex.worker.model.AwardMoneyDetailInfo
import com.milanix.beltanex.worker.model.FreightOrderIncomeProtection
import com.milanix.beltanex.worker.model.FreightOrderModel
import org.json.JSONException
import org.json.JSONObject

object FreightOrderParser {

    /**
     * The JSONException comes from the JSONObject constructor when json is not a valid object.
     */
    @Throws(JSONException::class)
    fun parseOrder(json: String): FreightOrderModel {
        val orderModel = FreightOrderModel()
        JSONObject(json).apply {
            orderModel.apply {
                // Each key is copied onto the model field on its left; strings fall back to an
                // empty string and ints to 0, so a missing key never leaves a null in these
                // fields.
                orderId = optString("OrderID", "")
                toAddress = optString("Order", "")
                myDistance = optString("MyDistance", "")
                serviceType = optInt("ServiceType", 0)
                sendType = optInt("SendType", 0)

                startAddress = optString("StartAddress", "")
                destination = optString("Destination", "")
                hint = optString("IsSubscribe", "")
                pickupAddress = optString("SubscribeTime", "")
                freightMoney = optString("FreightMoney", "")
                startPointLocation = optString("StartPointLocation", "")
                endPointLocation = optString("EndPointLocation", "")
                goodsType = optString("GoodsType", "")
                orderType = optInt("OrderType", 0)
                remark = optString("Note", "")
                sysTime = optString("SysTime", "")
                userStartAddress = optString("UserStartAddress", "")
                userDestination = optString("UserDestination", "")
                cityConfigVer = optInt("CityConfigVer", 0)
                orderSource = optInt("OrderSource", 0)
                distance = optString("Distance", "")
                state = optInt("State", 0)
                acceptTime = optString("AccepTime", "")
                pickupTime = optString("arriveTime", "")
                deliveryTime2 = optString("takeTime", "")
                orderTitle2 = optString("deliveryTime", "")
                cityId = optInt("CityID", 0)
                cityName = optString("CityName", "")
                serviceType2 = optString("SenderName", "")
                payType2 = optString("FinishTime", "")
                remarks = optString("CancelTime", "")
                receiverName = optString("ReceiverName", "")
                closeConfirmCode = optInt("CloseConfirmCode", 0)
                verCode = optString("VerCode", "")
                realSenderPhone = optString("RealSenderPhone", "")
                realReceiverPhone = optString("RealReceiverPhone", "")
                goodsType2 = optString("TypeTransport", "")
                // A missing or negative RobCountdown becomes 5. An absent key reads as -1, fails
                // the check and turns into 5, while a value of 0 or 12 is kept as is.
                robCountdown = optInt("RobCountdown", -1).takeIf { it >= 0 } ?: 5
                payComplete = optInt("PayComplete", 0)
                // attachmentList is copied element by element as strings. When the key is missing
                // or is not an array, the field gets an empty array rather than null.
                photos2 = optJSONArray("attachmentList")?.run {
                    Array(length()) { optString(it) }
                } ?: emptyArray()
                isShowDistance = optString("IsShowDistance", "")
                timeNote = optString("TimeNote", "")
                showPhone = optInt("ShowPhone", 0)
                specialVocabularyTips = optString("SpecialVocabularyTips", "")
            }

            // The award block is optional; when it is absent, awardInfo on the model is left
            // untouched.
            val awardObject = optJSONObject("AwardMoneyDetailInfo")
            if (awardObject != null) {
                val awardInfo = AwardMoneyDetailInfo()
                awardInfo.remark = awardObject.optString("AwardSummary", "")

                // SubjectName becomes each detail's title and Money its content, in array order. A
                // block without AwardDetailList still gets an empty list rather than null.
                val detailArray = awardObject.optJSONArray("AwardDetailList")
                if (detailArray != null) {
                    val detailList = java.util.ArrayList<AwardMoneyDetailInfo.AwardDetail>()
                    for (i in 0 until detailArray.length()) {
                        val itemObject = detailArray.optJSONObject(i)
                        val awardDetail = AwardMoneyDetailInfo.AwardDetail()
                        awardDetail.title = itemObject.optString("SubjectName", "")
                        awardDetail.content = itemObject.optString("Money", "")
                        detailList.add(awardDetail)
                    }
                    awardInfo.awardDetails = detailList
                } else {
                    awardInfo.awardDetails = emptyList()
                }
                orderModel.awardInfo = awardInfo
            }

            orderModel.apply {
                creatorCanCall = optInt("CreatorCanCall", 0)
                senderCanCall = optInt("SenderCanCall", 0)
            }
            // Income protection is set only when IncomeProtectionAuditVO is present, mapping its
            // State, Url and Text keys onto type, description and title.
            val followObject = optJSONObject("IncomeProtectionAuditVO")
            if (followObject != null) {
                orderModel.incomeProtection = FreightOrderIncomeProtection().apply {
                    protectionType = followObject.optInt("State", 0)
                    protectionDesc = followObject.optString("Url", "")
                    protectionTitle = followObject.optString("Text", "")
                }
            }
            // optString without a fallback still returns an empty string for a missing Text key.
            orderModel.statusText = optString("Text")
        }
        return orderModel
    }
}
