package com.dradevio.retrofit2.global

import java.io.IOException

/**
 * 携带状态码的网络异常
 */
class HttpStatusException(customMessage: String, val status: Int) : IOException(customMessage)
