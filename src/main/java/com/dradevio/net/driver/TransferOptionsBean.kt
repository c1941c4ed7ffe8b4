/*
 * Parses transfer reasons and transfer types from JSON into two lists, filled once at
 * construction; malformed top-level JSON throws.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 功能：静默抢单转单跳转数据
 */
class TransferOptionsBean(json: String) : JsonBean(json) {
    // 转单原因
    val reasonList = mutableListOf<DriverTransferInfo>()

    // 转单类型
    val transferTypeList = mutableListOf<TransferConfig>()

    /**
     * A missing ReasonList or TransferTypeList leaves that list empty instead of failing.
     */
    init {
        // 使用 JSONObject 进行解析
        val jsonObject = JSONObject(json)

        // 解析 ReasonList（转单原因）
        jsonObject.optJSONArray("ReasonList")?.let { reasonArray ->
            for (i in 0 until reasonArray.length()) {
                // getJSONObject throws if an element is not an object; absent fields default to a
                // code of -1 and an empty reason.
                reasonArray.getJSONObject(i).let { item ->
                    val reason = DriverTransferInfo(
                        transferCode = item.optInt("TransferReasonType", -1),
                        transferReason = item.optString("TransferReason", ""),
                    )
                    reasonList.add(reason)
                }
            }
        }

        // 解析 TransferTypeList（转单类型）
        jsonObject.optJSONArray("TransferTypeList")?.let { typeArray ->
            for (i in 0 until typeArray.length()) {
                // enabled is true only when NeedPayMoney equals 1, so 0 or 2 both give false; a
                // missing TransferType becomes 0.
                typeArray.getJSONObject(i).let { item ->
                    val transfer = TransferConfig(
                        mode = item.optInt("TransferType", 0),
                        enabled = item.optInt("NeedPayMoney", 0) == 1,
                    )
                    transferTypeList.add(transfer)
                }
            }
        }
    }
}
