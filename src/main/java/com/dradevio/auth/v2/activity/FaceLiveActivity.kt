/*
 * Runs a face liveness check with no transition animations: it asks for camera permission, sends a
 * verify request with the scene type from the intent, and starts the Ali, Tencent or Ks flow
 * chosen by the returned verifyType. The base class reports each flow's result to a callback,
 * which passes it to submitFaceLive. That method posts the order number, a type code (0, 1 or 2),
 * the code and the message as a query. Only a successful query ends with RESULT_OK; a denied
 * permission, a cancel, any error or a failed Tencent result ends with RESULT_CANCELED.
 * verifyRequest and submitRequest each hold at most one task, which is released before it is
 * replaced and on destroy.
 */
package com.dradevio.auth.v2.activity

import android.os.Bundle
import authmodel.AliAuthResult
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.auth.v2.net.QueryAuthResultTask
import com.dradevio.auth.v2.net.VerifyTokenTask
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultCallback
import com.dradevio.utils.ActivityOrientationHelper
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/auth/tencent_face_live")
class FaceLiveActivity : BaseAuthActivity() {
    /**
     * 场景值
     */
    private var sceneType: String? = null

    /**
     * 相机权限框
     */
    private var cameraPermission: PermissionRequester? = null

    /**
     * 校验请求
     */
    private var verifyRequest: VerifyTokenTask? = null

    /**
     * 提交请求
     */
    private var submitRequest: QueryAuthResultTask? = null

    /**
     * 取消不跳转
     */
    private fun cancelAndFinish() {
        setResult(RESULT_CANCELED)
        finish()
    }

    /**
     * 成功结束
     */
    private fun finishWithSuccess() {
        setResult(RESULT_OK)
        finish()
    }

    /**
     * 请求相机权限
     */
    private fun requestCameraPermission() {
        // The requester is kept so onDestroy can dismiss its dialogs; granting leads to
        // startFaceVerify, while refusing shows a toast and cancels.
        cameraPermission = PermissionRequester(this).also {
            it.requestCameraPermission(object : PermissionResultCallback {
                override fun onResult(isSure: Boolean) {
                    if (isSure) {
                        startFaceVerify()
                    } else {
                        AppUtils.showToast(this@FaceLiveActivity, "未授权相机权限")
                        cancelAndFinish()
                    }
                }
            })
        }
    }

    /**
     * 提交活体检测
     */
    private fun submitFaceLive(orderNo: String?, type: Int, code: String?, message: String?) {
        // Any earlier submit task is released first, so only the newest one is held.
        cancelSubmit()
        this.submitRequest = QueryAuthResultTask(this, object : NetConnectionHelper.NetCallback {
            override fun onCancel(task: Any) {
                cancelAndFinish()
            }

            override fun onSuccess(task: Any, responseObject: BaseNetConnection.NetResult) {
                finishWithSuccess()
            }

            override fun onError(task: Any, error: BaseNetConnection.NetResult) {
                AppUtils.showToast(uuApplication, error.message)
                cancelAndFinish()
            }
        })
        // sceneType from the intent goes along, so the query carries the same scene as the verify
        // request.
        submitRequest?.queryAuthResult(orderNo, type, code, message, sceneType)
    }

    /**
     * 请求校验
     */
    private fun startFaceVerify() {
        cancelVerify()
        this.verifyRequest = VerifyTokenTask(this, object : NetConnectionHelper.NetCallback {
            override fun onCancel(task: Any) {
                cancelAndFinish()
            }

            override fun onSuccess(task: Any, responseObject: BaseNetConnection.NetResult) {
                // A response from a task that has since been replaced or cleared is ignored, so a
                // stale success cannot start a second flow.
                if (task !== verifyRequest) return
                val verifyTokenTask = task as VerifyTokenTask
                val type = verifyTokenTask.verifyType
                // verifyType picks the flow: 0 starts startAliAuth with the token and bizId, 1
                // starts startTencentAuth and 2 starts startKsAuth; any other value does nothing
                // and leaves the activity open.
                when (type) {
                    0 -> {
                        startAliAuth(
                            verifyTokenTask.verifyToken,
                            verifyTokenTask.bizId
                        )
                    }

                    1 -> {
                        startTencentAuth(verifyTokenTask.verifyResponse)
                    }

                    2 -> {
                        // verifyResponse must be non-null for type 2, because the !! throws
                        // otherwise.
                        startKsAuth(verifyTokenTask.verifyResponse!!)
                    }

                    else -> {}
                }
            }

            override fun onError(task: Any, error: BaseNetConnection.NetResult) {
                AppUtils.showToast(uuApplication, error.message)
                cancelAndFinish()
            }
        })
        verifyRequest?.sendVerifyRequest(sceneType)
    }

    /**
     * 取消提交
     */
    private fun cancelSubmit() {
        // onPrepare is called on the old task before the reference is dropped; when no task is
        // held, both steps do nothing.
        submitRequest?.onPrepare()
        submitRequest = null
    }

    /**
     * 取消校验
     */
    private fun cancelVerify() {
        verifyRequest?.onPrepare()
        verifyRequest = null
    }

    override fun finish() {
        super.finish()
        // Passing 0 for both animations removes the exit transition, matching the one removed in
        // onCreate.
        overridePendingTransition(0, 0)
    }

    override fun onAliAuthResult(result: AliAuthResult, bizId: String) {
        super.onAliAuthResult(result, bizId)
        // bizId serves as the order number, and type 0 marks the Ali flow.
        submitFaceLive(bizId, 0, result.code, result.message)
    }

    override fun onKsAuthResult(success: Boolean, orderNo: String?, code: String?, message: String?) {
        // The success flag is not checked here: every Ks result is submitted with type 2, and the
        // query decides the outcome.
        submitFaceLive(orderNo, 2, code, message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is reset before super.onCreate runs.
        ActivityOrientationHelper.resetActivityOrientation(this)
        super.onCreate(savedInstanceState)
        sceneType = intent.getStringExtra("SceneType")
        overridePendingTransition(0, 0)
        // Everything else starts from the permission result, so nothing is sent until the camera
        // is granted.
        requestCameraPermission()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both pending tasks and any open permission dialog are released as the activity goes
        // away.
        cancelVerify()
        cancelSubmit()
        cameraPermission?.dismissDialogs()
    }

    override fun onTencentAuthResult(success: Boolean, orderNo: String?, code: String?, message: String?) {
        // A failed Tencent result is not submitted; its message is shown and the activity cancels.
        if (success) {
            submitFaceLive(orderNo, 1, code, message)
        } else {
            AppUtils.showToast(this, message)
            cancelAndFinish()
        }
    }
}
