/*
 * Builds the text for function code "3108" from an order's id, assign type, source and order code,
 * appended in that order.
 */
package com.dradevio.baseorder.net

import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderOperateRequest(
    private val orderId: String,
    private val assignType: Int,
    private val source: Int,
    private val orderCode: String,
) : BaseBean() {
    val functionName: String
        get() = "3108"

    override fun describe(): String {
        val uuRequestBody = DelimitedBuilder(functionName)
        uuRequestBody.append(orderId)
        uuRequestBody.append(assignType)
        uuRequestBody.append(source)
        uuRequestBody.append(orderCode)
        return uuRequestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
