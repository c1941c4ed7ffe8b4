/*
 * Requests a page of opinions as the 7011 command. It appends fields to DelimitedBuilder in a
 * fixed order, and the page size is 20 unless one is given.
 */
package com.milanix.beltanex.worker.req

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class OpinionListReq(
    @SerializedName("pageIndex")
    private val pageIndex: String,
    @SerializedName("opinionSubject")
    private val opinionSubject: String,
    @SerializedName("fid")
    private val fid: Long,
    @SerializedName("pageSize")
    private val pageSize: Int = 20
) : BaseBean() {

    val commandCode: String
        get() = "7011"

    override fun describe(): String {
        val builder = DelimitedBuilder(commandCode)
        // The constant 8 comes before the page index. This matches the 7011,8,page,20,subject,id
        // layout of OrderQueryReq's order mode.
        builder.append(8)
        builder.append(pageIndex)
        builder.append(pageSize)
        builder.append(opinionSubject)
        builder.append(fid)
        return builder.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
