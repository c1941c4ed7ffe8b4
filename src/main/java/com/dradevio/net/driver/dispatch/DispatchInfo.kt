package com.dradevio.net.driver.dispatch

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 六边形基础信息
 */
open class DispatchInfo : Serializable {
    /**
     * 等级
     */
    @SerializedName("level")
    var level: Int = 0

    /**
     * 六边形经纬度信息
     */
    @SerializedName("h3HexBoundary")
    var h3HexBoundary: List<String>? = null

    /**
     * 六边形唯一标志
     */
    @SerializedName("h3Indx")
    var h3Indx: String = ""

    /**
     * 订单数量
     */
    @SerializedName("orderNum")
    var orderNum: Int = 0

    /**
     * 司机数量
     */
    @SerializedName("driverNum")
    var driverNum: Int = 0

    /**
     * 返回的位置点位置
     */
    @SerializedName("poi")
    var poi: String = ""

    /**
     * 位置点名称
     */
    @SerializedName("poiName")
    var poiName: String = ""

    /**
     * 位置点详细地址
     */
    @SerializedName("poiLocationName")
    var poiLocationName: String = ""
}
