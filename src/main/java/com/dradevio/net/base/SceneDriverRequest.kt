package com.dradevio.net.base

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

/**
 * There is no describe override here. UrlRequestTask sends only its JSON.
 */
class SceneDriverRequest(
    @SerializedName("scene")
    val scene: String,
    @SerializedName("driverId")
    val driverId: String,
) : BaseBean()
