/*
 * Request body with upload type "7" carrying an order ID and the real paid goods money, which
 * defaults to "-1".
 */
package com.dradevio.net.upload.request

import com.google.gson.annotations.SerializedName

class PayGoodsRequest(
    @SerializedName("RealPayGoodsMoney")
    private var RealPayGoodsMoney: String ="-1",
    @SerializedName("OrderId")
    private var OrderId: String,
) : TypedUploadRequest("7")
