/*
 * Saves a base64 data URL as an image file and then into the album, off the UI thread. execute
 * runs the task on the thread pool. onPreExecute shows a non-cancelable progress dialog,
 * doInBackground decodes and writes the file, and onPostExecute hands the outcome and errorMessage
 * to the listener before dismissing the dialog.
 */
package com.dradevio.webview.net

import android.content.Context
import android.os.AsyncTask
import android.util.Base64
import com.alvirel.common.ImageSaver
import com.alvirel.common.dialog.CommonDialog
import com.dradevio.util.SplitUtils
import java.io.File
import java.io.FileOutputStream

class SaveImageTask(var mContext: Context, var listener: OnSaveImageListener?) :
    AsyncTask<String?, Void?, Boolean>() {
    interface OnSaveImageListener {
        fun onSaveResult(success: Boolean, errorInfo: String?)
    }

    var errorMessage: String? = null
    protected var progressDialog: CommonDialog? = null

    private fun createProgressDialog() {
        progressDialog = CommonDialog(mContext, "", 0)
        progressDialog!!.setCancelable(false)
        progressDialog!!.setCanceledOnTouchOutside(false)
    }

    private fun showProgressDialog() {
        createProgressDialog()
        progressDialog!!.show()
    }

    protected fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun doInBackground(vararg strings: String?): Boolean {
        var result = true
        var os: FileOutputStream? = null
        try {
            val base64Data = strings[0]
            val picName = strings[1]
            // 数据格式：data:image/<类型>;base64,<内容>
            val array = SplitUtils.split(base64Data, ",")
            // For "data:image/png;base64,AAAA" with picName "/x/pic", the subtype is png and the
            // file is /x/pic.png.
            var dataPrix = SplitUtils.split(array[0], ";")[0]
            dataPrix = dataPrix.replace("data:image/", "")
            val bytes = Base64.decode(array[1], Base64.DEFAULT)
            val imgFile = File("$picName.$dataPrix")
            // Rejects a subtype that would put the file in a different directory than picName,
            // such as one containing path separators.
            if (imgFile.canonicalFile.parentFile != File("$picName").canonicalFile.parentFile) {
                throw IllegalArgumentException("Invalid image type")
            }
            os = FileOutputStream(imgFile)
            os.write(bytes)
            os.close()
            // An album failure only sets errorMessage; result stays true, so the listener can get
            // success together with a message.
            try {
                ImageSaver.saveToAlbum(mContext, imgFile)
            } catch (e: Exception) {
                errorMessage = e.message
                e.printStackTrace()
            }
        } catch (e: Exception) {
            // Any parse, decode or write exception, such as invalid base64, makes the result
            // false.
            result = false
            errorMessage = e.message
            e.printStackTrace()
        }
        // Closes the stream when writing threw before the first close; closing it again after
        // success has no effect.
        if (os != null) {
            try {
                os.close()
            } catch (e2: Exception) {
                e2.printStackTrace()
            }
        }
        return result
    }

    protected fun handleResult(result: Boolean) {
        super.onPostExecute(result)
        if (listener != null) {
            listener!!.onSaveResult(result, errorMessage)
        }
        dismissProgressDialog()
    }

    fun execute(base64Data: String?, picName: String?) {
        executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            base64Data,
            picName
        )
    }

    override fun onPostExecute(result: Boolean) {
        handleResult(result)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        showProgressDialog()
    }
}
