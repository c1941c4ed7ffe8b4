/*
 * Uploads one local file for the web dispatch activity and reports the outcome as the activity
 * result. dispatch accepts only GotoUploadFile params. startUpload creates an UploadImageTask
 * whose callback sends success and failure alike into finishWithResult. The task is kept in
 * uploadTask so that release, or a new upload, can cancel it.
 */
package com.dradevio.webview.process

import android.app.Activity
import android.content.Intent
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.UploadImageTask
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams
import com.dradevio.webview.bean.GotoUploadFile
import org.json.JSONObject

class UploadFileDispatch(val activity: WebViewDispatchActivity) : DispatchProcess(activity) {

    /**
     * Non-null only between startUpload and cancelUpload, so at most one task is tracked at a
     * time.
     */
    private var uploadTask: UploadImageTask? = null

    override fun dispatch(params: DispatchParams?) {
        if (params is GotoUploadFile) {
            startUpload(params.urlString, params.pathString, params.header, params.formData, params.quality)
        } else {
            // Any other params type, including null, ends with state 0 and a fixed error message,
            // without uploading anything.
            finishWithResult(0, "数据错误")
        }
    }

    override fun release() {
        cancelUpload()
    }

    private fun cancelUpload() {
        uploadTask?.cancelRequest()
        uploadTask = null
    }

    private fun startUpload(urlString: String, pathString: String, header: String, formData: String, quality: Int) {
        // Cancels any earlier task first, so that two uploads do not both report to the same
        // activity.
        cancelUpload()
        uploadTask = UploadImageTask(
            activity,
            object : NetConnectionHelper.NetCallback {
                override fun onCanceled(connection: Any) {
                    // A cancelled upload finishes the activity without setting any result.
                    finishActivity()
                }

                override fun onSuccess(connection: Any, result: BaseNetConnection.NetResult) {
                    finishWithResult(result.status, result.message)
                }

                override fun onFail(connection: Any, result: BaseNetConnection.NetResult) {
                    finishWithResult(result.status, result.message)
                }
            }
        )
        uploadTask!!.startUpload(
            urlString,
            arrayOf(pathString),
            header,
            formData,
            quality
        )
    }

    /**
     * Success and failure share this path, with the server's status and message passed through
     * unchanged. The result code is RESULT_OK in both cases, so the caller must tell them apart by
     * State.
     */
    private fun finishWithResult(state: Int, msg: String?) {
        val json = JSONObject()
        try {
            json.put("State", state)
            json.put("Msg", msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val intent = Intent().also {
            // The extra holds JSON such as {"State":1,"Msg":"ok"}; per org.json, a null msg leaves
            // the Msg key out.
            it.putExtra("uploadFileResult", json.toString())
        }
        activity.setResult(Activity.RESULT_OK, intent)
        finishActivity()
    }
}
