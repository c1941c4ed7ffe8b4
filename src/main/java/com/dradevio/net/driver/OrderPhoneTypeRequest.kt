/*
 * Holds an order id and an integer phone type, which Gson serializes as orderId and phoneType;
 * describe is not overridden here.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

@StabilityInferred(parameters = 0)
class OrderPhoneTypeRequest(@SerializedName("orderId")val orderId:String,
                            @SerializedName("phoneType")val phoneType:Int)  : BaseBean() {
    companion object {
        const val STABLE_BITS = 0
    }
}
