/*
 * Resolves a URL's redirect on a background thread and passes its redirectAppUrl parameter to a
 * ResultCallback on the main thread. resolveAsync stores the callback and starts the thread. run
 * reads the location header without following redirects, then posts message 0 to a main-looper
 * Handler. cancel sets the flag and closes the connection, and the Handler then skips the
 * callback. A thread starts only once, so each instance resolves one URL.
 */
package com.dradevio.net

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

class UrlRedirectResolver(private val urlString: String) : Thread() {

    @Volatile
    private var connection: HttpURLConnection? = null
    private var redirectUrl: String = ""
    @Volatile
    var isCancelled = false
    private var callback: ResultCallback? = null
    var handler: Handler? = null

    init {
        val looper = Looper.getMainLooper()
        handler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // The flag is checked again because cancel can land after run posts but before the
                // main thread handles the message.
                if (msg.what == 0 && !isCancelled) {
                    callback?.onResult(redirectUrl)
                }
            }
        }
    }

    @Synchronized
    private fun disconnect() {
        if (connection != null) {
            try {
                connection!!.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                connection = null
            }
        }
    }

    private fun resolveRedirect(): Boolean {
        try {
            if (!isCancelled) {
                connection = URL(urlString).openConnection() as HttpURLConnection
                // Redirects are not followed, so the location header of the redirect response
                // itself can be read; the connect and read limits are one second each.
                connection!!.instanceFollowRedirects = false
                connection?.connectTimeout = 1000
                connection?.readTimeout = 1000

                val location = connection?.getHeaderField("location")
                val uri = Uri.parse(location)
                uri.getQueryParameter("InviteInfo")
                // A failure returns false, but run still posts the message, so the callback
                // receives whatever redirectUrl holds, possibly empty.
                val redirect = uri.getQueryParameter("redirectAppUrl")
                redirectUrl = redirect ?: ""

                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            disconnect()
        }
        return false
    }

    fun resolveAsync(callback: ResultCallback?) {
        this.callback = callback
        try {
            start()
        } catch (e: Exception) {
            e.printStackTrace()
            // If start throws, for example on a second call, the callback gets an empty string on
            // the calling thread.
            this.callback?.onResult("")
        }
    }

    fun cancel() {
        isCancelled = true
        disconnect()
    }

    override fun run() {
        super.run()
        val ret = resolveRedirect()
        if (isCancelled) {
            Log.e("Finals", "销毁了 $ret")
        } else {
            handler?.sendEmptyMessage(0)
        }
    }
}
