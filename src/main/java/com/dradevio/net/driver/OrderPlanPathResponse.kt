/*
 * Reads the integer OrderPlanPath from a JSON object and leaves 0 when the key is missing or not a
 * number.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

class OrderPlanPathResponse (json : String) : JsonBean(json){
    var orderPlanPath : Int = 0

    init {
        JSONObject(json).run {
            orderPlanPath = optInt("OrderPlanPath",0)
        }
    }

}
