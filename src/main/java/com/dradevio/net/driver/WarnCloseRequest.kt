/*
 * Carries a warning id and a close type, both in Gson form and as delimited text; closeType stays
 * private and is read through getType.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 关闭安全提示榜
 */
class WarnCloseRequest(@SerializedName("warnId") val warnId:String,
                       @SerializedName("closeType") private val closeType:Int ) : BaseBean() {
    
    override fun describe(): String {
        // warnId is appended before closeType, and swapping them changes the text.
        val requestBody =  DelimitedBuilder("3154").apply {
            append(warnId)
            append(closeType)
        }
        return requestBody.toString()
    }
    
    fun getType():Int{
        return closeType
    }

    override fun toString(): String {
        return describe()
    }
    
}
