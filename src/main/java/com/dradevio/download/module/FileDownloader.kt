/*
 * Downloads one URL over HTTP to a file on its own thread and reports the outcome once to a
 * listener. execute starts the thread, and run calls download and then the listener. cancel may be
 * called from another thread; it sets a volatile flag and disconnects. Bytes are written to a
 * sibling file ending in .tmp, which is renamed to the target path only after a complete read that
 * was not cancelled.
 */
package com.dradevio.download.module

import android.text.TextUtils
import android.util.Log
import com.dradevio.download.DownloadCallback
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

open class FileDownloader(
    private val urlString: String,
    private val file: String,
    listener: DownloadCallback?
) : Thread() {
    private var connection: HttpURLConnection? = null
    @Volatile
    private var cancelled = false
    private var listener: DownloadCallback? = listener

    @Suppress("UNUSED_ASSIGNMENT")
    private fun download(url: String?, filePath: String?): Boolean {
        var result = false
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        val finalFile: File
        val tmpFile: File
        try {
            if (TextUtils.isEmpty(url)) {
                Log.e("Finals", "下载链接不存在")
                return false
            }
            if (TextUtils.isEmpty(filePath)) {
                Log.e("Finals", "下载文件不存在")
                return false
            }

            val `object` = URL(url)
            // If cancelled before connecting, connection is still null, so the next line returns
            // false.
            if (!cancelled) {
                connection = `object`.openConnection() as HttpURLConnection
            } else {
                Log.e("Finals", "连接已取消")
            }
            // Copied to a local because cancel() may set the field to null from another thread.
            val currentConnection = connection ?: return false
            currentConnection.connect()
            val responseCode = currentConnection.responseCode
            // Codes 200 to 299 inclusive count as success. Any other code reads no body and
            // returns false.
            if (responseCode in 200..299) {
                val streamFromInternet: InputStream? = currentConnection.inputStream
                inputStream = streamFromInternet
                val buffer = ByteArray(40 * 1024)
                var readed: Int?
                tmpFile = File("$filePath.tmp")
                val streamToFile = FileOutputStream(tmpFile)
                outputStream = streamToFile
                while (true) {
                    readed = streamFromInternet?.read(buffer, 0, buffer.size)
                    if (readed != null && readed == -1) {
                        break
                    }
                    // Checked after each read, so a cancel stops the copy within one 40 KB buffer
                    // and skips the rename.
                    if (cancelled) {
                        Log.e("Finals", "连接已取消")
                        break
                    }
                    streamToFile.write(buffer, 0, readed ?: -1)
                }
                // The streams are closed and cleared here so the temp file is complete before the
                // rename and finally does not close them again.
                streamFromInternet?.close()
                inputStream = null
                streamToFile.close()
                outputStream = null
                if (!cancelled) {
                    finalFile = File(filePath)
                    if (tmpFile.renameTo(finalFile)) {
                        result = true
                    }
                } else {
                    Log.e("Finals", "连接已取消")
                }
            } else {
                inputStream = currentConnection.errorStream
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                inputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                outputStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                connection?.disconnect()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            connection = null
        }
        return result
    }

    /**
     * The flag is set before disconnecting, so the read loop and the rename check see it even if
     * disconnect throws.
     */
    fun cancel() {
        cancelled = true
        try {
            if (connection != null) {
                connection?.disconnect()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        connection = null
    }

    /**
     * Calling start on a thread that has already started throws; the exception is printed and
     * swallowed, so a second call does nothing.
     */
    fun execute() {
        try {
            this.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun run() {
        super.run()
        val result = download(urlString, file)
        // The message is the same fixed string on success and on failure; clearing listener drops
        // the reference after the single report.
        listener?.onResult(result, file, "完成")
        listener = null
    }
}
