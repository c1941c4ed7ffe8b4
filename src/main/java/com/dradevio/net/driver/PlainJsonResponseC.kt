/*
 * Reply wrapper that adds nothing to JsonBean, which receives the raw JSON.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

class PlainJsonResponseC(json: String) : JsonBean(json) {

}
