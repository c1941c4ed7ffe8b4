/*
 * Carries an order id and a pick code. Gson writes them as orderID and pickCode, while describe()
 * appends the id and then the code after the fixed builder argument.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 提货密码功能 3079
 *
 */
class PickCodeRequest(
    @SerializedName("orderID")
    val orderId: String,
    @SerializedName("pickCode")
    val code: String,
) : BaseBean() {

    override fun describe(): String {
        return DelimitedBuilder("3079").apply {
            append(orderId)
            append(code)
        }.toString()
    }

    /**
     * Returns describe(), so any string use of the request gives the delimited form.
     */
    override fun toString(): String = describe()

}
