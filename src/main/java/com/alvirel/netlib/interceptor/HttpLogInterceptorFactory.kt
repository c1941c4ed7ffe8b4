/*
 * Builds an OkHttp logging interceptor at BODY level, so headers and bodies are logged. Each line
 * is routed into NetLogger with a "retrofitBack = " prefix, so output appears only while
 * NetLogger's debug flag is on.
 */
package com.alvirel.netlib.interceptor

import com.alvirel.netlib.global.NetLogger
import okhttp3.logging.HttpLoggingInterceptor

/**
 * okhttp 日志拦截器创建
 */
object HttpLogInterceptorFactory {

    /**
     * 创建 okhttp 日志拦截器
     * @return okhttp 日志拦截器
     */
    @JvmStatic
    fun createLoggingInterceptor(): HttpLoggingInterceptor {
        val loggingInterceptor = HttpLoggingInterceptor { message ->
            logMessage(message)
        }

        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        return loggingInterceptor
    }

    /**
     * 输出日志
     * @param message 消息
     */
    private fun logMessage(message: String) {
        NetLogger.logDebug("retrofitBack = $message")
    }
}
