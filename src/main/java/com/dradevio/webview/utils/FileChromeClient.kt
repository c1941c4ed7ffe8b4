/*
 * Connects WebView file-upload requests to native pickers, and updates the title bar and progress
 * bar as pages load. The modern onShowFileChooser and the legacy openFileChooser entry points both
 * store a pending callback. The request then goes either to the system picker, whose result the
 * host must forward through onActivityResult, or through the upload dialog, camera permission and
 * SelectPhotoUtils, which end in dispatchResult. Each path answers the pending callback once and
 * then clears it.
 */
package com.dradevio.webview.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.alvirel.common.CommonUtils
import com.dradevio.dialog.UploadImageDialog
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultCallback
import com.milanix.beltanex.lib.util.CompressHelper
import com.milanix.beltanex.worker.utils.AppUtils
import finals.AppBar
import java.io.File

/**
 * photoCount, mPhotoMode and mQuality are read when a photo flow starts or a result is resolved,
 * so changes affect later requests.
 */
open class FileChromeClient(
    private var activity: Activity?,
    private var titleBar: AppBar?,
    private var progressBar: ProgressBar?,
    var photoCount: Int,
    var mPhotoMode: Int,
    var mQuality: Int
) : WebChromeClient() {

    private val fileChooser = FileChooserHelper(activity)

    // 选择文件相关回调
    private var uriCallback: ValueCallback<Uri>? = null // 上传文件单选回调
    /**
     * onActivityResult and dispatchResult set this to null after answering it.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null // 上传文件多选回调

    private var acceptType: String? = null // 文件类型
    private var chooserDialog: UploadImageDialog? = null // 选择上传方式弹窗
    private var cameraHelper: PermissionRequester? = null // 拍照权限辅助类
    private var photoUtils: SelectPhotoUtils? = null // 选图上传辅助类

    /**
     * Drops the upload dialog so the next showChooserDialog builds a new one; a pending upload
     * callback is left as it is.
     */
    fun dismissDialogs() {
        chooserDialog?.dismiss()
        chooserDialog = null
        cameraHelper?.dismissDialogs()
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        return super.onConsoleMessage(consoleMessage)
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String,
        callback: GeolocationPermissions.Callback
    ) {
        // Every location request is denied, and the choice is not retained.
        callback.invoke(origin, false, false)
        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        progressBar?.progress = newProgress
        if (newProgress == 100) {
            titleBar?.setShowLeftCloseView(view.canGoBack())
            progressBar?.visibility = View.GONE
        } else {
            if (progressBar?.visibility == View.GONE) {
                progressBar?.visibility = View.VISIBLE
            }
            progressBar?.progress = newProgress
        }
        // From 50 percent on, the URL is compared with PageUrlHolder.lastUrl so onUrlChanged fires
        // once per new URL; a thrown error counts as an empty string.
        if (newProgress >= 50) {
            val lastUrl = try {
                view.url.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            if (!TextUtils.equals(lastUrl, PageUrlHolder.lastUrl)) {
                PageUrlHolder.lastUrl = lastUrl
                onUrlChanged()
            }
        }
        super.onProgressChanged(view, newProgress)
    }

    override fun onReceivedTitle(view: WebView, title: String) {
        var realTitle = title
        titleBar?.let {
            try {
                val viewUrl = CommonUtils.formatUrl(view.url)
                if (TextUtils.equals(viewUrl, realTitle)) {
                    realTitle = ""
                }
                if (viewUrl.contains(realTitle)) {
                    val newUrl = viewUrl.substring(viewUrl.indexOf("://") + 3)
                    if (TextUtils.equals(newUrl, realTitle)) {
                        realTitle = ""
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            it.setTitle(realTitle)
            it.setShowLeftCloseView(view.canGoBack())
        }
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // Only the first accept type decides the route; an empty list gives null, which takes the
        // photo path.
        val fileType = fileChooserParams.acceptTypes.getOrNull(0)
        this.filePathCallback = filePathCallback
        // isImageType is true for non-image types, which go to the system picker; if the launch
        // fails, the page gets null at once.
        if (fileChooser.isImageType(fileType)) {
            val intent = fileChooserParams.createIntent()
            if (!fileChooser.startChooser(intent, fileType, REQUEST_CHOOSE)) {
                filePathCallback.onReceiveValue(null)
            }
        } else {
            // A capture request skips the dialog and goes straight to the camera (index 0).
            if (fileChooserParams.isCaptureEnabled) {
                onChooserSelected(0)
            } else {
                showChooserDialog()
            }
        }
        // Returning true means the callback is answered later, by onActivityResult or
        // dispatchResult.
        return true
    }

    /**
     * 展示图片上传方式弹窗
     */
    private fun showChooserDialog() {
        // The dialog cannot be dismissed by back or an outside touch, so the user must pick an
        // option; the listener is reset on each show.
        if (chooserDialog == null) {
            chooserDialog = UploadImageDialog(activity)
            chooserDialog?.setCanceledOnTouchOutside(false)
            chooserDialog?.setCancelable(false)
        }
        chooserDialog?.setSelectListener(object : UploadImageDialog.OnImageSelectListener {
            override fun onImageSelected(index: Int) {
                onChooserSelected(index)
            }
        })
        chooserDialog?.show()
    }

    /**
     * 获取选图上传辅助类
     */
    private val selectPhotoUtils: SelectPhotoUtils
        get() {
            // Created once. Both outcomes go through dispatchResult, and a failure also shows its
            // message and answers null.
            if (photoUtils == null) {
                photoUtils = SelectPhotoUtils(activity)
                photoUtils?.setCallback(object : SelectPhotoUtils.SelectPhotoListener {
                    override fun onSuccess(i: Int, filePath: String) {
                        dispatchResult(filePath)
                    }

                    override fun onFail(errorType: Int, resultCode: Int, errorMsg: String) {
                        AppUtils.showToast(activity, errorMsg)
                        dispatchResult(null)
                    }
                })
            }
            return photoUtils!!
        }

    /**
     * 将本地路径转换为 Uri，并根据质量需要进行压缩。
     */
    private fun resolveUri(path: String?): Uri? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        // Quality 100 or more returns the original file. Lower values use the path returned by
        // CompressHelper.compressToCache, and an empty result gives null; activity must be
        // non-null.
        if (mQuality >= 100) {
            return Uri.fromFile(File(path!!))
        }
        val compressPath = CompressHelper.compressToCache(activity!!, path!!, mQuality)
        if (!TextUtils.isEmpty(compressPath)) {
            return Uri.fromFile(File(compressPath))
        }
        return null
    }

    /**
     * 将图片路径回传给H5
     */
    private fun dispatchResult(path: String?) {
        // Each pending callback gets its own resolveUri call and is cleared even if delivery
        // throws; a null path ends the upload without a file.
        uriCallback?.let { cb ->
            val uri = resolveUri(path)
            try {
                cb.onReceiveValue(uri)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            uriCallback = null
        }
        filePathCallback?.let { cb ->
            val uri = resolveUri(path)
            try {
                if (uri == null) {
                    cb.onReceiveValue(null)
                } else {
                    cb.onReceiveValue(arrayOf(uri))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            filePathCallback = null
        }
    }


    /**
     * 上传图片方式列表回调
     */
    fun onChooserSelected(position: Int) {
        // 0 requests camera permission and then takes a photo, 1 starts image selection with
        // photoCount, and any other index answers null.
        when (position) {
            0 -> {
                if (cameraHelper == null) {
                    cameraHelper = PermissionRequester(activity!!)
                }
                cameraHelper!!.requestCameraPermission(object : PermissionResultCallback {
                    override fun onResult(granted: Boolean) {
                        if (granted) {
                            selectPhotoUtils.takePhoto(mPhotoMode, "", true, false)
                        } else {
                            // A denied permission must still answer the page, or the WebView keeps
                            // waiting.
                            dispatchResult(null)
                        }
                    }
                })
            }

            1 -> {
                selectPhotoUtils.selectImage(photoCount, "")
            }

            else -> {
                dispatchResult(null)
            }
        }
    }

    /**
     * 非图片类型走系统文件选择器，否则展示上传方式弹窗
     */
    fun selectFile(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
        uriCallback = uploadMsg
        this@FileChromeClient.acceptType = acceptType
        if (fileChooser.isImageType(acceptType)) {
            // A null intent makes FileChooserHelper build its own chooser for acceptType; a null
            // acceptType goes to the dialog instead.
            if (!fileChooser.startChooser(
                    null,
                    acceptType,
                    REQUEST_CHOOSE
                ) && null != uploadMsg
            ) {
                uploadMsg.onReceiveValue(null)
            }
        } else {
            showChooserDialog()
        }
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>?) {
        selectFile(uploadMsg, "*/*")
    }

    fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
        selectFile(uploadMsg, acceptType)
    }

    override fun openFileChooser(
        uploadMsg: ValueCallback<Uri>?,
        acceptType: String?,
        capture: String?
    ) {
        selectFile(uploadMsg, acceptType)
    }

    /**
     * A cancelled pick has no data and answers null; only data.data is passed on.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CHOOSE) {
            val result: Uri? = data?.data
            if (null != uriCallback) {
                uriCallback!!.onReceiveValue(result)
                uriCallback = null
            }
            val results = filePathCallback
            if (null != results) {
                val uris = if (null == result) null else arrayOf(result)
                results.onReceiveValue(uris)
                filePathCallback = null
            }
        }
    }

    /**
     * Hook called when the loaded URL differs from PageUrlHolder.lastUrl; it does nothing by
     * default.
     */
    open fun onUrlChanged() {}

    /**
     * REQUEST_CHOOSE ties startChooser launches to the check in onActivityResult.
     */
    companion object {
        /**
         * 文件选择请求码
         */
        private const val REQUEST_CHOOSE = 57
    }
}
