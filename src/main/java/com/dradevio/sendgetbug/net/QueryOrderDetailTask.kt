/*
 * Fetches an order's detail through the NetConnection base class. queryOrderDetail builds
 * parameters from a command code and the order id, then posts them to the configured system URL.
 * When the response comes back, ParseData decodes the response Body into orderDetail before it
 * hands off to the base parsing. Read orderDetail only after that parsing has run.
 */
package com.dradevio.sendgetbug.net

import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.alvirel.netlib.BaseNetConnection.NameValuePair
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.dradevio.order.bean.GoodsMoneyLimit
import com.dradevio.system.app.SystemConfigAccessor
import com.dradevio.util.GsonUtil

/**
 * 查询订单详情
 */
@Deprecated("替换为Retrofit")
class QueryOrderDetailTask(context: Context?, callback: NetCallback?) : NetConnection(
    context, true, false, "请稍候...", callback
) {
    var orderDetail: GoodsMoneyLimit? = null

    /**
     * 查询订单详情
     *
     * @param orderId 订单号
     */
    fun queryOrderDetail(orderId: String) {
        resetRequest()
        val params: List<NameValuePair>? = super.buildParams("3134,$orderId", 1)
        if (params != null) {
            postRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            // A null parameter list is reported to the callback as a parameter error, and no
            // request is posted.
            mCallback?.onFailure(this, NetResult.paramError())
        }
    }

    override fun ParseData(mCode: NetResult): NetResult {
        val jsonObject = mCode.json
        // orderDetail is only assigned here, so a response without a Body leaves it null or
        // holding the previous query's value.
        if (jsonObject != null && !jsonObject.isNull("Body")) {
            val bodyJsonObject = jsonObject.optString("Body")
            orderDetail = GsonUtil.fromJson(bodyJsonObject, GoodsMoneyLimit::class.java)
        }
        return super.ParseData(mCode)
    }
}
