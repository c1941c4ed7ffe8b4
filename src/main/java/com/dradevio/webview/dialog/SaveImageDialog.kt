/*
 * Shows a bottom-anchored dialog that either copies an image address to the clipboard or saves the
 * image to the album. A caller sets the address with setImageUrl before the user taps. The album
 * choice first asks for storage permission and only then runs saveImage, which picks a path by the
 * address prefix: an http address goes through SaveImageRequest and ImageSaver, and a data:image
 * address is written by SaveImageTask into the DCIM directory. Results arrive later as toasts,
 * after the dialog is dismissed, and release cancels any held request and closes permission
 * dialogs.
 */
package com.dradevio.webview.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.alvirel.common.DirNameUtils
import com.alvirel.common.ImageSaver
import com.alvirel.dialog.BaseAppDialog
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultCallback
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.DateUtil
import com.dradevio.webview.R
import com.dradevio.webview.net.SaveImageRequest
import com.dradevio.webview.net.SaveImageTask
import com.dradevio.worklib.utils.DirUtils
import java.io.File

/**
 * The context must be an Activity, because requestPermissionThenSave casts it to one; with any
 * other context that cast throws when the album item is tapped.
 */
class SaveImageDialog(context: Context?) : BaseAppDialog(context), View.OnClickListener {
    private var albumView: TextView? = null
    private var clipboardView: TextView? = null

    private var imageUrl: String? = null
    private var permissionHelper: PermissionRequester? = null
    /**
     * Set only on the http path so that cancelDownload and release can stop it; it is not cleared
     * when the request finishes.
     */
    private var downloadTask: SaveImageRequest? = null

    init {
        setContentView(R.layout.dialog_saveimg)
        initWindow()
        bindViews()
    }

    private fun bindViews() {
        albumView = findViewById<TextView>(R.id.saveimg_album)
        albumView!!.setOnClickListener(this)
        clipboardView = findViewById<TextView>(R.id.saveimg_clipboard)
        clipboardView!!.setOnClickListener(this)
        findViewById<TextView>(R.id.saveimg_cancle).setOnClickListener(this)
    }

    private fun saveImage() {
        if (imageUrl.isNullOrEmpty()) {
            return
        }
        val urlLower = imageUrl!!
        if (urlLower.startsWith("http")) {
            val picName = DirNameUtils.getFileName(imageUrl)
            val callback: NetConnectionHelper.NetCallback = object : NetConnectionHelper.NetCallback {
                override fun onSuccess(taskObj: Any, mCode: BaseNetConnection.NetResult) {
                    if (taskObj is SaveImageRequest) {
                        ImageSaver.saveToAlbum(mContext, taskObj.imageFile)
                    }
                    // The success toast is shown even when the finished task is not a
                    // SaveImageRequest, and in that case nothing is written to the album.
                    AppUtils.showToast(mContext, "图片已保存")
                }

                override fun onFailure(taskObj: Any, mCode: BaseNetConnection.NetResult) {
                    AppUtils.showToast(mContext, mCode.message)
                }

                override fun onCancel(taskObj: Any) {
                }
            }
            downloadTask = SaveImageRequest(mContext, callback)
            downloadTask!!.saveImage(imageUrl, picName)
        } else if (urlLower.startsWith("data:image")) {
            val listener: SaveImageTask.OnSaveImageListener = object : SaveImageTask.OnSaveImageListener {
                override fun onSaveResult(isSuccess: Boolean, filePath: String?) {
                    if (isSuccess) {
                        AppUtils.showToast(mContext, "图片已保存")
                    } else {
                        AppUtils.showToast(mContext, "图片保存失败")
                    }
                }
            }
            val task = SaveImageTask(mContext!!, listener)
            // The file name comes only from the current time as formatted by DateUtil, with no
            // extension added here.
            val fileName = DateUtil.formatNow(2)
            val dir = DirUtils.getDcimDir(mContext!!)
            val file = File(dir, fileName)
            task.execute(imageUrl, file.absolutePath)
        } else {
            AppUtils.showToast(mContext, "暂不支持")
        }
    }

    private fun requestPermissionThenSave() {
        if (permissionHelper == null) {
            // Created lazily and then reused, so repeated taps share one requester that release
            // can close later.
            permissionHelper = PermissionRequester((mContext as Activity))
        }
        permissionHelper?.requestStoragePermission(object : PermissionResultCallback {
            override fun onResult(allPermDone: Boolean) {
                // When permission is refused, nothing is saved and no toast is shown.
                if (allPermDone) {
                    saveImage()
                }
            }
        })
    }

    private fun copyToClipboard() {
        try {
            val cm = mContext!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the address text is copied, not image data; a failure is printed and reported
            // to analytics instead of crashing the click.
            val cData = ClipData.newPlainText("UTF-8", imageUrl)
            cm.setPrimaryClip(cData)
            AppUtils.showToast(mContext, "已保存到剪切板")
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(mContext, e)
        }
    }

    /**
     * Does nothing when no download is held. Otherwise the download is cancelled and the reference
     * dropped.
     */
    private fun cancelDownload() {
        if (downloadTask != null) {
            downloadTask!!.cancelRequest()
            downloadTask = null
        }
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
    }

    fun setImageUrl(imageUrl: String?) {
        this.imageUrl = imageUrl
    }

    fun getDownloadTask(): SaveImageRequest? {
        return downloadTask
    }

    fun setDownloadTask(downloadTask: SaveImageRequest?) {
        this.downloadTask = downloadTask
    }

    /**
     * Call this when the owner goes away, so that an in-flight http request stops and any open
     * permission dialogs close.
     */
    fun release() {
        cancelDownload()
        if (permissionHelper != null) {
            permissionHelper!!.dismissDialogs()
        }
    }

    override fun onClick(v: View) {
        if (v == clipboardView) {
            copyToClipboard()
        } else if (v == albumView) {
            requestPermissionThenSave()
        }
        // Every click dismisses the dialog, including cancel, and this happens after the chosen
        // action has started; the save itself continues after the dialog is gone.
        dismiss()
    }
}
