/*
 * Hands the JSON string to JsonBean unchanged and declares nothing beyond that.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.JsonBean

@StabilityInferred(parameters = 0)
class DriverExtraBean(json: String)  : JsonBean(json){
    companion object {
        const val STABLE_BITS = 0
    }
}
