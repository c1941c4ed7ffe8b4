/*
 * Reads five driver profile values from a JSON string into a nested DriverInfo holder exposed as
 * driverInfoBean.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class DriverInfoBody : JsonBean {

    var driverInfoBean: DriverInfo? = null

    /**
     * JSONObject throws a JSONException on text that is not a JSON object, so construction fails
     * instead of producing a half-filled bean.
     */
    constructor(str: String) : super(str) {
        val json = JSONObject(str)

        // driverInfoBean is always non-null once construction finishes, and each missing key
        // becomes an empty string.
        driverInfoBean = DriverInfo()
        driverInfoBean!!.sex = json.optString("Sex")
        driverInfoBean!!.parentIMobile = json.optString("ParentIMobile")
        driverInfoBean!!.certificateNumber = json.optString("CertificateNumber")
        driverInfoBean!!.driverName = json.optString("DriverName")
        driverInfoBean!!.cityName = json.optString("CityName")
    }


    @StabilityInferred(parameters = 0)
    class DriverInfo {
        var sex: String = ""
        var parentIMobile: String = ""
        var certificateNumber: String = ""
        var driverName: String = ""
        var cityName: String = ""
    }

}
