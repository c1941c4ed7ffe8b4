package com.dradevio.camera.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.dradevio.camera.R
import com.dradevio.camera.utils.CameraHelper
import com.dradevio.lib.camera2.CameraOperations
import com.dradevio.lib.camera2.module.output.OutputCallback

/**
 * des:扫描相机view
 */
class ScanCameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // 相机view
    private var cameraView: CameraOperations? = null

    init {
        // 初始化View
        initCameraView(context)
    }

    /**
     * 初始view
     *
     * @param context
     */
    private fun initCameraView(context: Context) {
        // With API version 2 the camera2 layout is used, otherwise camera1. A root that does not
        // implement CameraOperations fails the cast, but it has already been added and
        // cameraView stays null.
        try {
            if (CameraHelper.getCameraApiVersion() == 2) {
                val view = LayoutInflater.from(context).inflate(R.layout.uu_scan2view, null)
                addView(view)
                cameraView = view as CameraOperations
            } else {
                val view = LayoutInflater.from(context).inflate(R.layout.uu_scan1view, null)
                addView(view)
                cameraView = view as CameraOperations
            }
        } catch (e: Exception) {
            // 初始化View报错
            e.printStackTrace()
        }

    }

    /**
     * 开启扫描
     *
     * @param outPutPath
     */
    fun startScan(outPutPath: String?) {
        // All methods are no-ops while cameraView is null.
        cameraView?.setCameraId(outPutPath)
    }

    /**
     * 释放相机
     */
    fun release() {
        cameraView?.onDestroy()
    }

    /**
     * 停止摄像头
     */
    fun stopScan() {
        cameraView?.attach()
    }

    /**
     * 设置扫描结果
     *
     * @param path
     */
    fun setScanResult(path: String?) {
        // The scan result is passed through setCaptureMode.
        cameraView?.switchCamera(path)
    }

    /**
     * 获取相机view
     */
    fun getCameraViewInterface(): CameraOperations? {
        return cameraView
    }

    /**
     * 设置相机view
     *
     * @param cameraView
     */
    fun setCameraViewInterface(cameraView: CameraOperations?) {
        // Swaps only the reference. The inflated child stays attached.
        this.cameraView = cameraView
    }

    /**
     * 设置相机对应的接口
     *
     * @param callback
     */
    fun setCallback(callback: OutputCallback?) {
        cameraView?.setCallback(callback)
    }
}
