/*
 * Runs a photo screen that captures or picks up to a maximum number of images, can watermark them,
 * keeps them in the save panel and returns their paths to the caller. onCreate reads the intent
 * extras and derives the mode, wires the camera output callback and the panels, configures the
 * bottom panel, and then asks for permissions. remainingPhotoNum and showingPreview are shared
 * state: the save-panel callbacks and view switches rewrite them and push them to the bottom
 * panel. Every panel click arrives in onItemClick as a position code. Finishing can first run a
 * distance check through UploadHelper, whose result is sent back as an extra.
 */
package com.dradevio.camera.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import com.alvirel.common.ImageSaver
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.camera.R
import com.dradevio.camera.utils.CameraHelper
import com.dradevio.camera.utils.UploadHelper
import com.dradevio.camera.utils.WatermarkHelper
import com.dradevio.camera.view.PhotoCameraBottomPanel
import com.dradevio.camera.view.PhotoCameraPanel
import com.dradevio.camera.view.PhotoCameraSavePanel
import com.dradevio.camera.view.PhotoCameraSavePanel.CameraItem
import com.dradevio.camera.view.UuCameraBaseView
import com.dradevio.lib.camera2.bean.CameraScanResult
import com.dradevio.lib.camera2.bean.CaptureResult
import com.dradevio.lib.camera2.module.output.OutputCallback
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.permission.PermissionUtils
import com.dradevio.photo.SelectPhotoUtils
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultCallback
import com.dradevio.util.AnalyticsUtil
import dialog.DialogBuilder
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/camera/photo_camera")
class PhotoCameraActivity : BaseActivity(), AdapterView.OnItemClickListener {


    /**
     * Selects the behaviour. Values 2 and 3 turn on certificate mode, 5 adds a watermark, 6 fixes
     * the photo count, and 1 together with isMultOrder shows a pickup tip before finishing.
     */
    private var source: Int = 0 // 来源类型
    private var maxPhotoNum: Int = 0 // 最大拍照数量
    /**
     * Stays 1 unless initData raises it to maxPhotoNum for certificate mode or source 6, so those
     * modes need a full set of photos.
     */
    private var minPhotoNum: Int = 1// 最小拍照数量
    private var showPhoto: Boolean = false
    private var checkDistance: Boolean = false// 是否校验距离
    private var orderId: String = ""// 订单编号
    private var isMultOrder: Boolean = false

    /**
     * Recomputed as maxPhotoNum minus the save panel's count on every add or remove. Capture
     * (position 4) and album pick (position 7) only run while it is above zero.
     */
    private var remainingPhotoNum: Int = 0 // 剩余需要拍照的数量
    private var showingPreview: Boolean = false // 是否正在显示预览
    private var isCertificateMode: Boolean = false // 是否是着装拍照

    var frontCameraMask: LinearLayout? = null // 蒙版

    // 界面元素
    var previewView: ImageView? = null // 预览控制
    var cameraView: UuCameraBaseView? = null
    var topPanel: PhotoCameraPanel? = null // 摄像头上面的按钮
    var savePanel: PhotoCameraSavePanel? = null // 保存图片
    var bottomPanel: PhotoCameraBottomPanel? = null // 底部的功能

    /**
     * Created empty in setupBottomPanel. Each finishWithPhotos call appends the save panel's
     * current paths to it.
     */
    private var photoPaths: ArrayList<String>? = null // 图片路径

    private var permissionDialog: PermissionRequester? = null // 权限弹窗
    private var selectPhotoUtils: SelectPhotoUtils? = null // 从相册选择

    var cameraUtils: UploadHelper? = null // 距离校验帮助类

    /**
     * "0" marks the rear camera and "1" the front one, as the switch methods set them. The
     * permission callback reapplies it, and position 3 reads it to pick the opposite camera.
     */
    private var cameraFacing: String = "0" // 当前摄像头

    private val permissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Builds the helper on first use only. A picked file goes into the save panel, which fires
     * onPhotoAdded and lowers remainingPhotoNum like a captured photo does.
     */
    private fun initSelectPhotoUtils(): SelectPhotoUtils {
        if (selectPhotoUtils == null) {
            selectPhotoUtils = SelectPhotoUtils(this)
            selectPhotoUtils?.setCallback(object : SelectPhotoUtils.SelectPhotoListener {
                override fun onSuccess(requestCode: Int, tempFile: String) {
                    try {
                        savePanel!!.addPhoto(CameraItem(tempFile))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onFail(requestCode: Int, type: Int, msg: String) {
                    AppUtils.showToast(this@PhotoCameraActivity, msg)
                }
            })
        }
        return selectPhotoUtils!!
    }


    /**
     * 申请相机权限
     */
    private fun requestCameraPermission() {
        // Returns at once when all three permissions are already granted.
        if (PermissionUtils.checkPermissions(this, permissions)) {
            return
        } else {
            permissionDialog = PermissionRequester(this)

            permissionDialog!!.requestWithRationale(
                "即将申请相机和手机存储权限，授予后您才可以使用相机拍照功能",
                "请在设置-应用-示例应用-权限中授予手相机和手机存储权限，授予后您才可以使用相机拍照功能",
                permissions,
                object : PermissionResultCallback {
                    // Only CAMERA is checked, and the success flag is ignored, so a denied storage
                    // permission still leaves the screen open with the camera set to the current
                    // facing.
                    override fun onResult(success: Boolean) {
                        if (PermissionUtils.hasPermission(
                                this@PhotoCameraActivity,
                                Manifest.permission.CAMERA
                            )
                        ) {
                            cameraView?.setCaptureMode(cameraFacing)
                        } else {
                            finish()
                        }
                    }
                })

        }


    }

    /**
     * Must run after initView, which finds bottomPanel, and after initData, which sets the counts
     * and mode. Certificate mode and source 6 force select mode 1 instead of following the
     * showPhoto extra.
     */
    private fun setupBottomPanel() {
        bottomPanel?.setMaxPhotoNum(maxPhotoNum)
        bottomPanel?.setMinPhotoNum(minPhotoNum)
        bottomPanel?.setPhotoInfo(isCertificateMode, source)
        bottomPanel?.updateState(showingPreview, remainingPhotoNum)

        if (isCertificateMode || source == 6) {
            bottomPanel?.setSelectPhotoMode(1)
        } else {
            bottomPanel?.setSelectPhotoVisible(showPhoto)
        }
        photoPaths = ArrayList()
    }

    /**
     * True for sources 2, 3 and 5. getPath reads it to decide whether to write a watermarked copy.
     */
    private val isPhotoSaveMode: Boolean
        /**
         * 是否添加水印
         */
        get() = isCertificateMode || source == 5

    private fun releaseCameraUtils() {
        cameraUtils?.reset()
    }


    /**
     * 显示处理订单文案
     */
    private fun showTakeGoodsTip() {
        val builder = DialogBuilder<Any>(this)
        val tip = builder.getDialogProcess()
        tip.setButtonType(0)
        tip.setTitle("温馨提示")
        tip.setSubTitle("师傅您好，取货时不要忘记取子单的货物哦")
        // Only the button with index 1 moves on to the finishing flow. Returning true is the
        // listener's result for every index.
        tip.setClickListener { dialog, index, tag ->
            if (index == 1) {
                checkDistanceThenFinish()
            }
            true
        }
        builder.show()
    }


    /**
     * With checkDistance on, the helper and its callback are created once and reused.
     * finishWithPhotos then runs only when the helper reports back, and its boolean becomes the
     * distanceError extra.
     */
    private fun checkDistanceThenFinish() {
        if (checkDistance) {
            if (cameraUtils == null) {
                cameraUtils = UploadHelper(this)
                cameraUtils!!.setResultCallback(object : UploadHelper.ResultCallback {
                    override fun onResult(result: Boolean) {
                        finishWithPhotos(result)
                    }
                })
            }
            cameraUtils?.upload(orderId, 1)
        } else {
            finishWithPhotos(false)
        }
    }

    /**
     * Copies the save panel's paths into photoPaths. With at least one path it returns RESULT_OK
     * with "PhotoData" and "distanceError"; with none the screen stays open. Example: two saved
     * photos and a false check result give a two-entry list and distanceError=false.
     */
    private fun finishWithPhotos(isFail: Boolean) {
        savePanel!!.getPhotoList()?.forEach { i ->
            photoPaths?.add(i.path)
        }

        photoPaths?.let {
            if (it.size > 0) {
                val intent = Intent()
                intent.putExtra("PhotoData", it)
                intent.putExtra("distanceError", isFail)
                setResult(RESULT_OK, intent)
                finish()
            }
        }

    }

    /**
     * Returns to the live camera and turns selection in the save panel off.
     */
    fun showCameraView() {
        showingPreview = false
        topPanel?.setHidden(false)
        bottomPanel?.updateState(showingPreview, remainingPhotoNum)
        savePanel?.setSelectionActive(showingPreview)

        previewView?.visibility = View.GONE
        cameraView?.visibility = View.VISIBLE
    }

    fun showPreviewPhoto(cameraItem: CameraItem?) {
        // A null item is ignored and the view state stays as it is.
        cameraItem?.let {
            showingPreview = true
            topPanel?.setHidden(true)
            bottomPanel?.updateState(showingPreview, remainingPhotoNum)

            ImageLoader.with(this).load(previewView, it.path)
            previewView?.visibility = View.VISIBLE
            cameraView?.visibility = View.GONE
        }
    }


    /**
     * 切换后置摄像头
     */
    private fun switchToRearCamera() {
        cameraFacing = "0"
        cameraView?.setCaptureMode("0")
        setMaskVisible(false)
    }

    /**
     * 切换前置摄像头
     */
    private fun switchToFrontCamera() {
        cameraFacing = "1"
        cameraView?.setCaptureMode("1")
        setMaskVisible(true)
    }

    /**
     * 拍照
     */
    private fun stopCameraPreview() {
        cameraView?.startCapture()
    }

    /**
     * 是否显示蒙版
     */
    private fun setMaskVisible(isFront: Boolean) {
        // The mask only shows for the front camera in certificate mode.
        frontCameraMask?.visibility =
            if (isFront && isCertificateMode) View.VISIBLE else View.GONE
    }


    /**
     * 初始化参数
     */
    private fun initData() {
        source = intent.getIntExtra("source", 0)
        // Defaults to 3 when the caller passes no count.
        maxPhotoNum = intent.getIntExtra("maxPhotoNum", 3)
        showPhoto = intent.getBooleanExtra("showPhoto", false)
        checkDistance = intent.getBooleanExtra("checkDistance", false)
        orderId = intent.getStringExtra("orderId") ?: ""
        isMultOrder = intent.getBooleanExtra("isMultOrder", false)

        // Before any photo is added, all of them are still needed. Example: max 3 gives remaining
        // 3.
        remainingPhotoNum = maxPhotoNum
        isCertificateMode = (source == 2 ||
                source == 3)

        // Example: source 2 with maxPhotoNum 3 makes minPhotoNum 3.
        if (isCertificateMode) {
            minPhotoNum = maxPhotoNum
        } else if (source == 6){
            minPhotoNum = maxPhotoNum
        }
    }

    /**
     * 初始化界面
     */
    private fun initView() {
        // 前置摄像头蒙版
        frontCameraMask = findViewById(R.id.ll_front_camera_mask)

        // 主摄像头视图
        cameraView = findViewById(R.id.camera)
        // Certificate mode starts on the front camera, because the first photo is taken there, and
        // shows the mask. Other modes use the camera id CameraHelper returns.
        if (isCertificateMode) {
            cameraFacing = "1"
            setMaskVisible(true)
        } else {
            cameraFacing = CameraHelper.getCameraId(this)
            setMaskVisible(false)
        }
        cameraView!!.setOutputPath(cameraFacing)
        val outputCallback = object : OutputCallback {
            // Returns a path only when the capture succeeded in a watermark mode and the
            // watermarked bitmap was both created and saved. A failed step or an exception returns
            // null.
            override fun getPath(i: Int, isSuccess: Boolean, path: String): String? {
                if (isSuccess && isPhotoSaveMode) {
                    return try {
                        val watermarkedBitmap = WatermarkHelper.createWatermarkedBitmap(
                            application,
                            path,
                            watermarkText
                        )
                        watermarkedBitmap?.let { bitmap ->
                            val outputFile = WatermarkHelper.getWatermarkPath(path)
                            if (WatermarkHelper.saveBitmap(application, bitmap, outputFile)) {
                                outputFile
                            } else {
                                null
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                return null
            }

            // Always returns false for every capture.
            override fun onCapture(i: Int, result: CaptureResult): Boolean {
                return false
            }

            override fun onResult(captureId: Int, success: Boolean, path: String?) {
                // Only captureId 3 is handled. The take button disabled at position 4 is
                // re-enabled whether or not the save succeeded.
                if (captureId == 3) {
                    if (!TextUtils.isEmpty(path)) {
                        ImageSaver.notifyGallery(this@PhotoCameraActivity, path)
                    }
                    bottomPanel?.enableTake()
                    if (success) {
                        path?.let {
                            try {
                                // Certificate mode and source 6 pass false as the second addPhoto
                                // argument, while the other sources use the single-argument call.
                                if (isCertificateMode || source == 6) {
                                    savePanel?.addPhoto(CameraItem(it), false)
                                } else {
                                    savePanel?.addPhoto(CameraItem(it))
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }
                    } else {
                        AppUtils.showToast(this@PhotoCameraActivity, "保存失败($captureId)")
                    }
                }
            }

            override fun onError(captureId: Int, error: Throwable, errorCode: Int) {
                if (captureId == 3) {
                    AppUtils.showToast(this@PhotoCameraActivity, "保存异常")
                    // enableTake changes a view, so off the main thread the call is posted to
                    // bottomPanel's queue.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        bottomPanel?.enableTake()
                    } else {
                        bottomPanel?.let {
                            it.post {
                                bottomPanel?.enableTake()
                            }
                        }
                        Log.e("UuCamera", "拍照异常")
                    }
                }
                // Applies to every captureId. All errors except code -119 are reported.
                if (errorCode != -119) {
                    AnalyticsUtil.reportError(this@PhotoCameraActivity, error)
                }
            }

            override fun onScanResult(scanResult: CameraScanResult) {}
        }

        cameraView!!.setCallback(outputCallback)

        previewView = findViewById(R.id.preview_view)
        topPanel = findViewById(R.id.camera_top_panel)
        topPanel!!.setOnItemClickListener(this)

        savePanel = findViewById(R.id.save_panel)
        savePanel!!.setOnSavePhotoCallback(object : PhotoCameraSavePanel.SavePhotoCallback {
            // Example: max 3 and count 1 give remaining 2. In certificate mode the first photo
            // uses the front camera and every later one the rear camera.
            override fun onPhotoAdded(item: CameraItem?, count: Int) {
                remainingPhotoNum = maxPhotoNum - count
                bottomPanel?.updateState(showingPreview, remainingPhotoNum)
                if (isCertificateMode) {
                    if (count < 1) {
                        switchToFrontCamera()
                    } else {
                        switchToRearCamera()
                    }
                }
            }

            override fun onPhotoRemoved(item: CameraItem?, count: Int) {
                remainingPhotoNum = maxPhotoNum - count
                bottomPanel?.updateState(showingPreview, remainingPhotoNum)

                // Once the last photo is removed during preview, there is nothing left to show, so
                // the live camera comes back.
                if (showingPreview && remainingPhotoNum == maxPhotoNum) {
                    showCameraView()
                }

                // Removing photos down to zero sends certificate mode back to the front camera for
                // the first shot.
                if (isCertificateMode) {
                    if (count < 1) {
                        switchToFrontCamera()
                    } else {
                        switchToRearCamera()
                    }
                }
            }

            override fun onPhotoSelected(item: CameraItem?) {
                showPreviewPhoto(item)
            }
        })

        bottomPanel = findViewById(R.id.take_photo)
        bottomPanel!!.setOnItemClickListener(this)
    }


    /**
     * The empty text for other sources is never used, because getPath only watermarks when
     * isPhotoSaveMode is true.
     */
    private val watermarkText: String
        /**
         * 获取水印文字
         */
        get() = if (isCertificateMode) {
            "着装凭证"
        } else if (source == 5) {
            "拍照签收"
        } else {
            ""
        }



    /**
     * The order matters. initView reads isCertificateMode set by initData, and setupBottomPanel
     * needs the panel found in initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.photo_camera_activity)

        initData()
        initView()
        setupBottomPanel()
        requestCameraPermission()
    }

    /**
     * Resets the distance helper, releases the camera and closes any permission dialogs before the
     * base teardown.
     */
    override fun onDestroy() {
        releaseCameraUtils()
        cameraView?.release()
        permissionDialog?.dismissDialogs()
        super.onDestroy()
    }

    override fun onResume() {
        // The camera view is resumed and paused explicitly only on API level 30 (R).
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            cameraView?.resume()
        }
        super.onResume()
    }

    override fun onPause() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.R) {
            cameraView?.pause()
        }
        super.onPause()
    }

    /**
     * The top and bottom panels share this listener, so the positions form one code space. 1
     * closes, 2 toggles recording, 3 switches camera, 4 captures, 5 leaves preview, 6 finishes, 7
     * picks from the album, and 8 clears the photos.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
        when (pos) {
            1 -> {
                finish()
            }

            2 -> {
                // The clicked view's selected state holds the recording flag, so each click flips
                // it and passes the new value on.
                view.isSelected = !view.isSelected
                cameraView?.setRecording(view.isSelected)
            }

            3 -> {
                // Switching camera needs the camera permission, otherwise the user only sees a
                // toast.
                if (!PermissionUtils.checkPermissions(
                        this,
                        arrayOf(Manifest.permission.CAMERA)
                    )
                ) {
                    AppUtils.showToast(uuApplication, "请先授予相机权限。")
                } else if (TextUtils.equals("0", cameraFacing)) {
                    switchToFrontCamera()
                } else {
                    switchToRearCamera()
                }
            }

            4 -> {
                // The take button is disabled before capture so repeated taps cannot start
                // overlapping captures. onResult or onError re-enables it.
                if (remainingPhotoNum > 0) {
                    bottomPanel?.disableTake()
                    stopCameraPreview()
                }
            }

            5 -> {
                showCameraView()
            }

            6 -> {
                // A multi-order pickup (source 1) shows the tip first, and only its confirm button
                // continues to the finishing flow.
                if (source == 1 && isMultOrder) {
                    showTakeGoodsTip()
                } else {
                    checkDistanceThenFinish()
                }
            }

            7 -> {
                // The album pick is skipped once the photo limit is reached.
                if (remainingPhotoNum > 0) {
                    val selectPhotoUtils = initSelectPhotoUtils()
                    selectPhotoUtils.selectImage(1, "")
                }
            }

            8 -> {
                savePanel?.removeAllPhotos()
            }
        }
    }
}
