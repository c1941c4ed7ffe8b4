/*
 * A request bean whose toString returns describe's DelimitedBuilder text, the code "3114" followed
 * by sceneType, while Gson uses the key sceneType.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class SceneTypeRequestBody(
        @SerializedName("sceneType")
        val sceneType: String?) : BaseBean() {
    override fun describe(): String {
        val body = DelimitedBuilder("3114")
        // A null sceneType is passed to append unchanged.
        body.append(sceneType)
        return body.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
