/*
 * Parses a JSON array of added-time entries into WaitAddTimeBean objects, one per element in array
 * order, and fills addTimeBeanList during construction.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.waithelp.bean.WaitAddTimeBean
import org.json.JSONArray

class AddTimeListResponse (json : String) : JsonBean(json){
    var addTimeBeanList: MutableList<WaitAddTimeBean>? = null
        private set

    init {

        // The whole payload must be a top-level array, because org.json throws JSONException
        // otherwise.
        JSONArray(json).run{
            // The list is created before the loop, so an empty array gives an empty list rather
            // than null.
            addTimeBeanList = mutableListOf()
            if (length() > 0) {
                for (i in 0 until length()) {
                    with(optJSONObject(i)) {
                        WaitAddTimeBean().apply {
                            // optString gives an empty string for a missing key; the AddMoney
                            // value is stored in content.
                            title = optString("AddTimeTitle")
                            time = optString("AddTime")
                            content = optString("AddMoney")
                        }.also {
                            addTimeBeanList?.add(it)
                        }
                    }
                }
            }
        }
    }

}
