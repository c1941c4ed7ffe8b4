/*
 * Runs a real-name verification flow without its own screen and returns RESULT_OK or
 * RESULT_CANCELED with an "authStep" extra. onCreate checks status first; a specific error code
 * leads to a camera permission request, then the server supplies the verification parameters. The
 * verifyType in that response picks the Ali auth, Tencent OCR or KS OCR launcher from
 * BaseAuthActivity, whose result hooks arrive here. OCR results open a confirm screen under
 * REQUEST_CODE, and its result either restarts the parameter request or submits the record. The
 * authType field stores the server's source between the parameter request and the submission.
 */
package com.dradevio.auth.v2.activity

import android.content.Intent
import android.os.Bundle

import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.AuthResultQueryTask
import com.dradevio.net.driver.DriverDataLoader
import com.dradevio.net.driver.OrderDetailTask
import com.dradevio.net.driver.Request3081
import com.dradevio.net.driver.SimpleRequestBody
import com.dradevio.net.driver.VerifyAuditRequestBody
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultListener
import com.dradevio.tencent.ocr.IdCardInfo
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.utils.ActivityOrientationHelper

import authmodel.AliAuthResult
import model.MegviiOcrResult
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/auth/ali_auth")
class AliAuthActivity : BaseAuthActivity() {
    /**
     * 实名认证检测任务
     */
    private var authRequest: DriverDataLoader? = null

    /**
     * 权限申请
     */
    private var permissionRequest: PermissionRequester? = null

    /**
     * 认证信息申请任务
     */
    private var authInfoRequest: OrderDetailTask? = null

    /**
     * 认证信息提交任务
     */
    private var submitRequest: AuthResultQueryTask? = null

    /**
     * 认证数据来源
     */
    private var authType = 0

    /**
     * The orientation reset runs before super.onCreate, and transition (0, 0) suppresses the enter
     * animation; the status check starts at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityOrientationHelper.resetActivityOrientation(this)
        super.onCreate(savedInstanceState)
        overridePendingTransition(0, 0)
        startAuthCheck()
    }

    /**
     * Called after super.finish so the zero transition applies to the exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Cancels each of the three tasks still held and dismisses permission dialogs before the base
     * teardown.
     */
    override fun onDestroy() {
        cancelAuthCheck()
        cancelAuthInfoRequest()
        cancelSubmitRequest()
        if (permissionRequest != null) {
            permissionRequest?.dismissDialogs()
        }
        super.onDestroy()
    }

    override fun onAliAuthResult(result: AliAuthResult, bizId: String) {
        super.onAliAuthResult(result, bizId)
        // bizId comes from the Ali result's bizToken; type 0 with an empty OCR order means
        // submitAuthRecord adds no "|" suffix.
        submitAuthRecord(bizId, "", 0, result.code, result.message)
    }

    /**
     * On success, opens the confirm screen with source 2 under REQUEST_CODE, so its answer lands
     * in onActivityResult below; on failure, shows the message and cancels.
     */
    override fun onKsOcrResult(result: MegviiOcrResult) {
        super.onKsOcrResult(result)
        if (result.success) {
            ActivityLauncher.startActivityForResult(this,
                IntentRouter.createOcrInfoConfirm(this, result.realName, result.idNumber, result.bizToken, 2),
                REQUEST_CODE)
        } else {
            AppUtils.showToast(this, result.message)
            finishCanceled()
        }
    }

    override fun onTencentOcrResult(success: Boolean, idCardInfo: IdCardInfo?, code: String, message: String) {
        super.onTencentOcrResult(success, idCardInfo, code, message)
        // A success flag with null card info is treated as a failure: a toast, then cancel.
        if (success) {
            if (idCardInfo != null) {
                ActivityLauncher.startActivityForResult(this,
                    IntentRouter.createOcrInfoConfirm(this, idCardInfo.name, idCardInfo.cardNum, idCardInfo.orderNo, 1),
                    REQUEST_CODE)
            } else {
                AppUtils.showToast(this, "身份证信息识别结果异常")
                finishCanceled()
            }
        } else {
            AppUtils.showToast(this, message)
            finishCanceled()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the confirm screen's REQUEST_CODE is handled here; the base class has already
        // routed its own codes. With RESULT_OK, "type" 0 fetches verification parameters again,
        // and 1 submits the record. A missing type (-1), another value, or null data does nothing
        // and leaves the activity open.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                when (data.getIntExtra("type", -1)) {
                    0 -> {
                        requestAuthInfo()
                    }
                    1 -> {
                        var orderNo: String? = data.getStringExtra("orderNo")
                        val ocrOrderNo: String? = data.getStringExtra("OcrOrderNo")
                        val code: String? = data.getStringExtra("code")
                        val msg: String? = data.getStringExtra("msg")
                        // This local shadows the field: it becomes submitAuthRecord's type,
                        // defaulting to 1, while the field's server source still goes into the
                        // request body.
                        val authType: Int = data.getIntExtra("authType", 1)
                        submitAuthRecord(orderNo, ocrOrderNo, authType, code, msg)
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                finishCanceled()
            }
        }
    }

    /**
     * 发起实名认证检测任务
     */
    private fun startAuthCheck() {
        cancelAuthCheck()
        authRequest = DriverDataLoader(this)
        // A valid response ends with RESULT_OK and an empty authStep, with no verification
        // started. Code -3138002 goes through the permission step first, and any other response
        // shows its message and cancels.
        authRequest?.enqueue(SimpleRequestBody()) { response ->
            if (response.isValid) {
                finishOk()
            } else if (response.code == -3138002) {
                // 该错误码需先申请权限
                requestPermission()
            } else {
                AppUtils.showToast(this, response?.message)
                finishCanceled()
            }
        }
    }

    /**
     * 发起权限申请
     */
    private fun requestPermission() {
        // Kept in a field so onDestroy can dismiss its dialogs; granting continues to
        // requestAuthInfo, and denying cancels.
        permissionRequest = PermissionRequester(this)
        permissionRequest?.requestCameraPermission(object : PermissionResultListener {
            override fun onResult(granted: Boolean) {
                if (granted) {
                    requestAuthInfo()
                } else {
                    finishCanceled()
                }
            }
        })
    }

    /**
     * 发起认证参数申请任务
     */
    private fun requestAuthInfo() {
        cancelAuthInfoRequest()
        authInfoRequest = OrderDetailTask(this)
        authInfoRequest?.enqueue(Request3081()) { response ->
            if (response.isValid) {
                // Stored before the provider is launched so that the later submission can send it;
                // `!!` throws if a valid response has no data.
                authType = response.data!!.source
                // verifyType 0 uses the Ali token and biz id, 1 and 2 pass verifyResponse to
                // Tencent OCR and KS OCR, and any other value cancels.
                if (response.data?.verifyType == 0) {
                    startAliAuth(response.data!!.aliAuthVerifyToken, response.data!!.aliAuthBizId)
                } else if (response.data?.verifyType == 1) {
                    startTencentOcr(response.data!!.verifyResponse)
                } else if (response.data?.verifyType == 2) {
                    startKsOcr(response.data!!.verifyResponse)
                } else {
                    AppUtils.showToast(this, "未识别的认证方式")
                    finishCanceled()
                }
            } else {
                AppUtils.showToast(this, response?.message)
                finishCanceled()
            }
        }
    }

    /**
     * 提交认证结果
     */
    private fun submitAuthRecord(
        orderNo: String?,
        ocrOrderNo: String?,
        type: Int,
        code: String?,
        msg: String?,
    ) {
        var certificationFlowNo = orderNo
        // Types 1 and 2 join both order numbers: orderNo "A1" and ocrOrderNo "B2" give "A1|B2",
        // while type 0 keeps "A1". A null in the template becomes the text "null", as in
        // "A1|null".
        if (type == 1 || type == 2) {
            certificationFlowNo = "$certificationFlowNo|$ocrOrderNo"
        }
        cancelSubmitRequest()
        submitRequest = AuthResultQueryTask(this)
        // Null strings become "", and the stored authType is sent as the source; success or
        // failure both finish with authStep "10".
        submitRequest?.enqueue(VerifyAuditRequestBody(certificationFlowNo ?: "",
            type,
            code ?: "",
            msg ?: "",
            authType)) { response ->
                if (response.isValid) {
                    finishOk("10")
                } else {
                    AppUtils.showToast(this, response.message)
                    finishCanceled("10")
                }
            }
    }

    /**
     * 取消认证结果提交任务
     */
    private fun cancelSubmitRequest() {
        submitRequest?.cancel()
        // Cleared so a later submit creates a new task.
        submitRequest = null
    }

    /**
     * 取消实名认证检测任务
     */
    private fun cancelAuthCheck() {
        // Does not clear authRequest; startAuthCheck reassigns it right after calling this.
        authRequest?.cancel()
    }

    /**
     * 取消认证参数申请任务
     */
    private fun cancelAuthInfoRequest() {
        authInfoRequest?.cancel()
        authInfoRequest = null
    }

    /**
     * 取消返回结果
     */
    private fun finishCanceled(authStep: String = "") {
        // authStep defaults to ""; only the submit path passes "10".
        val intent = Intent()
        intent.putExtra("authStep", authStep)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * 成功返回结果
     */
    private fun finishOk(authStep: String = "") {
        val intent = Intent()
        intent.putExtra("authStep", authStep)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Used for the confirm screen here and in BaseAuthActivity.startKsOcr, apart from the base
         * codes 59 to 69.
         */
        const val REQUEST_CODE: Int = 35
    }
}
