/*
 * Extracts the SendMsg text from a JSON response into message.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class SendMsgBody : JsonBean {

    var message: String = ""

    constructor(str: String) : super(str) {
        val json = JSONObject(str)
        // An absent SendMsg yields an empty message, while malformed JSON throws in the
        // constructor.
        message = json.optString("SendMsg")
    }

}
