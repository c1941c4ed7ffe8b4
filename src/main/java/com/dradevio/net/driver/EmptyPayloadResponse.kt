package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean

// 不解析额外字段的通用响应 JsonBean
class EmptyPayloadResponse(json: String) : JsonBean(json)
