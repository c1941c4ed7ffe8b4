/*
 * Loads the role type list with a file cache. doInBackground first tries the decrypted contents of
 * role_type.cfg and falls back to the network only when they are not valid JSON. reset builds the
 * request and posts it together with the cache file path. postProcess parses Body.List into
 * roleTypes, and clearCache deletes the cache file.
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
import com.google.gson.reflect.TypeToken
import com.dradevio.net.base.Action3136Request
import com.dradevio.util.GsonUtil
import org.json.JSONObject
import java.io.File

class RoleTypeListRequest(
    context: Context?,
    showDialog: Boolean,
    callback: NetCallback?
) : NetConnection(context, showDialog, false, "正在请求，请稍候...", callback) {

    /**
     * Starts empty and is replaced only when a response has a non-null Body.
     */
    var roleTypes: List<RoleType> = mutableListOf()
        private set

    override fun postProcess(mCode: NetResult?): NetResult {
        val result = mCode?.json
        if (null != result && !result.isNull("Body")) {
            val bodyJson = JSONObject(result.optString("Body"))
            roleTypes = GsonUtil.parseList(
                bodyJson.optString("List"),
                object : TypeToken<MutableList<RoleType>>() {}.type
            )
        }
        return super.postProcess(mCode)
    }

    override fun reset() {
        val params = buildParams(
            Action3136Request().toString(),
            1
        )
        if (params != null) {
            val file = getCacheFile(context)
            val path = file?.absolutePath ?: ""
            // The cache path is passed along with the request; when getCacheFile gives null, an
            // empty path is used.
            postRequestWithCache(
                app.baseSystemConfig.baseUrl,
                1,
                params,
                0,
                null,
                path
            )
        } else {
            val netCallback: NetCallback? = callback
            netCallback?.onFailure(this, NetResult.paramError())
        }
    }

    override fun doInBackground(vararg params: String?): NetResult? {
        var result = NetResult.unknownError()
        var strCache = ""
        val cacheFile = getCacheFile(context)
        if (null != cacheFile && cacheFile.exists()) {
            strCache = FileTextUtils.readFile(cacheFile)
        }
        // Only a non-empty cache is decrypted; an empty or missing file leaves strCache empty.
        if (!TextUtils.isEmpty(strCache)) {
            strCache = CipherHelper.getInstance(app)
                .decrypt("CACHE_KEY_PLACEHOLDER", strCache)
        }
        if (CommonUtils.isValidJson(strCache)) {
            // A cached payload is marked with status and state 1 and parsed like a live response.
            // If any step throws, the cache file is deleted and the partly filled result is
            // returned without a network call.
            try {
                result.json = JSONObject(strCache)
                result.status = 1
                result.state = 1
                result = parseJson(result)
            } catch (e: Exception) {
                if (null != cacheFile) {
                    try {
                        cacheFile.delete()
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                    }
                }
                e.printStackTrace()
            }
        } else {
            result = super.doInBackground(*params)
        }
        return result
    }

    companion object {
        fun getCacheFile(context: Context?): File? {
            return File(FileTextUtils.getCacheDir(context), "role_type.cfg")
        }

        /**
         * 删除缓存文件
         */
        fun clearCache(context: Context?) {
            getCacheFile(context)?.delete()
        }
    }
}
