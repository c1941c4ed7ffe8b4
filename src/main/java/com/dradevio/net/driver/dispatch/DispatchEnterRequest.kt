/*
 * Request body for the arrival report, serialized by Gson under the keys shown.
 */
package com.dradevio.net.driver.dispatch

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

/**
 * Both values are fixed at construction, and enterOrExist is passed through unchecked.
 */
class DispatchEnterRequest(
        /**
         * 站点id
         */
        @SerializedName("taskNum") val taskNum: String,
        /**
         * 到达类型
         */
        @SerializedName("enterOrExist") val enterOrExist: Int
) : BaseBean()
