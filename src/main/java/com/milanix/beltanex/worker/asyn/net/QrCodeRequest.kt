/*
 * Requests by phone number. In postProcess it turns the base64 text in the response's Body.Content
 * into a bitmap, exposed read-only, before the base class finishes processing.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import org.json.JSONObject

@Deprecated("替换为retrofit")
class QrCodeRequest(
    context: Context?,
    callback: NetCallback?
) :
    NetConnection(context, false, false, "", callback) {
    var bitmap: Bitmap? = null
        private set

    /**
     * reset runs before each request. A null parameter build skips the network call and reports a
     * parameter error.
     */
    fun requestByPhone(phone: String) {
        reset()
        val params = buildParams("1031,$phone", 0)
        if (params != null) {
            sendRequest(app.baseSystemConfig.baseUrl, 1, params)
        } else {
            val netCallback: NetCallback? = callback
            netCallback?.onFailure(this, NetResult.paramError())
        }
    }

    override fun postProcess(mCode: NetResult): NetResult {
        val result = mCode.json
        // Body is itself a JSON string and is parsed again. When Body is null or Content is
        // missing or empty, bitmap is not assigned and keeps any earlier value.
        if (!result.isNull("Body")) {
            val content = JSONObject(result.getString("Body")).optString("Content", "")
            if (!TextUtils.isEmpty(content)) {
                val bytes = content.toByteArray()
                val cpBtyes: ByteArray = Base64.decode(bytes, Base64.DEFAULT)
                bitmap = BitmapFactory.decodeByteArray(cpBtyes, 0, cpBtyes.size)
            }
        }
        return super.postProcess(mCode)
    }
}
