/*
 * Parses the "TransportList" value of JSON text into TransportModel objects with Gson during
 * construction; without that key the list stays empty.
 */
package com.dradevio.net.driver

import com.google.gson.reflect.TypeToken
import com.milanix.beltanex.worker.model.TransportModel
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil
import org.json.JSONObject

class TransportListConfig(json: String) : JsonBean(json) {

    private var dataList: MutableList<TransportModel> = ArrayList()

    init {
        val obj = JSONObject(json)
        if (obj.has("TransportList")) {
            // optString hands Gson the array's JSON text, and toMutableList copies the parsed
            // result into a list that the getter returns live and the setter replaces.
            dataList = GsonUtil.parseList<TransportModel>(
                obj.optString("TransportList"),
                object : TypeToken<MutableList<TransportModel>>() {}.type
            ).toMutableList()
        }
    }

    fun getDataList(): MutableList<TransportModel> {
        return dataList
    }

    fun setDataList(dataList: MutableList<TransportModel>) {
        this.dataList = dataList
    }
}
