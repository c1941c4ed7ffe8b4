/*
 * Creates an OkHttp logging interceptor whose lines go through UuLog.debug, so they print only
 * while UuLog is enabled.
 */
package com.dradevio.retrofit2.interceptor

import com.dradevio.retrofit2.log.UuLog
import okhttp3.logging.HttpLoggingInterceptor

object LoggingInterceptors {
    @JvmStatic
    fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val logger = HttpLoggingInterceptor { message -> logMessage(message) }
        // BODY logs headers and full bodies.
        logger.setLevel(HttpLoggingInterceptor.Level.BODY)
        return logger
    }

    private fun logMessage(message: String) {
        UuLog.debug("retrofitBack = $message")
    }
}
