/*
 * Verifies hostnames by passing each call to the platform's default HttpsURLConnection hostname
 * verifier and returning its result.
 */
package com.dradevio.retrofit2.mock

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class TrustAllHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean =
        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
}
