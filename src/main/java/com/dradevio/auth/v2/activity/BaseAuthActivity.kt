/*
 * Launches the identity dispatch activities for Ali auth, Tencent OCR and auth, and KS OCR and
 * auth, each under a fixed request code. onActivityResult reads the serialized result extra for
 * that code and passes its fields to an open hook that does nothing by default. A subclass calls a
 * start method and overrides the matching hook to receive the outcome.
 */
package com.dradevio.auth.v2.activity

import android.content.Intent
import android.text.TextUtils

import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.aliauthlib.AliAuthDispatchActivity
import com.dradevio.auth.realname.ocr.OcrAuthHelper
import com.dradevio.kuangshi.KSAuthDispatchActivity
import com.dradevio.kuangshi.bean.AuthResult
import com.dradevio.kuangshi.bean.AuthConfig as KSAuthConfig
import com.dradevio.megvii.ocr.activity.KSOcrDispatchActivity
import com.dradevio.tencent.auth.TencentAuthDispatchActivity
import com.dradevio.tencent.auth.TencentAuthResult
import com.dradevio.tencent.ocr.IdCardInfo
import com.dradevio.tencent.ocr.OcrResult
import com.dradevio.tencent.ocr.TencentOcrDispatchActivity
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

import authmodel.AliAuthResult
import authmodel.AuthConfig
import model.MegviiOcrResult

import org.json.JSONObject

open class BaseAuthActivity : BaseActivity() {
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each branch needs RESULT_OK and non-null data; a cancelled or failed launch reaches no
        // hook. Ali, Tencent auth and KS auth read "extra_auth_result", and the two OCR providers
        // read "extra_ocr_result".
        if (resultCode == RESULT_OK && requestCode == REQUEST_ALI_AUTH && data != null) {
            // The non-null cast throws if the extra is absent rather than reaching the hook; the
            // result's bizToken is passed as bizId.
            val result: AliAuthResult = data.getSerializableExtra("extra_auth_result") as AliAuthResult
            onAliAuthResult(result, result.bizToken)
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_TENCENT_OCR && data != null) {
            val ocrResult: OcrResult? =
                data.getSerializableExtra("extra_ocr_result") as OcrResult?
            onTencentOcrResult(ocrResult!!.success, ocrResult.ocrInfo, ocrResult.code, ocrResult.message)
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_TENCENT_AUTH && data != null) {
            val authResult: TencentAuthResult? =
                data.getSerializableExtra("extra_auth_result") as TencentAuthResult?
            onTencentAuthResult(authResult!!.success, authResult.orderNo, authResult.code, authResult.message)
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_KS_AUTH && data != null) {
            val authResult: AuthResult = data.getSerializableExtra("extra_auth_result") as AuthResult
            onKsAuthResult(authResult.success, authResult.bizToken, authResult.code, authResult.message)
        } else if (requestCode == REQUEST_KS_OCR) {
            if (resultCode == RESULT_OK && data != null) {
                onKsOcrResult(data.getSerializableExtra("extra_ocr_result") as MegviiOcrResult)
            }
        }
    }

    /**
     * 拉起旷视OCR识别
     */

    protected fun startKsOcr(verifyResponse: String?) {
        // `!!` throws on a null response. When both idNum and realName are present, OCR is skipped
        // and the confirm screen opens under AliAuthActivity.REQUEST_CODE, so the subclass handles
        // its result. If either is empty, for example a name with no id number, KS OCR runs under
        // REQUEST_KS_OCR.
        val authParams = OcrAuthHelper.parse(verifyResponse!!)
        if (!TextUtils.isEmpty(authParams.idNum) && !TextUtils.isEmpty(authParams.realName)) {
            ActivityLauncher.startActivityForResult(this,
                IntentRouter.createOcrInfoConfirmRoute(this, authParams.realName, authParams.idNum, "", 2, 1),
                AliAuthActivity.REQUEST_CODE)
        } else {
            KSOcrDispatchActivity.start3(this, authParams, REQUEST_KS_OCR)
        }
    }

    /**
     * 拉起旷视人脸认证
     */
    protected fun startKsAuth(bodyJsonString: String) {
        val config: KSAuthConfig = KSAuthConfig()
        // Malformed JSON makes this constructor throw JSONException. Missing keys fall back to the
        // defaults below: empty token, key and host, no logo or auto volume, language "zh", volume
        // 50, vertical detection 1.
        val body:JSONObject = JSONObject(bodyJsonString)
        config.bizToken = body.optString("BizToken", "")
        config.apiKey = body.optString("ApiKey", "")
        config.host = body.optString("Host", "")
        config.isShowLogo = body.optBoolean("IsShowLogo", false)
        config.isAutoAdjustVolume = body.optBoolean("AutoAdjustVolume", false)
        config.language = body.optString("Language", "zh")
        config.setSuggestVolume(body.optInt("SuggestVolume", 50))
        config.verticalDetection = body.optInt("VerticalDetection", 1)
        KSAuthDispatchActivity.start(this, config, REQUEST_KS_AUTH)
    }

    protected fun startAliAuth(realAuthToken: String?, realAuthSessionId: String?) {
        // The result comes back under REQUEST_ALI_AUTH and reaches onAliAuthResult.
        AliAuthDispatchActivity.start(this, AuthConfig(realAuthToken, realAuthSessionId), REQUEST_ALI_AUTH)
    }

    protected fun startTencentOcr(realAuthToken: String?) {
        // The result comes back under REQUEST_TENCENT_OCR and reaches onTencentOcrResult.
        TencentOcrDispatchActivity.start(this, realAuthToken, REQUEST_TENCENT_OCR)
    }

    protected fun startTencentAuth(realAuthToken: String?) {
        // The result comes back under REQUEST_TENCENT_AUTH and reaches onTencentAuthResult.
        TencentAuthDispatchActivity.launch(this, realAuthToken, REQUEST_TENCENT_AUTH)
    }

    /**
     * 阿里认证授权结果
     */
    protected open fun onAliAuthResult(result: AliAuthResult, bizId: String) {

    }

    /**
     * 腾讯OCR识别结果
     */
    protected open fun onTencentOcrResult(success: Boolean, idCardInfo: IdCardInfo?, code: String, message: String) {

    }

    /**
     * 腾讯认证授权结果
     */
    protected open fun onTencentAuthResult(success: Boolean, verifyToken: String?, code: String?, message: String?) {

    }

    /**
     * 旷视认证结果
     */
    protected open fun onKsAuthResult(success: Boolean, verifyToken: String?, code: String?, message: String?) {

    }

    /**
     * 旷视OCR结果
     */
    protected open fun onKsOcrResult(result: MegviiOcrResult){

    }

    /**
     * These codes must stay distinct from one another and from AliAuthActivity.REQUEST_CODE (35);
     * onActivityResult routes on them alone.
     */
    companion object {
        const val REQUEST_ALI_AUTH = 59
        const val REQUEST_TENCENT_OCR = 60
        const val REQUEST_TENCENT_AUTH = 61
        const val REQUEST_KS_AUTH = 63
        const val REQUEST_KS_OCR = 69
    }
}
