/*
 * Serves the page's "chooseImage" bridge call by showing a source dialog, running the chosen
 * camera or gallery flow through a photo helper that is built on first use, and answering the page
 * once with JSON. handleJsCall stores the watermark text and then calls showChooseDialog, which
 * saves the callback in a field. Every later response goes to that stored callback, including a
 * permission denial, a success or a failure, so a newer call takes over from an older one. Results
 * come back through the SelectPhotoListener in getPhotoUtils. There the result type decides
 * whether the image is cropped, watermarked, or encoded as a base64 PNG data URI.
 */
package com.dradevio.webview.function

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Base64
import com.alvirel.common.web.JsBridge.JsCallback
import com.milanix.beltanex.lib.util.ImageCompressor
import com.milanix.beltanex.worker.WebDaemon
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.dialog.UploadImageDialog
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.photo.SelectPhotoUtils.SelectPhotoListener
import com.dradevio.photo.impl.SelectPhotoCropBean
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultListener
import java.io.ByteArrayOutputStream
import org.json.JSONArray
import org.json.JSONObject

class ImageChooseFunction(private val activity: Activity) {
    companion object {
        private const val FUNCTION_CHOOSE_IMAGE = "chooseImage"
    }

    /**
     * Created on the first getPhotoUtils call and then reused, so its listener stays registered
     * for the life of this object.
     */
    private var photoUtils: SelectPhotoUtils? = null
    /**
     * Built once and reused; it cannot be closed by an outside touch or by back, so the user must
     * pick an option.
     */
    private var chooseDialog: UploadImageDialog? = null
    /**
     * Replaced on every chooseImage call; an absent or empty value turns watermarking off.
     */
    private var waterMark = ""
    private var permissionHelper: PermissionRequester? = null
    /**
     * Used only for camera photos, and only while its binder is alive.
     */
    private var host: WebDaemon? = null
    private var callback: JsCallback? = null

    /**
     * With no sourceType array, or an empty one, both album and camera are offered. Any non-empty
     * array replaces the defaults entirely, so ["video"] offers neither option and ["camera"]
     * offers only the camera.
     */
    private fun showChooseDialog(callback: JsCallback?, array: JSONArray?) {
        this.callback = callback
        var tags = arrayOf("album", "camera")
        val list = java.util.ArrayList<String>()
        if (array != null) {
            for (i in 0 until array.length()) {
                list.add(array.optString(i))
            }
        }
        if (list.isNotEmpty()) {
            tags = list.toTypedArray()
        }
        if (chooseDialog == null) {
            chooseDialog = UploadImageDialog(activity).apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            }
        }
        val showAlbum =
            tags.any { it == "album" } // 允许选择相册
        val showCamera =
            tags.any { it == "camera" } // 允许拍照
        chooseDialog!!.run {
            // update is called with 1 and 2 for the album flag and with 0 for the camera flag, the
            // same numbers handleChoice switches on.
            update(1, showAlbum)
            update(2, showAlbum)
            update(0, showCamera)// 相机
            // The listener is set again on each show, so the reused dialog always routes to
            // handleChoice.
            setSelectListener(object : UploadImageDialog.OnImageSelectListener {
                override fun onImageSelected(type: Int) = handleChoice(type)
            })
            show()
        }
    }

    /**
     * Maps a dialog choice to a photo request whose type number returns in onSuccess: 0 takes a
     * photo as type 1, 1 picks an image as type 2, and 2 picks an image as type 3. Any other value
     * does nothing, and the page gets no answer.
     */
    private fun handleChoice(choose: Int) {
        when (choose) {
            // TAKE_PHOTO
            0 -> {
                // 检测相机权限
                if (permissionHelper == null) {
                    permissionHelper = PermissionRequester(activity)
                }
                permissionHelper?.requestCameraPermission(object : PermissionResultListener {
                  override fun onResult(allGranted: Boolean) {// 权限申请结束
                    if (allGranted) {
                        getPhotoUtils()!!.takePhoto(
                            1, "", true, false
                        )
                    } else {
                        // A denial answers the page with State 0 instead of leaving the call
                        // unanswered.
                        val detailJson = JSONObject()
                        detailJson.put("State", 0)
                        detailJson.put("Msg", "未授予相机权限")
                        callback?.respond(detailJson.toString())
                    }
                  }
                })
            }

            1 -> {
                getPhotoUtils()!!.selectImage(2, "")
            }

            2 -> {
                getPhotoUtils()!!.selectImage(3, "")
            }
        }
    }

    fun getPhotoUtils(): SelectPhotoUtils? {
        if (photoUtils == null) {
            photoUtils = SelectPhotoUtils(activity).apply {
                setCallback(object : SelectPhotoListener {
                    // Trace of types: type 3 starts a crop that comes back as type 4, and type 1
                    // may be watermarked. Types 1, 2 and 4 are then encoded and sent with State 1.
                    override fun onSuccess(type: Int, path: String) {
                        var fileName = path
                        if (type == 3) {
                            // 选择的图片先裁剪
                            val crop = SelectPhotoCropBean(
                                1f, 0.65f, 1230, 800
                            )
                            getPhotoUtils()!!.selectCrop(4, fileName, crop)
                        } else {
                            // 添加水印
                            var basePath = ""
                            try {
                                if (type == 1) {
                                    if (!TextUtils.isEmpty(waterMark)) {
                                        try {
                                            // evaluate returns the path used in place of the
                                            // original. Any exception leaves the unmarked path in
                                            // place and processing continues.
                                            host?.takeIf { it.asBinder().isBinderAlive }?.let {
                                                fileName = it.evaluate(fileName, waterMark)
                                            }
                                        } catch (e: java.lang.Exception) {
                                            e.printStackTrace()
                                        }
                                    }
                                }
                                // If decoding returns null, the !! throws, and the outer catch
                                // turns that into a State 0 response.
                                val result: Bitmap =
                                    ImageCompressor.decodeSampledBitmap(
                                        fileName, -1, -1
                                    )!!
                                val baos = ByteArrayOutputStream()
                                result.compress(Bitmap.CompressFormat.PNG, 40, baos)
                                val imageByte = baos.toByteArray()
                                baos.close()
                                // The bytes are already copied into imageByte, so the bitmap can
                                // be recycled before encoding.
                                if (!result.isRecycled) {
                                    result.recycle()
                                }
                                // The page receives both the local file path and a data URI it can
                                // use directly as an image source.
                                basePath =
                                    "data:image/png;base64," + Base64.encodeToString(
                                        imageByte, Base64.DEFAULT
                                    )
                                val detailJson = JSONObject()
                                detailJson.put("localPath", fileName)
                                detailJson.put("base64Path", basePath)
                                detailJson.put("State", 1)
                                callback?.respond(detailJson.toString())
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                AppUtils.showToast(activity, "图片处理异常：" + e.message)
                                val detailJson = JSONObject()
                                detailJson.put("State", 0)
                                detailJson.put("Msg", e.message)
                                callback?.respond(detailJson.toString())
                            }
                        }
                    }

                    // The helper's error code is sent as State after a toast shows the message
                    // with that code.
                    override fun onFail(type: Int, errorCode: Int, message: String) {
                        AppUtils.showToast(activity, message + "(" + errorCode + ")")
                        val detailJson = JSONObject()
                        detailJson.put("State", errorCode)
                        detailJson.put("Msg", message)
                        callback?.respond(detailJson.toString())
                    }
                })
            }
        }
        // Never null here because it was assigned just above, which is why callers use !!.
        return photoUtils
    }

    /**
     * Ignores every action except chooseImage, so it can receive all calls. A missing params
     * object answers with an empty string and shows no dialog.
     */
    fun handleJsCall(callback: JsCallback?, action: String?, jsonObject: JSONObject) {
        if (TextUtils.equals(FUNCTION_CHOOSE_IMAGE, action)) {
            val params = jsonObject.optJSONObject("params")
            if (params != null) {
                val sourceType = params.optJSONArray("sourceType")
                waterMark = params.optString("waterMark")
                showChooseDialog(callback, sourceType)
            } else {
                callback?.respond("")
            }
        }
    }


    /**
     * This host is only used for watermarking; null turns watermarking off.
     */
    fun setHost(host: WebDaemon?) {
        this.host = host
    }
}
