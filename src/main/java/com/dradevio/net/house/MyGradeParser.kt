/*
 * Collects the driver's grade badge into levelList, using levelPhoto as the icon title and
 * levelH5Url as the icon URL.
 */
package com.dradevio.net.house

import app.profile.UserProfile.GiftItem
import org.json.JSONException
import org.json.JSONObject

internal class MyGradeParser : JsonParseCallback {

    val levelList: MutableList<GiftItem> = ArrayList()

    @Throws(JSONException::class)
    override fun onResult(json: String) {
        JSONObject(json).apply {
            // Only a true showStatus adds an item. The list is never cleared, so each such call
            // appends one more.
            if (optBoolean("showStatus", false)) {
                val giftItem = GiftItem()
                val levelTitle = optString("levelPhoto", "")
                val levelUrl = optString("levelH5Url", "")
                giftItem.apply {
                    iconTitle = levelTitle
                    iconUrl = levelUrl
                }
                levelList.add(giftItem)
            }
        }
    }
}
