package com.dradevio.net.base

import com.milanix.beltanex.worker.model.AddressPair
import com.dradevio.retrofit2.bean.JsonBean
import java.util.ArrayList
import org.json.JSONObject

class ProblemListResponse(json: String) : JsonBean(json) {
    var problemList: MutableList<AddressPair>

    init {
        problemList = ArrayList()
        // A missing or non-array "Problemlist" leaves problemList empty.
        val data = JSONObject(json).optJSONArray("Problemlist")
        if (data != null) {
            val N = data.length()
            for (i in 0 until N) {
                val o = AddressPair()
                // getJSONObject throws if an element is not a JSON object.
                val tempObject = data.getJSONObject(i)
                if (tempObject.has("Problem")) {
                    // Problem text goes into start and id into end. An absent key leaves that
                    // field as AddressPair sets it.
                    o.start =
                        tempObject.optString("Problem")
                }
                if (tempObject.has("id")) {
                    o.end =
                        tempObject.optString("id")
                }
                problemList.add(o)
            }
        }
    }
}
