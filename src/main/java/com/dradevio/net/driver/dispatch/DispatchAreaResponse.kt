package com.dradevio.net.driver.dispatch

import com.google.gson.reflect.TypeToken
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil
import org.json.JSONObject

class DispatchAreaResponse(json: String) : JsonBean(json) {
    var beanList: List<DispatchInfo> = listOf()

    init {
        // Throws JSONException on malformed json; a missing "list" key passes an empty string to
        // parseList.
        val jsonObject =  JSONObject(json)
        val listBaseJson = jsonObject.optString("list")
        val type = object : TypeToken<MutableList<DispatchInfo>>() {}.type
        beanList = GsonUtil.parseList(listBaseJson, type)
    }
}
