/*
 * Reads a JSON array of drivers into PayInfo items, putting driverId into payMode and name into
 * payAmount.
 */
package com.dradevio.net.house

import com.dradevio.order.bean.PayInfo
import org.json.JSONArray
import org.json.JSONException

internal class FollowDriverListParser : JsonParseCallback {

    var drivers: ArrayList<PayInfo>? = null

    @Throws(JSONException::class)
    override fun onResult(json: String) {
        // Each call starts a new list, so drivers is non-null afterwards. It stays empty when the
        // text is not a JSON array, because that error is printed and swallowed.
        drivers = ArrayList()
        val objects: JSONArray? = try {
            JSONArray(json)
        } catch (e1: Exception) {
            e1.printStackTrace()
            null
        }
        if (objects != null) {
            for (i in 0 until objects.length()) {
                val payInfo = PayInfo().apply {
                    objects.getJSONObject(i).apply {
                        payMode = optString("driverId", "0")
                        payAmount = optString("name", "")
                    }
                }
                drivers!!.add(payInfo)
            }
        }
    }
}
