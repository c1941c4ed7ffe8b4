package com.dradevio.download.module

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.dradevio.download.DownloadCallback
import java.io.File

/**
 * Runs one download at a time and delivers its result on the main thread.
 */
class DownloadManager {
    private var filePath: String? = null
    private var downloader: FileDownloader? = null
    private var callback: DownloadCallback? = null
    private var resultMessage: String? = ""

    // what == 1 reports success, anything else reports failure
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // A result from a downloader that is no longer current (cancelled or replaced) is dropped.
            if (msg.obj !== downloader) return
            if (msg.what == 1) {
                callback?.onResult(true, filePath, resultMessage)
            } else {
                callback?.onResult(false, filePath, resultMessage)
            }
        }
    }

    fun cancel() {
        val current = downloader
        if (current != null) {
            current.cancel()
        }
        downloader = null
        callback = null
    }

    fun startDownload(url: String, file: String, callback: DownloadCallback?) {
        // A download still running is stopped first, so only one runs at a time.
        cancel()
        filePath = file
        // An existing file counts as already downloaded. Success is reported at once on the
        // calling thread, and no request is made.
        if (File(file).exists()) {
            callback?.onResult(true, file, "")
            return
        }

        this.callback = callback
        // The downloader reports on its own thread. The message is stored and the outcome posted,
        // tagged with its downloader, to the main looper, where the handler passes it to the current
        // callback only if that downloader is still current. A result arriving after cancel or a
        // newer start therefore reaches no one.
        var task: FileDownloader? = null
        task = FileDownloader(url, file, DownloadCallback { success, _, message ->
            resultMessage = message
            handler.obtainMessage(if (success) 1 else 2, task).sendToTarget()
        })
        downloader = task
        downloader?.execute()
    }

    fun release() {
        cancel()
    }
}
