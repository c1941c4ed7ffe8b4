/*
 * Fetches a list of typed URLs and saves each one under its type key in the app's status cache,
 * preferring an encrypted cached response over the network. requestUrlConfig posts a
 * SettingsRequestBody synchronously and returns the result. startRequest posts the same body
 * through postRequestWithCache. Both pass url.cfg in the cache directory as the cache file.
 * doInBackground reads that file before any network call, and ParseData writes the Body.ListUrl
 * entries.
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
import com.dradevio.net.base.SettingsRequestBody
import com.dradevio.util.GsonUtil
import java.io.File
import org.json.JSONObject

class UrlConfigTask(context: Context?, callback: NetCallback?) : NetConnection(
    context,
    false,
    false,
    "",
    callback
) {
    fun requestUrlConfig(): NetResult {
        val request = SettingsRequestBody()
        val params = buildParamsWithJson(request.toString(), 0, GsonUtil.toJson(request))
        // When params is null, the request is skipped and paramError() is returned to the caller.
        return if (null != params) {
            val cacheFile = cacheFile
            PostDataSyn(
                app.getBaseSystemConfig().baseUrl, 1,
                params, 0, null,
                if (cacheFile != null) cacheFile.absolutePath else ""
            )
        } else NetResult.paramError()
    }

    /**
     * Entries are written in array order, so when two share a Type, the later Url is the one
     * written last. A missing Type or Url is written as an empty string. getJSONObject throws if
     * an element is not an object, unlike the opt calls around it.
     */
    override fun ParseData(mCode: NetResult): NetResult {
        val jsonObject = mCode.json
        val body = jsonObject.optJSONObject("Body")
        if (body != null) {
            val urlArray = body.optJSONArray("ListUrl")
            if (urlArray != null) {
                val preferenceStore = app.getStatusCache()
                val length = urlArray.length()
                for (index in 0 until length) {
                    val item = urlArray.getJSONObject(index)
                    val urlType = item.optString("Type")
                    val urlDomain = item.optString("Url")
                    preferenceStore.putString(urlType, urlDomain)
                }
            }
        }
        return super.ParseData(mCode)
    }

    override fun startRequest() {
        val futureData = SettingsRequestBody()
        val params = buildParamsWithJson(futureData.toString(), 0, GsonUtil.toJson(futureData))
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
     * Cached text that decrypts to a valid string is parsed with status and state set to 1, and no
     * network call is made. Only invalid cached text leads to super.doInBackground. A cache that
     * fails to parse is deleted.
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

    /**
     * Public, and never null despite its type. It is rebuilt from the context on each read.
     */
    val cacheFile: File?
        get() {
            val sdCardPath = FileTextUtils.getCacheDir(context)
            return File(sdCardPath, "url.cfg")
        }
}
