/*
 * Request body with upload type "2" carrying an order ID.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName

class OrderDetailRequest (
    @SerializedName("OrderId")
    val orderId: String
) : TypedUploadRequest("2")
