/*
 * Request body for leaving a site; it carries only the taskNum key.
 */
package com.dradevio.net.driver.dispatch

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean

class DispatchExitRequest(
        /**
         * 站点id
         */
        @SerializedName("taskNum") val taskNum: String
) : BaseBean()
