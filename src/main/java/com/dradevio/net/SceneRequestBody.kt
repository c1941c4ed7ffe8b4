/*
 * A scene request whose text form is built by a DelimitedBuilder started with "3126", with
 * sceneType appended. toString returns the same text, so the object can be passed straight to
 * string parameters.
 */
package com.dradevio.net

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class SceneRequestBody(
    @SerializedName("sceneType")
    private val sceneType: String?
) : BaseBean() {
    override fun describe(): String {
        val parameters = DelimitedBuilder("3126")
        parameters.append(sceneType)
        return parameters.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
