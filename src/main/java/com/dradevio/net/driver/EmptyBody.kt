/*
 * Response bean that only hands the raw string to JsonBean; this class reads no fields from it.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.JsonBean

@StabilityInferred(parameters = 0)
class EmptyBody : JsonBean {

    constructor(str: String) : super(str) {
    }

}
