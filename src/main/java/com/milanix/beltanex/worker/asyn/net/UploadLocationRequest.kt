/*
 * Request body for a location upload holding an upload type and two distances, serialized to JSON
 * by field name and to text by describe.
 */
package com.milanix.beltanex.worker.asyn.net

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

/**
 * 上传位置请求体
 */
@StabilityInferred(parameters = 0)
class UploadLocationRequest(
    @SerializedName("type")
    private val type: Int,
    @SerializedName("abnormalDistance")
    private val abnormalDistance: Int,
    @SerializedName("abnormalRect")
    private val abnormalRect: Int,
) : BaseBean() {
    override fun describe(): String {
        val vAction = DelimitedBuilder(command())
        // Values follow the command in fixed order: type, abnormalDistance, abnormalRect.
        vAction.append(type)
        vAction.append(abnormalDistance)
        vAction.append(abnormalRect)
        return vAction.toString()
    }

    fun command(): String {
        return "uu_freight_upload_location"
    }
}
