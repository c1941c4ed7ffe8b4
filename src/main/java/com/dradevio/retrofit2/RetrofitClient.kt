/*
 * Builds one OkHttp-backed Retrofit and serves API proxies from a single companion-held instance.
 * initClient must run first. It constructs the client, whose init chains a delegating interceptor,
 * an optional caller interceptor and, in mock mode, one more interceptor, then sets timeouts, an
 * optional DNS and the base URL. getService and its aliases read the shared instance and return
 * null before initClient runs. setInterceptorListener later swaps the listener behind the
 * delegating interceptor without rebuilding OkHttp.
 */
package com.dradevio.retrofit2

import com.dradevio.retrofit2.convert.UuConverterFactory
import com.dradevio.retrofit2.interceptor.BaseRequestInterceptor
import com.dradevio.retrofit2.interceptor.DelegatingInterceptor
import com.dradevio.retrofit2.interceptor.LoggingInterceptors
import com.dradevio.retrofit2.log.UuLog
import okhttp3.Dns
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Each instance owns one Retrofit. The companion keeps a single shared instance, created by initClient.
 */
class RetrofitClient(
    url: String,
    dns: Dns?,
    useMock: Boolean = false,
    providerInterceptor: Interceptor?
) {
    private val retrofit: Retrofit
    /**
     * Assigned during init by createLoggingInterceptor and kept so bindInterceptorListener can
     * reach the interceptor already installed in OkHttp; it stays null only if init never reached
     * that call.
     */
    private var loggingInterceptor: DelegatingInterceptor? = null

    private fun createLoggingInterceptor(): Interceptor {
        loggingInterceptor =  DelegatingInterceptor()
        return loggingInterceptor as DelegatingInterceptor
    }

    private fun createMockInterceptor(): Interceptor {
        return LoggingInterceptors.createLoggingInterceptor()
    }

    fun <T> create(server: Class<T>): T {
        return retrofit.create(server)!!
    }

    fun bindInterceptorListener(listener: BaseRequestInterceptor?) {
        loggingInterceptor?.setDelegate(listener)
    }

    companion object {
        private var instance: RetrofitClient? = null

        @JvmStatic
        fun <T> getService(server: Class<T>): T? {
            // Returns null until initClient has been called.
            val client = instance
            return client?.create(server)
        }

        @JvmStatic
        fun <T> createService(server: Class<T>): T? = getService(server)

        inline fun <reified T> createService(): T? = getService(T::class.java)

        fun <T> create(server: Class<T>): T? = getService(server)

        @JvmStatic
        fun initClient(host: String, dns: Dns? = null, useMock: Boolean = false, providerInterceptor: Interceptor?): RetrofitClient {
            // Only the first call builds the client; later calls return the existing one and
            // ignore their host, dns, useMock and interceptor arguments.
            if (instance == null) {
                instance = RetrofitClient(host, dns, useMock, providerInterceptor)
            }
            return instance!!
        }

        @JvmStatic
        fun setInterceptorListener(listener: BaseRequestInterceptor?) {
            instance?.bindInterceptorListener(listener)
        }
    }

    init {
        // 1、初始化OkHttp，添加超时控制
        val okhttpBuilder = OkHttpClient.Builder()
        // OkHttp runs application interceptors in the order they are added, so this delegating one
        // sees each request before the provider and mock interceptors.
        okhttpBuilder.addInterceptor(createLoggingInterceptor())
        if (providerInterceptor != null) {
            okhttpBuilder.addInterceptor(providerInterceptor)
        }
        if (useMock) {
            okhttpBuilder.addInterceptor(createMockInterceptor())
            UuLog.setEnabled(true)
        }
        // Reads and writes each allow 15 seconds of inactivity, while connecting allows 30.
        okhttpBuilder.readTimeout(15, TimeUnit.SECONDS)
        okhttpBuilder.writeTimeout(15, TimeUnit.SECONDS)
        okhttpBuilder.connectTimeout(30, TimeUnit.SECONDS)
        // 设置自定义dns
        if (dns != null) {
            okhttpBuilder.dns(dns)
        }
        val okHttpClient = okhttpBuilder.build()
        // 2、初始化Retrofit
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.client(okHttpClient).baseUrl(url)
        retrofitBuilder.addConverterFactory(UuConverterFactory.create())
        retrofit = retrofitBuilder.build()
    }
}
