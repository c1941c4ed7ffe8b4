/*
 * Turns a driver configuration JSON into plain values: force-assign text, url and display flags,
 * selectable order-count and distance options with their descriptions, and the common tool menu.
 * All parsing happens once in init, during construction. Each list keeps the order of its JSON
 * array.
 */
package com.dradevio.net.driver

import com.dradevio.othersetting.bean.ContentItem
import com.dradevio.othersetting.bean.MenuItem
import com.dradevio.othersetting.bean.NoticeItem
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONArray
import org.json.JSONObject

// Parse driver preference configuration (order count, distance & common tools)
class DriverConfigBean(json: String) : JsonBean(json) {
    // Force-assign content
    var setForceAssignInfo: String = ""

    // Force-assign url
    var setForceAssignUrl: String = ""

    // Force-assign display flag
    var showForceAssign: Int = 0

    // Accept-assign display flag
    var showAcceptAssign: Int = 0

    // Number list
    val countList: MutableList<NoticeItem> = ArrayList()

    // Number description
    var orderNumDesc: String = ""

    // Distance list
    val distanceList: MutableList<ContentItem> = ArrayList()

    // Distance description
    var orderDistanceDesc: String = ""

    // Common function
    val commonToolList: MutableList<MenuItem> = ArrayList()

    /**
     * Runs after the JsonBean constructor and after the property initializers above, because
     * Kotlin runs them in declaration order, so the lists exist before they are filled.
     * JSONObject(json) throws JSONException for text that isn't a JSON object.
     */
    init {
        val jsonObject = JSONObject(json)
        // optString and optInt return "" and 0 for missing keys, which match the field defaults,
        // so an absent flag reads as 0.
        setForceAssignInfo = jsonObject.optString("SetForceAssignInfo")
        setForceAssignUrl = jsonObject.optString("SetForceAssignUrl")
        showForceAssign = jsonObject.optInt("ShowForceAssign")
        showAcceptAssign = jsonObject.optInt("ShowAcceptAssign")
        // Number list
        val orderNumArray: JSONArray? = jsonObject.optJSONArray("OrderNum")
        // optJSONArray returns null when the key is missing or isn't an array, and countList then
        // stays empty.
        if (orderNumArray != null) {
            val size = orderNumArray.length()
            var i = 0
            while (i < size) {
                val jsonOrder = orderNumArray.optJSONObject(i)
                val text = jsonOrder.optString("Text")
                val value = jsonOrder.optInt("Value")
                val selected = jsonOrder.optInt("Selected")
                // Example: {"Text":"10","Value":10,"Selected":1} becomes NoticeItem(10, "10", 1);
                // value comes before text in this constructor.
                countList.add(NoticeItem(value, text, selected))
                i++
            }
        }
        // distance list
        val orderRangeArr: JSONArray? = jsonObject.optJSONArray("OrderRange")
        if (orderRangeArr != null) {
            val size = orderRangeArr.length()
            var i = 0
            while (i < size) {
                val jsonOrder = orderRangeArr.optJSONObject(i)
                val text = jsonOrder.optString("Text")
                val value = jsonOrder.optInt("Value")
                val selected = jsonOrder.optInt("Selected")
                // Same entry shape as OrderNum, but each entry becomes a ContentItem.
                distanceList.add(ContentItem(value, text, selected))
                i++
            }
        }
        // Both descriptions come from the Content object, under the same key names as the two
        // lists; without Content they stay "".
        val contentObj: JSONObject? = jsonObject.optJSONObject("Content")
        if (contentObj != null) {
            orderNumDesc = contentObj.optString("OrderNum")
            orderDistanceDesc = contentObj.optString("OrderRange")
        }
        // Common function
        val jsonFun: JSONArray? = jsonObject.optJSONArray("CommonToolMenu")
        if (jsonFun != null) {
            val size = jsonFun.length()
            var i = 0
            while (i < size) {
                val jsonTem = jsonFun.optJSONObject(i)
                val unreadIcon = jsonTem.optString("Icon")
                val text = jsonTem.optString("Name")
                val action = jsonTem.optString("Action")
                // Name becomes the first MenuItem argument and Icon the second; action is passed
                // by name, so MenuItem's other parameters keep their defaults.
                commonToolList.add(MenuItem(text, unreadIcon, action = action))
                i++
            }
        }
    }
}
