/*
 * Request body with upload type "3" carrying an order ID.
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName

class OrderNoticeRequest(
    @SerializedName("OrderId")
    val orderId: String
) : TypedUploadRequest("3")
