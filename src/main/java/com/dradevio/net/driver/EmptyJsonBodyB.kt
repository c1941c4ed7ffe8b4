/*
 * Wraps a JSON response that needs no parsing beyond what JsonBean does.
 */
package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

class EmptyJsonBodyB(json: String) : JsonBean(json)
