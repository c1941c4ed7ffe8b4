/*
 * Checks an order verification code through the legacy NetConnection. verifyOrderCode() joins
 * prefix 3079, the order number and the code with commas and dispatches them to the system config
 * URL; a null orderNo is written as the text null.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.content.Context
import com.alvirel.net.NetConnection
import com.alvirel.netlib.NetConnectionHelper

@Deprecated("替换为retrofit")
class OrderCodeVerifyTask(
    context: Context?,
    listener: NetConnectionHelper.NetCallback?
) : NetConnection(context, true, true, "请稍候...", listener) {
    /**
     * 订单验证码校验
     */
    fun verifyOrderCode(orderNo: String?, code: String) {
        dispatchRequest(
            SystemConfigAccessor.getSystemConfigUrl(),
            1,
            buildParams("3079,$orderNo,$code", 1)
        )
    }
}
