/*
 * Gson request body carrying an order id, serialized under the key OrderId.
 */
package order

import com.google.gson.annotations.SerializedName
import com.milanix.beltanex.worker.req.UrlList

class OrderRequest : UrlList {

    /**
     * OrderId : 订单ID
     */
    @SerializedName("OrderId")
    val orderId: String

    constructor(orderId: String) {
        this.orderId = orderId
    }
}
