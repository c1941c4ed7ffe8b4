/*
 * Wraps a raw JSON string in JsonBean and adds no fields or parsing of its own.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

class JsonResponse(json: String) : JsonBean(json) {

}
