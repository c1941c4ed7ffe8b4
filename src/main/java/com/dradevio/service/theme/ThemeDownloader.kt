/*
 * Downloads a URL with an HTTP GET into a fixed temporary file in the app cache and renames that
 * file onto the target only if the copy finished without cancellation. The volatile cancel flag
 * and the in-flight response are shared with cancel(), which another thread may call to stop the
 * copy loop. Closing the response there ends a read that is blocked.
 */
package com.dradevio.service.theme

import android.content.Context
import com.dradevio.worklib.utils.DirUtils
import java.io.File
import java.io.FileOutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ThemeDownloader(private val context: Context) {
    @Volatile
    private var isCancelled = false
    @Volatile
    private var response: Response? = null

    fun download(url: String, targetFile: File?): Boolean {
        var success = false
        var fos: FileOutputStream?
        fos = null
        try {
            val tempFile = File(DirUtils.getCacheDir(context), "uutheme.zip.tmp")
            val okHttpClient = OkHttpClient()
            val request = Request.Builder().url(url).get().build()
            val call = okHttpClient.newCall(request)
            response = call.execute()
            // A failed status, or a cancel that arrived before the body was read, skips the copy
            // and only closes the response.
            if (response!!.isSuccessful && !isCancelled) {
                val buffer = ByteArray(40960)
                var bytesRead: Int
                val inputStream = response!!.body!!.source()
                fos = FileOutputStream(tempFile)
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    // The flag is checked after each read, so a cancel stops the copy with a
                    // partial temporary file that the rename below then skips.
                    if (isCancelled) break
                    fos.write(buffer, 0, bytesRead)
                }
                fos.close()
                response?.let { it.close() }
                response = null
                // The result is true only when there was no cancel and the rename succeeded;
                // otherwise the temporary file stays and false is returned.
                if (!isCancelled && tempFile.renameTo(targetFile)) {
                    success = true
                }
            } else {
                response?.let { it.close() }
                response = null
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This covers an exception thrown during the copy, when the close inside the try was
            // never reached.
            if (fos != null) {
                try {
                    fos.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            try {
                response?.let { it.close() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return success
    }

    fun isCancelled(): Boolean {
        return isCancelled
    }

    fun setCancelled(value: Boolean) {
        isCancelled = value
    }

    /**
     * After the response is closed, a pending read in download() throws, which its catch absorbs,
     * so that call returns false.
     */
    fun cancel() {
        isCancelled = true
        try {
            response?.close() // 强制关闭请求
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
