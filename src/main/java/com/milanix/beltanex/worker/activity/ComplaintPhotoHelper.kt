/*
 * Runs the photo appeal flow. It fetches an upload key and a server image path, lets the user take
 * a local photo, and uploads one of the two as the appeal. requestUploadKey stores uploadKey and
 * photoUrl and reports through submitCallback. The photo listener stores backupPhotoUrl and
 * reports through takePhotoCallback, and uploadImage reports success through resultCallback.
 * setCallbacks has to run before these results arrive, because a null callback drops its result,
 * and with no takePhotoCallback the taken photo path is not even kept. release cancels the pending
 * request and upload and dismisses the dialog.
 */
package com.milanix.beltanex.worker.activity

import android.os.Bundle
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.net.AppealResponse
import com.dradevio.net.LoadingApiRequest
import com.dradevio.net.SceneRequestBody
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadCallback
import com.dradevio.net.upload.request.AppealLogRequest
import com.dradevio.net.upload.request.AppealRequest
import com.dradevio.net.upload.request.UploadFileDataRequest
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.util.DateUtil
import dialog.DialogBuilder

/**
 * activity is the context for the photo utility, requests, uploads, toasts and the dialog.
 */
class ComplaintPhotoHelper(var activity: BaseActivity) {

    /**
     * Only the latest request and upload are kept, so each new one can cancel the one before it.
     */
    private var requestTask: LoadingApiRequest? = null
    private var uploadTask: RealUpload? = null
    private var commonDialog: DialogBuilder<Any>? = null
    private var photoUtils: SelectPhotoUtils? = null
    private var takePhotoCallback: ((photoPath: String)->Unit)? = null
    private var resultCallback: ((state: Boolean)->Unit)? = null
    private var submitCallback:((state: Boolean, imgUrl: String, ruleUrl: String)->Unit)? = null

    /**
     * Stays "0" until a valid requestUploadKey response arrives, and is sent in the upload body,
     * so uploading earlier sends "0".
     */
    private var uploadKey = "0"
    private var photoUrl: String = ""
    private var backupPhotoUrl: String = ""

    /**
     * Creates the photo utility lazily, once, and registers its listener; later calls reuse the
     * same instance, so restoreState and takePhoto act on the utility that owns the listener.
     */
    private fun getPhotoUtils():SelectPhotoUtils{
        if(photoUtils == null){
            photoUtils = SelectPhotoUtils(activity).apply {
                setCallback(object : SelectPhotoUtils.SelectPhotoListener {
                    override fun onSuccess(requestCode: Int, photoPath: String) {
                        // 7: 申诉拍照的请求码
                        if(requestCode == 7){
                            // backupPhotoUrl is recorded only while takePhotoCallback is set.
                            takePhotoCallback?.let {
                                backupPhotoUrl = photoPath
                                it.invoke(photoPath)
                            }
                        }
                    }

                    override fun onFail(requestCode: Int, code: Int, msg: String) {
                        AppUtils.showToast(activity, msg)
                    }

                })
            }
        }
        return photoUtils!!
    }

    /**
     * Handles clicks on the error dialog: button 1 reports failure through resultCallback; the
     * method always returns true.
     */
    private fun onProcessClick(
        dialogProcess: TitleDialogProcess<Any>?,
        button: Int,
        `object`: Any?
    ): Boolean {
        if (button == 1) {
            resultCallback?.invoke(false)
        }
        return true
    }

    private fun cancelRequestTask() {
        requestTask?.cancel()
    }

    private fun cancelUpload() {
        uploadTask?.release()
    }

    /**
     * Measures time against the server time from AppUtils, not the device clock; e.g. an end of
     * 1,000,000 ms and a server time of 999,000 ms give 1,000, and zero or less means the deadline
     * has passed.
     */
    fun getRemainingMillis(endTime: String?): Long {
        val serverTime = AppUtils.getServerTime(
            AppUtils.getUuApplication(activity)
        )
        return DateUtil.parseTimeMillis(0, endTime) - serverTime
    }


    /**
     * Cancels any earlier request first; a valid reply saves the key and image path and passes
     * textAppealRule as the third argument, and an invalid one reports false with empty strings
     * and keeps the previous key and path.
     */
    fun requestUploadKey(action: String?){
        cancelRequestTask()
        val responseCallback: ResponseCallback<AppealResponse> =
            object : ResponseCallback<AppealResponse> {
                override fun onResponse(info: ApiResponse<AppealResponse>) {
                    if(info.isValid){
                        uploadKey = info.data.appealLogId
                        photoUrl = info.data.imgPath
                        submitCallback?.invoke(true, photoUrl, info.data.textAppealRule)
                    }else{
                        submitCallback?.invoke(false, "", "")
                    }
                }
            }
        requestTask = LoadingApiRequest(activity)
        requestTask?.enqueue(SceneRequestBody(action), responseCallback)
    }

    fun onRestoreState(savedInstanceState: Bundle?){
        if (savedInstanceState != null) {
            // Creating the utility here also registers the listener before the saved state is
            // handed to it.
            getPhotoUtils().restoreState(savedInstanceState)
        }
    }

    // 场景类型为"1"时是上线申诉
    fun isOnlineScene(onlineScene: String): Boolean{
        return TextUtils.equals(onlineScene, "1")
    }

    /**
     * Call when the host screen goes away, so no request, upload or dialog outlives it.
     */
    fun release(){
        cancelRequestTask()
        cancelUpload()
        commonDialog?.dismiss()
    }

    fun takePhoto(){
        if(photoUrl.isBlank() || backupPhotoUrl.isBlank()){
            // Uses request code 7 so the listener accepts the result; nothing happens when both
            // paths are already non-blank.
            getPhotoUtils().takePhoto(
                7, "",
                true, true
            )
        }
    }


    fun setCallbacks(
        takePhotoCallBack: ((photoPath: String)->Unit),
        resultCallback: ((state: Boolean)->Unit)?,
        submitCallback:((state: Boolean, imgUrl: String, ruleUrl: String)->Unit)?
    ){
        takePhotoCallback = takePhotoCallBack
        this.resultCallback = resultCallback
        this.submitCallback = submitCallback
    }

    /**
     * Reuses one dialog and reconfigures it on each call; back and outside touches cannot close
     * it, so the user must tap its button, which goes to onProcessClick.
     */
    fun showErrorDialog(msg: String) {
        if (commonDialog == null) {
            commonDialog = DialogBuilder<Any>(activity)
        }
        val dialogProcess = commonDialog!!.process
        dialogProcess.setButtonType(0)
        dialogProcess.setCancelable2(false)
        dialogProcess.setCanceledOnTouchOutside2(false)
        dialogProcess.setTitle("申诉提示")
        dialogProcess.setSubTitle(msg)
        dialogProcess.setSureText("我知道了")
        dialogProcess.setClickListener { dialogProcess, button, `object` ->
            onProcessClick(
                dialogProcess,
                button,
                `object`
            )
        }
        commonDialog?.show()
    }

    fun uploadImage(imgPath: String, compress: Boolean, onlineScene: String){
        cancelUpload()
        // The scene picks the body type, AppealLogRequest for scene "1" and AppealRequest
        // otherwise, and both carry uploadKey.
        val request = UploadFileDataRequest.create(
            arrayListOf(imgPath),
            if (isOnlineScene(onlineScene))
                AppealLogRequest(uploadKey) else AppealRequest(uploadKey),
            compress
        )
        val upload = RealUpload(activity)
        uploadTask = upload
        upload.startUpload(request, object : UploadCallback {
            // Only success invokes resultCallback; failures show the server message, in the dialog
            // for one specific state and as a toast for all others.
            override fun onUploadResult(uploadBase: RealUpload, result: NetResult) {
                if (NetConnectionHelper.isSuccess(result)) {
                    AppUtils.showToast(activity, "提交成功")
                    resultCallback?.invoke(true)
                } else {
                    if (result.state == -3105109) {
                        //弹出提示窗口
                        showErrorDialog(result.message)
                    } else {
                        AppUtils.showToast(activity, result.message)
                    }
                }
            }
        })
    }

    /**
     * For an online appeal, the deadline is checked before the photo, so an expired one shows the
     * timeout dialog even when a photo exists.
     */
    fun submit(endTime: String?, onlineScene: String){
        if(isOnlineScene(onlineScene) && getRemainingMillis(endTime) <= 0){
            showErrorDialog("上线申诉已超时")
            return
        }
        if(photoUrl.isBlank() && backupPhotoUrl.isBlank()){
            AppUtils.showToast(activity, "请拍摄申诉照")
            return
        }
        // Prefers the server path uploaded without compression, and falls back to the local photo
        // with compression.
        if(!photoUrl.isBlank()){
            uploadImage(photoUrl, false, onlineScene)
        }else if(!backupPhotoUrl.isBlank()){
            uploadImage(backupPhotoUrl, true, onlineScene)
        }
    }

}
