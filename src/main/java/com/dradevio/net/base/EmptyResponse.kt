/*
 * Response type with no fields; only the superclass receives the raw JSON.
 */
package com.dradevio.net.base

import com.dradevio.retrofit2.bean.JsonBean

class EmptyResponse(jsonStr: String) : JsonBean(jsonStr)
