/*
 * Drives the head-photo change flow for one activity: a photo is taken or chosen, cropped to a
 * square, kept in imagePath, and later uploaded together with a reason. All picks and crops come
 * back through one shared SelectPhotoUtils callback, which reports the cropped path to the
 * HeadImageListener. fetchHeadImage runs a TypeQueryTask first; in load mode its tip text goes to
 * onImageLoaded, and in upload mode a valid response is what starts the RealUpload. Each new query
 * or upload cancels the previous one, and release() cancels both. imagePath is saved to and
 * restored from the activity's Bundle.
 */
package com.dradevio.person.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import uistate.HeadImageState
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.ChangeHeadTipBody
import com.dradevio.net.driver.TypeQueryRequest
import com.dradevio.net.driver.TypeQueryTask
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.request.HeadPhotoRequest
import com.dradevio.person.R
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.photo.impl.SelectPhotoCropBean
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultCallback
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

class HeadImageHelper(mActivity: AppCompatActivity) {

    /**
     * Callbacks to the owning screen, fired from inside this helper's network and photo callbacks
     * and only when a listener has been set.
     */
    interface HeadImageListener {

        fun onImageLoaded(url: String?)

        fun onImagePicked(path: String?)

        fun onUploaded()
    }

    var activity: AppCompatActivity = mActivity

    /**
     * An empty string means nothing has been picked yet; every check here uses TextUtils.isEmpty,
     * so null and "" are treated alike.
     */
    var imagePath: String? = ""

    var uploader: RealUpload? = null

    private var listener: HeadImageListener? = null

    var application: UuApplication = AppUtils.getBaseApplication(mActivity)

    // 图片选择
    private var photoSelector: SelectPhotoUtils? = null

    // 权限申请
    private var permissionHelper: PermissionRequester? = null

    // 头像信息查询请求
    private var loadRequest: TypeQueryTask? = null

    /**
     * activity and application are declared above this block, so they are already set when
     * fetchHeadImage runs. No listener is set yet at construction, so this first load reaches
     * onImageLoaded only if setListener is called before the response arrives.
     */
    init {
        fetchHeadImage("", "", false)
    }

    val state by lazy { HeadImageState() }

    val defaultImageResId: Int
        get() = R.drawable.icon_select_head_img

    fun setListener(listener: HeadImageListener?) {
        this.listener = listener
    }

    /**
     * The task is only cancelled, not cleared; loadRequest keeps pointing at it until the next
     * query replaces it.
     */
    private fun cancelLoad() {
        if (loadRequest != null) {
            loadRequest!!.cancel()
        }
    }

    /**
     * Nulling the field after release makes a second call a no-op.
     */
    private fun cancelUpload() {
        if (uploader != null) {
            uploader!!.release()
            uploader = null
        }
    }

    /**
     * Created once on first use; the callback registered here serves every later takePhoto,
     * selectImage and selectCrop call.
     */
    private fun getOrCreatePhotoSelector(): SelectPhotoUtils {

        if (photoSelector == null) {
            photoSelector = SelectPhotoUtils(activity)
            photoSelector!!.setCallback(object : SelectPhotoUtils.SelectPhotoListener {
                override fun onSuccess(type: Int, urlPath: String) {
                    when (type) {
                        // Results tagged 7 (takePhoto in showPhotoChoice) and 12 (selectImage in
                        // openCamera) are sent to a 1:1, 800x800 crop tagged 8. The crop result
                        // then comes back through this same callback and lands in the 8 branch.
                        7, 12 -> {
                            // 选图后进行裁剪
                            val bean = SelectPhotoCropBean(1.0f, 1.0f, 800, 800)
                            photoSelector!!.selectCrop(8, urlPath, bean)
                        }

                        8 -> {
                            // 裁剪完成
                            imagePath = urlPath
                            listener?.onImagePicked(urlPath)
                        }

                        else -> {
                        }
                    }
                }

                override fun onFail(type: Int, errorCode: Int, message: String) {
                    AppUtils.showToast(application, message)
                }
            })
        }
        return photoSelector!!
    }

    /**
     * One query path serves both loading and submitting. With isUpload false, the tip text goes to
     * onImageLoaded, or "" on failure. With isUpload true, a valid response only gates the upload
     * of savePicture with strReason, and an invalid one shows just the toast.
     */
    private fun fetchHeadImage(savePicture: String?, strReason: String?, isUpload: Boolean) {
        cancelLoad()
        val request = TypeQueryRequest(1)
        loadRequest = TypeQueryTask(activity)
        loadRequest!!.enqueue(request) { response ->
            if (response.isValid) {
                if (isUpload) {
                    uploadImage(savePicture, strReason)
                } else {
                    // The data of a valid response is read as ChangeHeadTipBody, and only its
                    // changeHeadTip field is passed on.
                    listener?.onImageLoaded((response.data as ChangeHeadTipBody).changeHeadTip)
                }
            } else {
                AppUtils.showToast(activity, response.message)
                if (!isUpload) {
                    listener?.onImageLoaded("")
                }
            }
        }
    }

    /**
     * Any earlier upload is released before the path check, even when that check then returns
     * early. DataSource is dereferenced with !!, and submitChange only reaches here with a
     * non-empty reason.
     */
    private fun uploadImage(filePath: String?, DataSource: String?) {
        cancelUpload()
        if (filePath.isNullOrEmpty()) {
            AppUtils.showToast(activity, "图片不存在")
            return
        }
        val uploadRequest = HeadPhotoRequest.create(listOf(filePath), DataSource!!)
        uploader = RealUpload(activity)
        uploader!!.startUpload(uploadRequest, object : UploadCallback {
            // Success toasts and calls onUploaded. A failure only toasts, using the server message
            // when it is non-empty and a fixed text otherwise.
            override fun onUploadResult(realUpload: RealUpload, netResult: BaseNetConnection.NetResult) {
                if (NetConnectionHelper.isSuccess(netResult)) {
                    AppUtils.showToast(activity, "上传成功")
                    listener?.onUploaded()
                } else if (TextUtils.isEmpty(netResult.message)) {
                    AppUtils.showToast(activity, "上传失败")
                } else {
                    AppUtils.showToast(activity, netResult.message)
                }
            }
        })
    }

    /**
     * Both checks must pass before any network call. For example, with imagePath set and reason
     * "", only the reason toast shows and nothing is sent.
     */
    fun submitChange(reason: String?) {
        if (TextUtils.isEmpty(imagePath)) {
            AppUtils.showToast(activity, "请先选择头像")
            return
        }
        if (TextUtils.isEmpty(reason)) {
            AppUtils.showToast(activity, "请输入修改头像的原因")
            return
        }
        fetchHeadImage(imagePath, reason, true)
    }

    /**
     * The same two conditions as submitChange, checked without showing any toast.
     */
    fun isReadyToSubmit(reason: String?): Boolean {
        return !TextUtils.isEmpty(reason) && !TextUtils.isEmpty(imagePath)
    }

    fun showPhotoChoice() {
        if (permissionHelper == null) {
            permissionHelper = PermissionRequester(activity)
        }
        // The photo selector is reached only when the callback reports true; with false, nothing
        // happens.
        permissionHelper?.requestCameraPermission(object : PermissionResultCallback {
            override fun onResult(isAbsoluteEmpty: Boolean) {
                if (isAbsoluteEmpty) {
                    getOrCreatePhotoSelector().takePhoto(7, "", true, true)
                }
            }
        })
    }

    /**
     * Only the field is cleared; the listener is not told.
     */
    fun clearImagePath() {
        imagePath = ""
    }

    /**
     * The photo selector itself is left alone; only the query, the upload and the permission
     * dialogs are dealt with.
     */
    fun release() {
        cancelLoad()
        cancelUpload()
        if (permissionHelper != null) {
            permissionHelper!!.dismissDialogs()
        }
    }

    /**
     * The selector's state is restored before imagePath. A non-empty saved path is re-announced
     * through onImagePicked, so the listener must already be set for the screen to see it.
     */
    fun restoreInstanceState(savedInstanceState: Bundle?) {
        restorePhotoState(savedInstanceState)
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("imagePath")) {
                imagePath = savedInstanceState.getString("imagePath")
                if (!TextUtils.isEmpty(imagePath)) {
                    listener?.onImagePicked(imagePath)
                }
            }
        }
    }

    private fun restorePhotoState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            getOrCreatePhotoSelector().restoreState(savedInstanceState)
        }
    }

    val hasImagePath: Boolean
        get() = !TextUtils.isEmpty(imagePath)

    /**
     * An empty path is not written, so on restore containsKey fails and imagePath keeps its
     * current value.
     */
    fun saveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(imagePath)) {
            outState.putString("imagePath", imagePath)
        }
    }

    /**
     * imagePath is passed as it stands, even when it is empty.
     */
    fun viewImage() {
        val intent = IntentRouter.createSingleImagePreview(activity, imagePath)
        ActivityLauncher.startActivity(activity, intent)
    }

    fun openCamera() {
        getOrCreatePhotoSelector().selectImage(12, "")
    }
}
