/*
 * Turns the JSON text's top-level "AreaList" array into ListConfig entries held in areaBeans, all
 * during construction, so the list is complete once the object exists.
 */
package com.dradevio.net.driver

import com.milanix.beltanex.worker.bean.ListConfig
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class AreaListConfig(json: String) : JsonBean(json) {
    var areaBeans: MutableList<ListConfig> = ArrayList()

    init {
        //解析areaList
        val jsonObject = JSONObject(json)
        val areaList = jsonObject.optJSONArray("AreaList")
        // A missing or empty array leaves areaBeans empty, and entries that are not JSON objects
        // are skipped.
        if (areaList != null && areaList.length() > 0) {
            val length = areaList.length()
            for (i in 0 until length) {
                val item = areaList.optJSONObject(i)
                if (item != null) {
                    val infoBean = ListConfig()
                    infoBean.description = item.optString("AreaTitle")
                    infoBean.name = item.optString("AreaId")
                    // Each entry's nested array uses the same "AreaList" key; e.g.
                    // {"AreaTitle":"North","AreaId":"7","AreaList":["a","b"]} yields description
                    // "North", name "7" and items [a, b].
                    infoBean.items.clear()
                    val list = item.optJSONArray("AreaList")
                    if (list != null) {
                        val size = list.length()
                        for (j in 0 until size) {
                            infoBean.items.add(list.optString(j))
                        }
                    }
                    areaBeans.add(infoBean)
                }
            }
        }
    }
}
