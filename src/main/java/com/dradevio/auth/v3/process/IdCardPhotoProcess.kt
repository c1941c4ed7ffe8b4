/*
 * Manages choosing, keeping and uploading the front and back ID card photos for
 * UploadIdCardActivity. showChoiceDialog offers the camera, which first asks for camera
 * permission, or the album. Both routes go through one lazily created SelectPhotoUtils whose
 * callback maps the activity's request codes onto frontPath or backPath. Those path states are
 * read by the screen, saved into the Bundle when non-empty and restored from it. uploadPhotos
 * sends both paths and, on success, opens the next page with the returned OcrLogId and finishes.
 */
package com.dradevio.auth.v3.process

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.compose.runtime.mutableStateOf
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.auth.v3.UploadIdCardActivity
import com.dradevio.dialog.UploadImageDialog
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.request.HandIdCardRequest
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultListener
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

/**
 * V3身份证扫描件信息填写的逻辑处理类
 */
class IdCardPhotoProcess(val activity: Activity) {

    /**
     * 拍照工具类
     */
    private var photoUtils: SelectPhotoUtils? = null

    /**
     * 文件上传请求
     */
    private var uploadRequest: RealUpload? = null

    /**
     * 选择照片的弹窗
     */
    private var choiceDialog: UploadImageDialog? = null

    /**
     * 申请照相权限
     */
    private var permissionRequest: PermissionRequester? = null

    /**
     * 身份证正面地址
     */
    val frontPath = mutableStateOf("")

    /**
     * 身份证反面地址
     */
    val backPath = mutableStateOf("")

    /**
     * 恢复状态
     */
    fun restoreState(savedInstanceState: Bundle?) {
        //恢复拍照的状态
        restorePhotoState(savedInstanceState)

        // saveState writes these keys only for non-empty paths, so a missing key leaves the state
        // at its empty default.
        savedInstanceState?.let {
            if (it.containsKey("idCardFontPath")) {
                frontPath.value = it.getString("idCardFontPath").orEmpty()
            }
            if (it.containsKey("idCardBackPath")) {
                backPath.value = it.getString("idCardBackPath").orEmpty()
            }
        }
    }

    /**
     * 恢复拍照组件的状态
     */
    private fun restorePhotoState(savedInstanceState: Bundle?) {
        // The picker and its callback are created here only when there is saved state to hand to
        // it; otherwise this waits for the first pick.
        if (savedInstanceState != null) {
            getPhotoUtils().restoreState(savedInstanceState)
        }
    }

    /**
     * 记录状态
     */
    fun saveState(outState: Bundle) {
        if (!TextUtils.isEmpty(frontPath.value)) {
            outState.putString("idCardFontPath", frontPath.value)
        }
        if (!TextUtils.isEmpty(backPath.value)) {
            outState.putString("idCardBackPath", backPath.value)
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        dismissChoiceDialog()
        cancelUpload()
        permissionRequest?.dismissDialogs()
    }

    /**
     * 关闭照片选择的弹窗
     */
    private fun dismissChoiceDialog() {
        choiceDialog?.let {
            // Only a dialog that is showing is dismissed and dropped; a hidden one keeps its
            // reference until showChoiceDialog replaces it.
            if (it.isShowing) {
                choiceDialog?.dismiss()
                choiceDialog = null
            }
        }
    }

    /**
     * One SelectPhotoUtils is created on first use and kept, so camera and album results for both
     * sides arrive in the same callback.
     */
    private fun getPhotoUtils(): SelectPhotoUtils {
        if (photoUtils == null) {
            photoUtils = SelectPhotoUtils(activity)
            photoUtils?.setCallback(object : SelectPhotoUtils.SelectPhotoListener {
                override fun onSuccess(fromType: Int, path: String) {
                    // For example, REQUEST_BACK_ALBUM (54) stores the path in backPath, and codes
                    // outside the four are ignored.
                    when (fromType) {
                        UploadIdCardActivity.REQUEST_FRONT_CAMERA,
                        UploadIdCardActivity.REQUEST_FRONT_ALBUM -> {
                            frontPath.value = path
                        }

                        UploadIdCardActivity.REQUEST_BACK_CAMERA,
                        UploadIdCardActivity.REQUEST_BACK_ALBUM -> {
                            backPath.value = path
                        }
                    }
                }

                override fun onFail(fromType: Int, subType: Int, msg: String) {
                    AppUtils.showToast(activity, msg)
                }
            })
        }
        return photoUtils!!
    }

    /**
     * 从相册进行选取图片
     */
    private fun pickFromAlbum(isFrontPage: Boolean) {
        val requestCode: Int = if (isFrontPage) {
            UploadIdCardActivity.REQUEST_FRONT_ALBUM
        } else {
            UploadIdCardActivity.REQUEST_BACK_ALBUM
        }
        getPhotoUtils().selectImage(requestCode, "")
    }

    /**
     * 直接拍照
     */
    private fun takePhoto(isFrontPage: Boolean) {
        val requestCode: Int = if (isFrontPage) {
            UploadIdCardActivity.REQUEST_FRONT_CAMERA
        } else {
            UploadIdCardActivity.REQUEST_BACK_CAMERA
        }
        // One PermissionRequester is kept for later requests, and release uses it to dismiss its
        // dialogs.
        if (permissionRequest == null) {
            permissionRequest = PermissionRequester(activity)
        }
        permissionRequest?.requestCameraPermission(object : PermissionResultListener {
            override fun onResult(hasPermission: Boolean) {
                // If permission is denied, nothing further happens and the path states stay
                // unchanged.
                if (hasPermission) {
                    getPhotoUtils().takePhoto(requestCode, "", true, false)
                }
            }
        })
    }

    /**
     * 取消上传请求
     */
    private fun cancelUpload() {
        uploadRequest?.release()
    }

    /**
     * 显示图片选择弹窗
     */
    fun showChoiceDialog(isFrontPage: Boolean) {
        // Any earlier choice dialog is closed first, and the new listener captures isFrontPage so
        // the pick goes to the side that was clicked.
        dismissChoiceDialog()
        choiceDialog = UploadImageDialog(activity)
        choiceDialog?.setSelectListener(object : UploadImageDialog.OnImageSelectListener {
            override fun onImageSelected(type: Int) {
                // Type 0 goes to the camera through the permission check and 1 goes to the album;
                // other values are ignored.
                when (type) {
                    0 -> takePhoto(isFrontPage)
                    1 -> pickFromAlbum(isFrontPage)
                }
            }
        })
        choiceDialog?.show()
    }


    /**
     * 图片上传
     */
    fun uploadPhotos() {
        // A previous upload is released before another starts; the paths are sent back first, then
        // front, even when one is still empty.
        cancelUpload()
        val request = HandIdCardRequest.create(
            listOf(backPath.value, frontPath.value),
            1
        )
        uploadRequest = RealUpload(activity)
        uploadRequest?.startUpload(request, object : UploadCallback {
            override fun onUploadResult(upload: RealUpload, result: NetResult) {
                if (NetConnectionHelper.isSuccess(result)) {
                    // A missing Body gives a null logId and a missing OcrLogId gives an empty
                    // string rather than an exception; any exception thrown in this block shows a
                    // data error toast and keeps the screen open.
                    try {
                        AppUtils.showToast(activity, "上传成功")
                        // 返回的logId
                        val logId =
                            result.json.optJSONObject("Body")?.optString("OcrLogId")
                        //跳转下一步的页面
                        val intent = IntentRouter.createSubmitV3Info(activity, logId)
                        // FORWARD_RESULT passes this activity's result duty to the next page, so
                        // its result reaches this activity's caller.
                        intent.apply {
                            addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
                        }
                        ActivityLauncher.startActivity(activity, intent)
                        activity.finish()
                    } catch (e: Exception) {
                        AppUtils.showToast(activity, "接口数据错误")
                        e.printStackTrace()
                    }
                } else {
                    // On failure the message is shown and both paths stay in place for a retry.
                    AppUtils.showToast(activity, result.message)
                }
            }

        })
    }
}
