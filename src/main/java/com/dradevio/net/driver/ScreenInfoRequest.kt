/*
 * Screen info request under code 3107. The delimited text holds driverId, localCityId, screenSize,
 * activityLoc and the joined types. Only screenSize and activityLoc have explicit Gson names.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.retrofit2.bean.DelimitedBuilder

class ScreenInfoRequest(
    //司机Id
    private var driverId: String?,
    //本地城市Id,默认为0
    private var localCityId: String = "0",
    //屏幕大小
    @SerializedName("screenSize")
    private var screenSize: Int,
    //活动所在位置
    @SerializedName("activityLoc")
    private var activityLoc: Int?,
    //类型列表
    private var types: IntArray?
) : BaseBean() {

    override fun describe(): String {
        return DelimitedBuilder("3107").apply {
            append(driverId)
            append(localCityId)
            append(screenSize)
            append(activityLoc)
            append(joinTypes(types))
        }.toString()
    }

    // 以"|"连接类型, 为空时返回"0"
    private fun joinTypes(strings: IntArray?): String {
        // A null or empty array both give "0", so the last position in the text is never blank.
        if (strings == null || strings.isEmpty()) return "0"
        val sb = StringBuilder()
        // Puts "|" before every element except the first. For example, [4, 7, 9] becomes "4|7|9"
        // and [5] becomes "5".
        strings.forEachIndexed { index, s ->
            if (index == 0) {
                sb.append(s)
            } else {
                sb.append("|").append(s)
            }
        }
        return sb.toString()
    }

    override fun toString(): String {
        return describe()
    }
}
