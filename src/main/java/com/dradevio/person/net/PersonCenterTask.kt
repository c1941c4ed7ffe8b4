/*
 * Fetches one page of personal-center entries and turns the Body.PersonalCenterList array of
 * arrays into centerGroups, one inner list per group. startRequest stores the page index before
 * the request runs, and that index also names the per-user cache file. ParseData fills the groups
 * from a response. doInBackground falls back to the decoded cache file when the request fails
 * within the one-minute window. That window is measured from lastFetchTime, a companion field
 * shared by every instance, set by onPostExecute on success and cleared by resetThrottle.
 */
package com.dradevio.person.net

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.alvirel.common.CipherHelper
import com.alvirel.common.CommonUtils
import com.alvirel.common.FileTextUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.dradevio.net.base.Action3104Request
import com.dradevio.person.bean.ShareCardInfo
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.GsonUtil
import org.json.JSONObject
import java.io.File

class PersonCenterTask(context: Context?, callback: NetCallback?) : NetConnection(
    context, true, false,
    "正在请求,请稍后...", callback
) {
    /**
     * Page from the last startRequest call; loadFromCache reads the cache file for this page
     * during background work.
     */
    private var pageIndex = 0

    /**
     * 个人中心条目, 按组存放.
     */
    var centerGroups: MutableList<List<ShareCardInfo>> = ArrayList()

    /**
     * Appends to centerGroups without clearing it. Every outer element adds one group, so an
     * element that is not an array still yields an empty group. Null items are skipped, and Type
     * and State arrive as strings converted to Int.
     */
    private fun parseCenterList(obj: JSONObject?) {
        val listJson = obj?.optJSONArray("PersonalCenterList")
        if (listJson != null) {
            for (i in 0 until listJson.length()) {
                val sub = listJson.optJSONArray(i)
                val group: MutableList<ShareCardInfo> = ArrayList()
                if (sub != null) {
                    for (j in 0 until sub.length()) {
                        val item = sub.optJSONObject(j)
                        if (item != null) {
                            group.add(
                                ShareCardInfo(item.optString("Type").toInt(),
                                    item.optString("Title"), item.optString("State").toInt(),
                                    item.optString("Url"), item.optString("Text"))
                            )
                        }
                    }
                }
                centerGroups.add(group)
            }
        }
    }

    /**
     * The name combines the current user id and the page index, so each user and page gets its own
     * file in the FileTextUtils directory.
     */
    private fun buildCacheFile(index: Int): File {
        val name = "person_info_cache" + BaseUserInfoAccessor.getUserId() + "_" + index
        return File(FileTextUtils.getDirPath(context), name)
    }

    /**
     * Returns true only when the file text is non-empty, decodes, parses as JSON and has a
     * non-null Body; a parse exception is printed and yields false.
     */
    private fun loadFromCache(): Boolean {
        val file = buildCacheFile(pageIndex)
        var cache = FileTextUtils.readText(file)
        if (!TextUtils.isEmpty(cache)) {
            cache = CipherHelper.getInstance(app).decode("YOUR_16_CHAR_KEY", cache)
        }
        if (CommonUtils.isNotEmpty(cache)) {
            try {
                val obj = JSONObject(cache)
                if (!obj.isNull("Body")) {
                    val body = obj.optJSONObject("Body")
                    parseCenterList(body)
                    return true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return false
    }

    override fun onPostExecute(responseCode: NetResult) {
        if (NetConnectionHelper.isSuccess(responseCode)) {
            // elapsedRealtime counts from boot and ignores wall-clock changes, keeping the
            // comparison in isWithinCacheWindow consistent.
            lastFetchTime = SystemClock.elapsedRealtime()
        }
        super.onPostExecute(responseCode)
    }

    fun startRequest(pageIndex: Int) {
        this.pageIndex = pageIndex
        val request = Action3104Request()
        val param = buildParamsFull(
            request.toString(), 1, pageIndex,
            GsonUtil.toJson(request)
        )
        if (param != null) {
            val cacheFile = buildCacheFile(pageIndex)
            super.startRequest(
                app.getBaseSystemConfig().baseUrl, 1, param, 0,
                null, if (cacheFile != null) cacheFile.absolutePath else ""
            )
        } else {
            callback?.onFailure(this, NetResult.paramError())
        }

    }

    override fun ParseData(mCode: NetResult): NetResult {
        val json = mCode.json
        if (json != null && !json.isNull("Body")) {
            val body = json.optJSONObject("Body")
            parseCenterList(body)
        }
        return super.ParseData(mCode)
    }

    override fun doInBackground(vararg args: String): NetResult {
        val code = super.doInBackground(*args)
        // 网络失败时, 在缓存有效窗口内回退到缓存
        if (!NetConnectionHelper.isSuccess(code)) {
            // Example: a success at 1,000,000 ms and a failure at 1,050,000 ms give 50,000 ≤
            // 60,000, so the cached page is parsed into centerGroups while the failed code is
            // still returned.
            if (isWithinCacheWindow()) {
                loadFromCache()
            }
        }
        return code
    }

    companion object {
        /** 缓存有效窗口 (毫秒). */
        const val CACHE_VALID_MS = 1 * 60 * 1000

        private var lastFetchTime: Long = 0

        /** 缓存是否仍处于有效窗口内. */
        fun isWithinCacheWindow(): Boolean {
            return SystemClock.elapsedRealtime() - lastFetchTime <= CACHE_VALID_MS
        }

        /** 重置上次请求成功的时间. */
        @JvmStatic
        fun resetThrottle() {
            // With zero, the window check passes only during the first minute after boot, so later
            // failures skip the cache.
            lastFetchTime = 0L
        }
    }
}
