/*
 * Adds nothing to JsonBean, and the json string passes straight to its constructor.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

class JsonBeanB(json: String) : JsonBean(json)
