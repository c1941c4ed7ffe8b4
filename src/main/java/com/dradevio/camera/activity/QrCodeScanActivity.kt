/*
 * Runs a QR scan screen that returns what the server says a scanned code points to. onCreate reads
 * the "source" extra, builds a QrCodeProcess with it, resolves the camera id, sets up the app bar
 * and ScanCameraView, and then attaches listeners once camera permission is held. Decoded text
 * from the camera's OutputCallback goes to QrCodeProcess, which answers through ScanListener. On
 * success the activity sets RESULT_OK with the returned intent and finishes; on failure it shows a
 * toast and stops the camera. onDestroy tears down the process, the handler, the camera view and
 * the permission dialogs.
 */
package com.dradevio.camera.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.camera.R
import com.dradevio.camera.process.QrCodeProcess
import com.dradevio.camera.utils.CameraHelper
import com.dradevio.camera.view.ScanCameraView
import com.dradevio.lib.camera2.bean.CameraScanResult
import com.dradevio.lib.camera2.bean.CaptureResult
import com.dradevio.lib.camera2.module.output.OutputCallback
import com.dradevio.lib.qrmodule.view.ScanView
import com.dradevio.permission.PermissionUtils
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultListener
import com.dradevio.util.AnalyticsUtil
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 通用二维码扫描
 */
@Route(path = "/camera/qr_code_scan")
class QrCodeScanActivity : BaseActivity() {

    private var appBar: AppBar? = null
    private var cameraView: ScanCameraView? = null
    /**
     * Comes from the "source" extra and is passed into QrCodeProcess; a value of 1 also switches
     * the scan hint to the scan_text resource.
     */
    private var sourceType = 0
    private var permissionRequester: PermissionRequester? = null

    private var mainHandler : Handler? = null

    private var scanProcess: QrCodeProcess? = null
    /**
     * initCameraFilePath overwrites this with CameraHelper's camera id before initView hands it to
     * the camera view.
     */
    private var cameraFilePath = "0"

    companion object {

        /*** 相册选择 */
        const val ALBUM_REQUEST_CODE = 8

        /*** 裁剪页面 */
        const val CROP_REQUEST_CODE = 12
    }

    /**
     * With camera permission already granted, the listeners attach at once. Otherwise the
     * permission is requested: a grant passes the camera id to the view and then attaches the
     * listeners, and a denial closes the screen.
     */
    private fun initData() {
        if (PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)) {
            startScan()
        } else {
            permissionRequester = PermissionRequester(this)
            permissionRequester?.requestCameraPermission(object : PermissionResultListener {

                override fun onResult(success: Boolean) {
                    if (success) {
                        cameraView?.setScanResult(cameraFilePath)
                        startScan()
                    } else {
                        finish()
                    }
                }
            })
        }
    }

    private fun initView() {
        appBar = findViewById(R.id.app_bar)
        // Header index 0 closes the screen and index 1 opens the album. scanProcess is
        // dereferenced with !!, which works because onCreate creates it before calling initView.
        appBar!!.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {

            override fun onHeadViewClick(index: Int, view: View?) {
                when (index) {
                    0 -> finish()
                    1 -> scanProcess!!.openAlbum()
                }
            }
        })
        cameraView = findViewById(R.id.camera)
        cameraView!!.startScan(cameraFilePath)
        val scanView = findViewById<ScanView>(R.id.scanView)
        if (sourceType == 1) {
            scanView.setText(resources.getString(R.string.scan_text))
        } else {
            scanView.setText("扫描二维码")
        }
    }

    /**
     * The camera itself was started in initView; this method only sets the title and wires the
     * process and camera callbacks. It requires scanProcess to be non-null.
     */
    private fun startScan() {
        appBar?.setTitle(scanProcess!!.getTitle())
        scanProcess?.setScanListener(object : QrCodeProcess.ScanListener {

            override fun onSuccess(intent: Intent?) {
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onFail(type: Int, content: String?) {
                AppUtils.showToast(this@QrCodeScanActivity, content)
                // For a network failure, pending posts are cleared so that only one delayed stop
                // is queued, and the camera stops 500 ms later. Every other failure type stops it
                // immediately.
                if (type == QrCodeProcess.ScanListener.RESULT_FAIL_NETWORK) {
                    mainHandler?.removeCallbacksAndMessages(null)
                    mainHandler?.postDelayed({ cameraView!!.stopScan() }, 500)
                } else {
                    cameraView?.stopScan()
                }
            }
        })
        cameraView!!.setCallback(object : OutputCallback {

            override fun onResult(type: Int, success: Boolean, msg: String) {
                // Only results of type 3 produce a save success or failure toast; every other type
                // is ignored.
                if (type == 3) {
                    if (success) {
                        AppUtils.showToast(this@QrCodeScanActivity, "保存成功")
                    } else {
                        AppUtils.showToast(this@QrCodeScanActivity, "保存失败")
                    }
                }
            }

            override fun getPath(type: Int, suc: Boolean, msg: String?): String? {
                return null
            }

            // Errors carrying code -119 are left out of analytics; all other codes are reported,
            // whatever their type.
            override fun onError(type: Int, e: Throwable, code: Int) {
                if (type == 3) {
                    AppUtils.showToast(this@QrCodeScanActivity, "保存异常")
                }
                if (code != -119) {
                    AnalyticsUtil.reportError(this@QrCodeScanActivity, e)
                }
            }

            override fun onScanResult(data: CameraScanResult) {
                scanProcess?.onScanResult(data.text)
            }

            override fun onCapture(type: Int, data: CaptureResult): Boolean {
                return false
            }
        })
    }

    private fun initCameraFilePath() {
        cameraFilePath = CameraHelper.getCameraId(this)
    }

    /**
     * The order matters. sourceType must be read before QrCodeProcess is built, and the camera id
     * must be set before initView. scanProcess must exist before initData, because startScan
     * dereferences it. onRestore runs last and restores the photo picker state from the bundle.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode_scan)
        sourceType = intent.getIntExtra("source", 0)
        mainHandler = Handler(Looper.getMainLooper())
        scanProcess = QrCodeProcess(this, sourceType)
        initCameraFilePath()
        initView()
        initData()
        scanProcess!!.onRestore(savedInstanceState)
    }

    /**
     * The delayed stopScan posts are removed before the camera view is released, so a queued stop
     * cannot reach a released camera.
     */
    override fun onDestroy() {
        scanProcess?.release()
        super.onDestroy()
        mainHandler?.removeCallbacksAndMessages(null)
        cameraView?.release()
        permissionRequester?.dismissDialogs()
    }
}
