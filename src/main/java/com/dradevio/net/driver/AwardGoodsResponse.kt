/*
 * Parses a raw JSON string in the constructor into an award description and a list of
 * DriverStateHolder entries. Each object in GoodsTypeList yields one holder, with Name as the text
 * and Selected as the count.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class AwardGoodsResponse(json: String) : JsonBean(json) {

    var awardDescription: String? = null
    val mList: MutableList<DriverStateHolder> =arrayListOf()

    init {
        mList.clear()
        val js = JSONObject(json)
        awardDescription = js.optString("AwardDescription")
        // A missing GoodsTypeList leaves mList empty. Entries that are not objects are skipped, so
        // mList can hold fewer items than the array.
        js.optJSONArray("GoodsTypeList")?.let { value ->
            for (index in 0 until value.length()) {
                value.optJSONObject(index)?.let {
                    val holder = DriverStateHolder()
                    holder.text = it.optString("Name")
                    // optInt gives 0 when Selected is absent or not numeric.
                    holder.count = it.optInt("Selected")
                    mList.add(holder)
                }
            }
        }
    }
}
