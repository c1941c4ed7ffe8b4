/*
 * Request body holding a single order id, which Gson serializes under the key OrderId.
 */
package com.dradevio.baseorder.req

import com.google.gson.annotations.SerializedName
import com.milanix.beltanex.worker.req.UrlList

class OrderIdRequest(
    @field:SerializedName("OrderId")
    private val orderId: String
) : UrlList()
