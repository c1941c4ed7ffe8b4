/*
 * Builds one OrderInfoBean from a raw JSON string in the constructor. Each JSON key is copied into
 * a bean field by the fixed pairing below, and an optional Comment object becomes a button link.
 */
package com.dradevio.net.driver

import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class OrderCompleteResponse(json: String) : JsonBean(json) {

    var completeBean: OrderInfoBean? = null

    init {
        val js = JSONObject(json)
        // completeBean is never null after construction, even if every key is missing, because
        // optString returns empty strings for absent keys.
        completeBean = OrderInfoBean().also {
            it.orderId = js.optString("OrderIncome")
            it.deliveryAddress = js.optString("QrCodeType")
            it.remark = js.optString("QrCodeUrl")
            it.orderType = js.optString("RedBagMoney")
            it.pickupAddress = js.optString("ServiceTotalTime")
            it.goodsName = js.optString("LineUpAddressInfo")
            // When QrCodeContent is absent, the built-in prompt text is stored instead.
            it.goodsWeight = js.optString(
                "QrCodeContent",
                "邀请客户扫码评价\n{请对客户说：感谢您对示例配送的支持}"
            )
            it.increaseMoney = js.optString("IncreaseMoney", "")
            // The button is set only when Comment is a JSON object. In any other case the bean's
            // button is left untouched.
            js.optJSONObject("Comment")?.let(fun(json: JSONObject) {
                val button = json.optString("BtnTxt")
                val url = json.optString("Url")
                it.button = OrderInfoBean.ButtonLink(button, url)
            })
        }
    }
}
