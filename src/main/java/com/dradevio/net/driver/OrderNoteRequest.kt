/*
 * Carries an order id and a note, serialized by Gson under the annotated names and as delimited
 * text for the data parameter.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OrderNoteRequest(
    @SerializedName("orderId") val orderId: String,
    @SerializedName("note") val note: String
) : BaseBean() {

    override fun describe(): String {
        // Order matters: orderId comes before note, after the constant.
        val requestBody = DelimitedBuilder("3027").apply {
            append(orderId)
            append(note)
        }
        return requestBody.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
