/*
 * Request body with upload type "5" carrying an order ID.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName

class OrderStatusRequest(
    @SerializedName("OrderId")
    private val orderId: String
) : TypedUploadRequest("5")
