/*
 * Hosts one camera view, inflated from uu_camera2view when CameraHelper reports API version 2 and
 * from uu_camera1view otherwise, and keeps it as a CameraOperations. Each public method forwards
 * to that object with a safe call, so each becomes a no-op while cameraView is null. A replacement
 * from setCameraViewInterface gets every later call, but the inflated child stays in the layout.
 */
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
 * des:相机基础view
 */
class UuCameraBaseView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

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
        // If the root does not implement CameraOperations, the cast fails after addView, so the
        // view stays shown and cameraView stays null.
        try {
            if (CameraHelper.getCameraApiVersion() == 2) {
                val view = LayoutInflater.from(context).inflate(R.layout.uu_camera2view, null)
                addView(view)
                cameraView = view as CameraOperations
            } else {
                val view = LayoutInflater.from(context).inflate(R.layout.uu_camera1view, null)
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
    fun setOutputPath(outPutPath: String?) {
        // Passes the path to setCameraId.
        cameraView?.setCameraId(outPutPath)
    }

    /**
     * 释放相机
     */
    fun release() {
        cameraView?.onDestroy()
    }

    /**
     * 相机Pause
     */
    fun pause() {
        cameraView?.onPause()
    }

    /**
     * 相机Resume
     */
    fun resume() {
        cameraView?.onResume()
    }

    /**
     * 停止摄像头
     */
    fun stopCamera() {
        // Calls attach on the camera view.
        cameraView?.attach()
    }

    /**
     * 设置拍摄方式
     */
    fun setCaptureMode(mode: String?) {
        cameraView?.switchCamera(mode)
    }

    /**
     * 获取相机view
     */
    fun getCameraViewInterface(): CameraOperations? {
        return cameraView
    }

    /**
     * 设置拍摄模式
     *
     * @param isRecord
     */
    fun setRecording(isRecord: Boolean) {
        // Passes the flag straight to setTorch.
        cameraView?.setTorch(isRecord)
    }

    /**
     * 开始拍摄
     */
    fun startCapture() {
        cameraView?.takePicture()
    }

    /**
     * 设置相机view
     *
     * @param cameraView
     */
    fun setCameraViewInterface(cameraView: CameraOperations?) {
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
