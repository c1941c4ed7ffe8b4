/*
 * Launches OCR screens for two providers from the host dispatch activity. Tencent receives the
 * data string unchanged. The Kuangshi path first parses a JSON string into OcrAuthParams through
 * the companion parser.
 */
package com.dradevio.auth.realname.ocr

import com.alvirel.common.CommonUtils
import com.dradevio.auth.dispatch.RealAuthDispatchActivity
import com.dradevio.megvii.ocr.activity.KSOcrDispatchActivity
import com.dradevio.tencent.ocr.TencentOcrDispatchActivity
import org.json.JSONObject

class OcrAuthHelper(activity: RealAuthDispatchActivity) {
    private val activity: RealAuthDispatchActivity = activity

    fun startTencentOcr(data: String?) {
        TencentOcrDispatchActivity.start(
            activity,
            data, 60
        )
    }

    fun startKsOcr(params: String) {
        val ocrParams = OcrParamsParser.parse(params)
        KSOcrDispatchActivity.start3(
            activity,
            ocrParams,
            69
        )
    }

    fun reset() {
    }

    /**
     * Named companion, so parse can be called as OcrParamsParser.parse or as OcrAuthHelper.parse.
     */
    companion object OcrParamsParser {

        /**
         * Missing keys get defaults: IsVertical 2, CardType 0, CType "2", and empty strings for
         * the rest. Invalid JSON makes JSONObject throw. RsaKey goes through CommonUtils.decodeKey
         * before it is stored.
         */
        fun parse(params: String): OcrAuthParams {
            val ocrParams = OcrAuthParams()
            val jsonObject = JSONObject(params)
            ocrParams.isVertical = jsonObject.optInt("IsVertical", 2)
            ocrParams.cardType = jsonObject.optInt("CardType", 0)
            ocrParams.cType = jsonObject.optString("CType", "2")
            ocrParams.url = jsonObject.optString("Url")
            ocrParams.bizToken = jsonObject.optString("BizToken")
            ocrParams.rsaKey = CommonUtils.decodeKey(jsonObject.optString("RsaKey"))
            ocrParams.idNum = jsonObject.optString("idNum")
            ocrParams.realName = jsonObject.optString("realName")
            return ocrParams
        }

    }
}
