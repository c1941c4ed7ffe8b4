/*
 * Fetches a list of send types and stores it in the app's send-type config, reading a locally
 * cached, encrypted copy in place of the network when one is present. Both requestOrderSendTypes
 * and startRequest build an OrderSendTypeRequest and pass its text and Gson JSON to
 * buildParamsWithJson. requestOrderSendTypes posts synchronously, startRequest posts through
 * postRequestWithCache, and both pass the path from getCacheFile. doInBackground checks that cache
 * file first and calls the network only when its decrypted text is not valid. ParseData replaces
 * the config's send types with the response's Body.List entries. clearCache deletes the cache file
 * so that doInBackground finds no cached copy.
 */
package com.milanix.beltanex.worker.asyn.net

import android.content.Context
import android.text.TextUtils
import com.alvirel.common.CipherHelper
import com.alvirel.common.CommonUtils
import com.alvirel.common.FileTextUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.util.GsonUtil
import java.io.File
import org.json.JSONObject

/**
 * 获取下单项
 */
class OrderSendTypeTask(context: Context?, callback: NetCallback?) : NetConnection(
    context,
    false,
    false,
    "",
    callback
) {
    /**
     * The config is cleared only when Body.List exists, so a missing Body or List keeps the old
     * send types, while an empty List leaves none. An entry with no ServiceType or SendType gets
     * 0, and one with no SendTypeName gets an empty name.
     */
    override fun ParseData(mCode: NetResult): NetResult {
        val jsonObject = mCode.json
        val body = jsonObject.optJSONObject("Body")
        if (body != null) {
            val list = body.optJSONArray("List")
            if (list != null) {
                val sendTypeList = app.getSendTypeConfig()
                sendTypeList.clearSendTypes()
                for (index in 0 until list.length()) {
                    val sendType = list.getJSONObject(index)
                    val serviceType = sendType.optInt("ServiceType")
                    val cargoType = sendType.optInt("SendType")
                    val typeName = sendType.optString("SendTypeName", "")
                    sendTypeList.addSendType(serviceType, cargoType, typeName)
                }
            }
        }
        return super.ParseData(mCode)
    }

    /**
     * 获取下单项
     */
    fun requestOrderSendTypes(): NetResult {
        // Runs on the calling thread and returns the NetResult directly. If buildParamsWithJson
        // returns null, no request is made and paramError() is returned.
        val request = OrderSendTypeRequest()
        val params =
            buildParamsWithJson(request.toString(), 0, GsonUtil.toJson(request))
        return if (null != params) {
            val cacheFile = cacheFile
            PostDataSyn(
                app.getBaseSystemConfig().baseUrl, 1,
                params, 0, null,
                if (cacheFile != null) cacheFile.absolutePath else ""
            )
        } else NetResult.paramError()
    }

    override fun startRequest() {
        val futureData = OrderSendTypeRequest()
        val params =
            buildParamsWithJson(futureData.toString(), 0, GsonUtil.toJson(futureData))
        if (null != params) {
            val cacheFile = cacheFile
            super.postRequestWithCache(
                app.getBaseSystemConfig().baseUrl, 1,
                params, 0, null,
                if (cacheFile != null) cacheFile.absolutePath else ""
            )
        } else {
            if (null != callback) {
                callback!!.onFailure(this, NetResult.paramError())
            }
        }
    }

    /**
     * A readable cached response short-circuits the network. Its JSON is wrapped in the result
     * with status and state set to 1 and passed through ParseJson. super.doInBackground runs only
     * when the decrypted cache text is not valid.
     */
    override fun doInBackground(vararg args: String): NetResult {
        val isNet: Boolean
        var result = NetResult.UnKnownError()
        val cacheFile = this.cacheFile
        val saveInfo = if (cacheFile != null && cacheFile.exists()) {
            FileTextUtils.readFile(cacheFile)
        } else {
            ""
        }
        var encryptString = saveInfo
        if (!TextUtils.isEmpty(saveInfo)) {
            encryptString = CipherHelper.getInstance(app)
                .decrypt("CACHE_KEY_PLACEHOLDER", saveInfo)
        }
        if (CommonUtils.isValid(encryptString)) {
            isNet = false
            try {
                val json = JSONObject(encryptString)
                result.json = json
                result.status = 1
                result.state = 1
                result = ParseJson(result)
            } catch (e: Exception) {
                // Deletes an unreadable cache so that later calls do not keep parsing the same
                // content.
                if (cacheFile != null) {
                    try {
                        cacheFile.delete()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
                e.printStackTrace()
            }
        } else {
            isNet = true
        }
        if (isNet) {
            result = super.doInBackground(*args)
        }
        return result
    }

    private val cacheFile: File?
        get() = getCacheFile(context)

    companion object {
        @JvmStatic
        fun clearCache(context: Context?) {
            val cacheFile = getCacheFile(context)
            if (cacheFile != null && cacheFile.exists()) {
                try {
                    cacheFile.delete()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        fun getCacheFile(context: Context?): File {
            val sdCardPath = FileTextUtils.getCacheDir(context)
            return File(sdCardPath, "order_send_type.cfg")
        }
    }
}
