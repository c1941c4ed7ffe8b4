/*
 * Runs downloads in an Android service driven by start intents and reports each outcome as a
 * broadcast kept inside the app. Callers build the intent with createStartIntent, and its type
 * selects start or stop. onStartCommand reads the extras and passes them to one DownloadManager,
 * which is created in onCreate and released in onDestroy. The manager's callback turns a result
 * into an ACTION_FINISH broadcast.
 */
package com.dradevio.download

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.dradevio.download.module.DownloadManager

class DownloadService : Service() {
    private var manager: DownloadManager? = null

    companion object {
        @JvmStatic
        fun createStartIntent(context: Context, type: Int, url: String, downloadPath: String): Intent {
            val intent = Intent(context, DownloadService::class.java)
            intent.putExtra(DownloadConstants.EXTRA_TYPE, type)
            intent.putExtra(DownloadConstants.EXTRA_URL, url)
            intent.putExtra(DownloadConstants.EXTRA_FILE, downloadPath)
            return intent
        }
    }

    /**
     * setPackage keeps the broadcast inside this app; a null file or message is sent as an empty
     * string, and a failure to send is printed and swallowed.
     */
    private fun sendFinishBroadcast(type: Boolean, file: String?, message: String?) {
        val intent = Intent(DownloadConstants.ACTION_FINISH)
        intent.setPackage(packageName)
        intent.putExtra(DownloadConstants.RESULT_TYPE, type)
        intent.putExtra(DownloadConstants.RESULT_FILE, file ?: "")
        intent.putExtra(DownloadConstants.RESULT_MESSAGE, message ?: "")
        try {
            sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate() {
        super.onCreate()
        manager = DownloadManager()
    }

    override fun onDestroy() {
        val current = manager
        if (current != null) {
            current.release()
            manager = null
        }
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing type gives 0, which matches neither branch, so nothing
        // happens.
        val type = intent?.getIntExtra(DownloadConstants.EXTRA_TYPE, 0) ?: 0
        when (type) {
            DownloadConstants.TYPE_START -> {
                val url = intent?.getStringExtra(DownloadConstants.EXTRA_URL) ?: ""
                val file = intent?.getStringExtra(DownloadConstants.EXTRA_FILE) ?: ""
                manager?.release()
                manager?.startDownload(url, file, DownloadCallback { success, path, message ->
                    sendFinishBroadcast(success, path, message)
                })
            }
            DownloadConstants.TYPE_STOP -> manager?.cancel()
        }
        return super.onStartCommand(intent, flags, startId)
    }
}
