/*
 * Callback that receives a raw JSON string and may throw JSONException.
 */
package com.dradevio.net.house

import org.json.JSONException

interface JsonParseCallback{
    @Throws(JSONException::class)
    fun onResult(json: String)
}
