/*
 * Acts as an X509TrustManager that forwards client checks, server checks and accepted issuers to
 * the platform's default trust manager, which is created lazily on first use. The companion turns
 * any given trust manager into a TLS socket factory.
 */
package com.dradevio.retrofit2.mock

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class TrustAllManager : X509TrustManager {

    companion object {
        @JvmStatic
        fun createSocketFactory(trustManager: TrustManager): SSLSocketFactory? {
            var factory: SSLSocketFactory? = null
            try {
                val managers = arrayOf(trustManager)
                val sslContext = SSLContext.getInstance("TLS")
                // Any failure here is printed and leaves factory null, so callers must handle a
                // null result.
                sslContext.init(null, managers, SecureRandom())
                factory = sslContext.socketFactory
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return factory
        }
    }

    private val platformTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init(null as KeyStore?)
        // first() throws if the platform offers no X509TrustManager.
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        platformTrustManager.checkClientTrusted(chain, authType)
    }

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
        // Rejection surfaces as the platform manager's CertificateException.
        platformTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<out X509Certificate> {
        return platformTrustManager.acceptedIssuers
    }

}
