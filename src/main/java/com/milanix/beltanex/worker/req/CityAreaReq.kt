/*
 * Builds the comma-delimited 1026 command as city id, city name, county name, county id, and only
 * the names pass through CommonUtils.encode.
 */
package com.milanix.beltanex.worker.req

import com.alvirel.common.CommonUtils

class CityAreaReq(cityId: Int, val cityName: String, val countyName: String, var countyId: Int) {
    var cityId : Int = cityId

    override fun toString(): String {
        return StringBuffer().append("1026").append(",")
            .append(cityId).append(",")
            .append(CommonUtils.encode(cityName)).append(",")
            .append(CommonUtils.encode(countyName)).append(",")
            .append(countyId).toString()
    }

}
