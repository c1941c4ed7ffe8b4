package com.dradevio.net.base

import com.dradevio.retrofit2.bean.JsonBean

/**
 * Adds no fields of its own. Parsing is left entirely to JsonBean.
 */
class EmptyResultResponse(json: String) : JsonBean(json)
