/*
 * Wraps a JSON string in JsonBean without adding fields or parsing.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

class DriverResponseJson(json:String): JsonBean(json) {

}
