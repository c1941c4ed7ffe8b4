/*
 * Chat fragment base that changes image and voice input. Taking a photo first requests CAMERA
 * through PermissionRequestHelper, while gallery selection starts directly. A record touch is
 * refused until RECORD_AUDIO is granted. One SelectPhotoUtils is created on first use; its
 * callback sends the chosen image, or shows a toast naming the failure. The helper is created in
 * onViewCreated, so before then camera taps do nothing and record touches go straight to the base.
 */
package com.dradevio.easeim.chat

import android.Manifest
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import com.alvirel.common.CommonUtils
import com.hyphenate.easeui.modules.chat.EaseChatFragment
import com.dradevio.easeim.utils.PermissionRequestHelper
import com.dradevio.photo.SelectPhotoUtils

open class UuEaseChatPhotoFragment : EaseChatFragment(){

    private var photoUtils: SelectPhotoUtils? = null
    private var permissionHelper: PermissionRequestHelper? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment is not attached at this point.
        permissionHelper = PermissionRequestHelper(activity!!)
    }

    override fun selectPicFromCamera() {
        permissionHelper?.checkAndRequest(
            "即将申请相机权限，授予后您才可以使用拍照等功能",
            "请在设置-应用-示例应用-权限中授予相机权限，授予后您才可以使用拍照等功能",
            arrayOf(Manifest.permission.CAMERA),
            object : PermissionRequestHelper.ResultCallback {
                override fun onResult(allGranted: Boolean) {
                    if (allGranted) {
                        // Photo type 1 is the camera case, matching the "camera failed" branch in
                        // the callback; nothing is taken if any permission is denied.
                        ensurePhotoUtils()?.takePhoto(1, "", true, false)
                    }
                }
            }
        )
    }

    override fun selectPicFromLocal() {
        // Photo type 2 is the gallery case, matching the "select image failed" branch in the
        // callback.
        ensurePhotoUtils()?.selectImage(2, "")
    }

    override fun onRecordTouch(v: View?, event: MotionEvent?): Boolean {
        val permissionHelper = permissionHelper
        // Without the permission, the request is started with no callback and false is returned,
        // so recording does not begin; the user must touch again after granting.
        if (permissionHelper != null && !permissionHelper.hasPermissions(arrayOf(Manifest.permission.RECORD_AUDIO))) {
            permissionHelper.checkAndRequest(
                "即将申请麦克风/录音权限，授予后您才可以使用发送语音消息等功能",
                "请在设置-应用-示例应用-权限中授予麦克风/录音权限，授予后您才可以使用发送语音消息等功能",
                arrayOf(Manifest.permission.RECORD_AUDIO),
                null
            )
            return false
        }
        return super.onRecordTouch(v, event)
    }

    /**
     * Created once per fragment and reused, so the callback is set only a single time.
     */
    private fun ensurePhotoUtils(): SelectPhotoUtils? {
        if (photoUtils == null) {
            photoUtils = SelectPhotoUtils(mContext).apply {
                setCallback(object : SelectPhotoUtils.SelectPhotoListener {
                    override fun onSuccess(photoType: Int, resultInfo: String) {
                        // A non-empty result is parsed as a URI and sent as an image. An empty
                        // result shows a toast for types 1 and 2 and is silent for any other type.
                        if (!TextUtils.isEmpty(resultInfo)) {
                            chatLayout.sendImageMessage(Uri.parse(resultInfo))
                        } else if (photoType == 1) {
                            CommonUtils.showToast(
                                mContext.applicationContext, "打开相机失败", 0
                            )
                        } else if (photoType == 2) {
                            CommonUtils.showToast(
                                mContext.applicationContext, "选择图片失败", 0
                            )
                        }
                    }

                    override fun onFail(photoType: Int, errorType: Int, msg: String) {
                        // Failures show the message supplied by SelectPhotoUtils as is; errorType
                        // is not used.
                        CommonUtils.showToast(
                            mContext.applicationContext, msg, 0
                        )
                    }
                })
            }
        }
        return photoUtils
    }

}
