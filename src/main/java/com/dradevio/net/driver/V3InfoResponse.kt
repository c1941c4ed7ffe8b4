/*
 * Maps the whole reply with Gson onto V3InfoBean, matching the capitalised JSON keys Name,
 * IdNumber, TopDesc, BottomDesc and SecondSubmit.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil

class V3InfoResponse (json: String): JsonBean(json) {

    var v3InfoBean: V3InfoBean? = null

    data class V3InfoBean(
        @SerializedName("Name")
        val name: String,
        @SerializedName("IdNumber")
        val idNumber: String,
        @SerializedName("TopDesc")
        val topDesc: String,
        @SerializedName("BottomDesc")
        val bottomDesc: String,
        @SerializedName("SecondSubmit")
        val secondSubmit: Int
    )

    init {
        /**
         * Gson sets fields by reflection, so a key absent from the reply can leave a String field
         * null despite its non-null Kotlin type.
         */
        v3InfoBean = GsonUtil.fromJson(json, V3InfoBean::class.java)
    }
}
