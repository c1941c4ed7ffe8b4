/*
 * Drives the real-name verification flow for RealAuthDispatchActivity. start queries the auth
 * config: a valid reply finishes with success at once, code -3138002 leads to a camera permission
 * request and then to the signing step chosen by the signType extra, and any other reply fails.
 * Signing screens and requestAuthType then pick one of three verification routes by verifyType 0,
 * 1 or 2. The screens of each route report back through handleActivityResult, and the final
 * results are sent with submitAuthResult. Every exit goes through finishWithSuccess or
 * finishWithFailure, and release cancels pending requests when the activity is destroyed.
 */
package com.dradevio.auth.dispatch

import authmodel.AliAuthResult
import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.auth.realname.live.LiveAuthCallback
import com.dradevio.auth.realname.live.LiveAuthHelper
import com.dradevio.auth.realname.ocr.OcrAuthHelper
import com.dradevio.kuangshi.bean.AuthResult
import com.dradevio.net.driver.AliAuthVerifyResponse
import com.dradevio.net.driver.AuthResultQueryTask
import com.dradevio.net.driver.CommonJsonBean
import com.dradevio.net.driver.DriverDataLoader
import com.dradevio.net.driver.OrderDetailTask
import com.dradevio.net.driver.Request3081
import com.dradevio.net.driver.SimpleRequestBody
import com.dradevio.net.driver.VerifyAuditRequestBody
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.system.activity.PermissionRequester
import com.dradevio.system.activity.PermissionResultListener
import com.dradevio.tencent.auth.TencentAuthResult
import com.dradevio.tencent.ocr.IdCardInfo
import com.dradevio.tencent.ocr.OcrResult
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import model.MegviiOcrResult

class AuthDispatchProcessor(private val activity: RealAuthDispatchActivity) {
    private var submitRequest: AuthResultQueryTask? = null
    private var authTypeRequest: OrderDetailTask? = null
    /**
     * Set from the source field of the auth type reply and sent back with the submission; it stays
     * 0 if requestAuthType has not succeeded.
     */
    private var authType = 0

    // 用于请求动态权限
    private var permissionRequest: PermissionRequester? = null

    // 查询实名认证
    private var realAuthRequest: DriverDataLoader? = null

    // 动作，本次实名用来做什么
    private var action = ""

    // 签名方式
    private var signType = ""

    // 处理OCR逻辑
    private val ocrHandler: OcrAuthHelper = OcrAuthHelper(activity)

    // 处理实人认证逻辑
    private val liveHandler: LiveAuthHelper = LiveAuthHelper(activity)
    /**
     * Filled from an OCR result and joined into the submitted id for verifyType 1 and 2.
     */
    private var orderNo: String? = ""

    init {
        // A missing extra gives null, and null + "" is the string "null", which matches none of
        // the expected values.
        action = activity.intent.getStringExtra("action") + ""
        signType = activity.intent.getStringExtra("signType") + ""
        // Only failure is handled here; on success the flow goes on through the activity results.
        liveHandler.setCallback(object : LiveAuthCallback {
            override fun onResult(isSuccess: Boolean) {
                if (!isSuccess) {
                    finishWithFailure()
                }
            }
        })
    }

    /**
     * Both exits use RESULT_OK, so the caller must read the "result" extra (0 here, 1 on success)
     * to tell failure from success.
     */
    private fun finishWithFailure() {
        val intent = Intent()
        intent.putExtra("result", 0)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    private fun finishWithSuccess() {
        val intent = Intent()
        intent.putExtra("result", 1)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    /**
     * 提交实名认证结果
     *
     * @param bizId       活体token
     * @param verifyType  认证方式
     * @param auditResultCode 认证结果CODE
     * @param auditResultMsg  认证结果消息
     */
    private fun submitAuthResult(
        bizId: String?,
        verifyType: Int,
        auditResultCode: String?,
        auditResultMsg: String?
    ) {
        cancelSubmitRequest()
        // For example, bizId "b" with orderNo "o" and verifyType 1 gives "b|o"; verifyType 0 sends
        // bizId alone.
        val id = if (verifyType == 1 || verifyType == 2) {
            "$bizId|$orderNo"
        } else {
            bizId
        }
        // The previous submission was cancelled above, so only this request's reply can finish the
        // activity. Null fields are sent as empty strings.
        submitRequest = AuthResultQueryTask(activity)
        submitRequest!!.enqueue(
            VerifyAuditRequestBody(
                id ?: "",
                verifyType,
                auditResultCode ?: "",
                auditResultMsg ?: "",
                authType
            )
        ) { response ->
            if (response.isValid()) {
                finishWithSuccess()
            } else {
                AppUtils.showToast(activity, response.getMessage())
                finishWithFailure()
            }
        }
    }

    private fun cancelSubmitRequest() {
        if (submitRequest != null) {
            submitRequest!!.cancel()
            submitRequest = null
        }
    }

    /**
     * 取消查询实名认证
     */
    private fun cancelRealAuthRequest() {
        // Unlike the other cancel methods, this one keeps the cancelled reference; the next query
        // replaces it.
        if (realAuthRequest != null) {
            realAuthRequest!!.cancel()
        }
    }

    private fun cancelAuthTypeRequest() {
        if (authTypeRequest != null) {
            authTypeRequest!!.cancel()
            authTypeRequest = null
        }
    }

    /**
     * 查询实名认证
     */
    private fun requestRealAuthConfig() {
        cancelRealAuthRequest()
        realAuthRequest = DriverDataLoader(activity)
        realAuthRequest!!.enqueue(SimpleRequestBody(),
            object : ResponseCallback<CommonJsonBean> {
                override fun onResponse(response: ApiResponse<CommonJsonBean>) {
                    if (response.isValid()) {
                        finishWithSuccess()
                    } else if (response.getCode() == -3138002) {
                        requestCameraPermission()
                    } else {
                        AppUtils.showToast(activity, response.getMessage())
                        finishWithFailure()
                    }
                }
            })
    }

    /**
     * 请求相机动态权限
     */
    private fun requestCameraPermission() {
        permissionRequest = PermissionRequester(activity)
        permissionRequest!!.requestCameraPermission(object : PermissionResultListener {
            override fun onResult(pAllow: Boolean) {
                if (pAllow) {
                    startSign()
                } else {
                    AppUtils.showToast(activity, "未授权相机权限")
                    finishWithFailure()
                }
            }
        })
    }

    /**
     * 开始签约
     */
    private fun startSign() {
        // "1" opens the complete-info screen under REQUEST_CODE_SIGN, and "3" opens the ID card
        // upload under REQUEST_CODE_SIGN_CARD; both continue in handleActivityResult. "2" skips
        // the screens and asks for the auth type at once.
        when (signType) {
            "1" -> {
                val intentToPay = IntentRouter.createCompleteInfo(activity)
                ActivityLauncher.startActivityForResult(
                    activity, intentToPay, RealAuthDispatchActivity.REQUEST_CODE_SIGN
                )
            }

            "2" -> requestAuthType()

            "3" -> {
                val intent = IntentRouter.createUploadIdCard(activity)
                ActivityLauncher.startActivityForResult(
                    activity, intent, RealAuthDispatchActivity.REQUEST_CODE_SIGN_CARD
                )
            }

            else -> {}
        }
        // Any other value, including "null" from a missing extra, ends the flow with failure.
        if (!TextUtils.equals(signType, "1")
            && !TextUtils.equals(signType, "2")
            && !TextUtils.equals(signType, "3")
        ) {
            AppUtils.showToast(activity, "未识别的签约类型")
            finishWithFailure()
        }
    }

    /**
     * 请求实人认证方式
     */
    private fun requestAuthType() {
        cancelAuthTypeRequest()
        authTypeRequest = OrderDetailTask(activity)
        // The previous auth type request is cancelled first, so a retry from the ID result page
        // cannot produce two replies.
        authTypeRequest!!.enqueue(Request3081()) { response ->
            if (response.isValid()) {
                val authRecord = response.getData() as AliAuthVerifyResponse
                authType = authRecord.source
                // 0 starts live verification with the token and biz id. 1 and 2 start the two OCR
                // routes. Their screens return under the matching request codes in
                // handleActivityResult.
                when (authRecord.verifyType) {
                    0 -> liveHandler.startAliAuth(
                        authRecord.aliAuthVerifyToken,
                        authRecord.aliAuthBizId
                    )

                    1 -> ocrHandler.startTencentOcr(
                        authRecord.verifyResponse
                    )

                    2 -> ocrHandler.startKsOcr(
                        authRecord.verifyResponse!!
                    )

                    else -> {
                        AppUtils.showToast(activity, "未识别的认证方式")
                        finishWithFailure()
                    }
                }
            } else {
                AppUtils.showToast(activity, response.getMessage())
                finishWithFailure()
            }
        }
    }

    /**
     * 开始流程
     */
    fun start() {
        requestRealAuthConfig()
    }

    /**
     * 处理页面返回的值
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any screen that returns a result other than RESULT_OK, such as a cancelled one, ends the
        // whole flow with failure.
        if (resultCode != Activity.RESULT_OK) {
            finishWithFailure()
            return
        }
        var result: OcrResult
        val ocrInfo: IdCardInfo
        var authResult: AuthResult
        var aliAuthResult: AliAuthResult
        var tencentAuthResult: TencentAuthResult
        var megviiOcrResult: MegviiOcrResult
        when (requestCode) {
            RealAuthDispatchActivity.REQUEST_CODE_SIGN,
            RealAuthDispatchActivity.REQUEST_CODE_SIGN_CARD -> {
                // Action "1" means signing alone was wanted, so the flow ends here without
                // verification.
                if (TextUtils.equals(action, "1")) {
                    finishWithSuccess()
                    return
                }
                requestAuthType()
            }

            RealAuthDispatchActivity.REQUEST_CODE_TENCENT_OCR -> {
                result = data!!.getSerializableExtra("extra_ocr_result") as OcrResult
                if (result.success) {
                    ocrInfo = result.ocrInfo
                    // Kept so that the later submission with verifyType 1 can join it to the id.
                    orderNo = ocrInfo.orderNo
                    val name = ocrInfo.name
                    val cardNum = ocrInfo.cardNum
                    // 跳转到OCR结果展示页面
                    val intentResult =
                        IntentRouter.createOcrResult(activity, name, cardNum, 1)
                    ActivityLauncher.startActivityForResult(
                        activity, intentResult, RealAuthDispatchActivity.REQUEST_CODE_ID_RESULT
                    )
                } else {
                    AppUtils.showToast(activity, result.message)
                    finishWithFailure()
                }
            }

            RealAuthDispatchActivity.REQUEST_CODE_ID_RESULT -> {
                // 0 restarts by asking for the auth type again, and 1 carries on. Any other value,
                // including -1 when the extra is missing, returns without finishing, so the
                // activity stays open.
                val resultForCheckId = data!!.getIntExtra("type", -1)
                when (resultForCheckId) {
                    0 -> {
                        requestAuthType()
                        return
                    }

                    1 -> {}
                    else -> return
                }
                if (TextUtils.equals(action, "1")) {
                    finishWithSuccess()
                    return
                }
                val name = data.getStringExtra("name")
                val idNum = data.getStringExtra("idNum")
                // Defaults to channel 1 when the result page does not supply one.
                val channel = data.getIntExtra("authType", 1)
                liveHandler.requestLiveAuth(channel, name, idNum)
            }

            RealAuthDispatchActivity.REQUEST_CODE_ALI_AUTH -> {
                // Submitted as verifyType 0, so the bizToken is sent without orderNo.
                aliAuthResult = data!!.getSerializableExtra("extra_auth_result") as AliAuthResult
                submitAuthResult(
                    aliAuthResult.bizToken, 0, aliAuthResult.code, aliAuthResult.message
                )
            }

            RealAuthDispatchActivity.REQUEST_CODE_TENCENT_AUTH -> {
                // Submitted as verifyType 1, so the id becomes this order number joined to the
                // stored OCR orderNo.
                tencentAuthResult =
                    data!!.getSerializableExtra("extra_auth_result") as TencentAuthResult
                submitAuthResult(
                    tencentAuthResult.orderNo,
                    1,
                    tencentAuthResult.code,
                    tencentAuthResult.message
                )
            }

            RealAuthDispatchActivity.REQUEST_CODE_KUANGSHI_AUTH -> {
                // Submitted as verifyType 2, joined to the bizToken that the OCR step stored in
                // orderNo.
                authResult = data!!.getSerializableExtra("extra_auth_result") as AuthResult
                submitAuthResult(authResult.bizToken, 2, authResult.code, authResult.message)
            }

            RealAuthDispatchActivity.REQUEST_CODE_MEGVII_OCR -> {
                megviiOcrResult =
                    data!!.getSerializableExtra("extra_ocr_result") as MegviiOcrResult
                if (megviiOcrResult.success) {
                    // The OCR bizToken is stored in orderNo and later joined to the verification
                    // token on submission.
                    orderNo = megviiOcrResult.bizToken
                    // 跳转到OCR结果展示页面
                    val intentResult = IntentRouter.createOcrResult(
                        activity, megviiOcrResult.realName, megviiOcrResult.idNumber, 2
                    )
                    ActivityLauncher.startActivityForResult(
                        activity, intentResult, RealAuthDispatchActivity.REQUEST_CODE_ID_RESULT
                    )
                } else {
                    AppUtils.showToast(activity, megviiOcrResult.message)
                    finishWithFailure()
                }
            }

            else -> {}
        }
    }

    /**
     * Cancels all three network requests, resets both helpers and dismisses any permission dialogs
     * so that no callback finishes an activity that is already destroyed.
     */
    fun release() {
        cancelRealAuthRequest()
        cancelAuthTypeRequest()
        cancelSubmitRequest()
        ocrHandler.reset()
        liveHandler.release()
        if (permissionRequest != null) {
            permissionRequest!!.dismissDialogs()
        }
    }
}
