/*
 * Response type with no fields, and HallActionTask reads nothing from it.
 */
package com.dradevio.net.driver.hall

import com.dradevio.retrofit2.bean.JsonBean

class HallActionResponse(json: String) : JsonBean(json) {

}
