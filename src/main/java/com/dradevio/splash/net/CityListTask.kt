/*
 * Loads the list of opened cities, reading an encrypted cache file before going to the network.
 * doInBackground reads city_list.cfg and decrypts it. If the result is valid JSON, it is parsed at
 * once as a successful result; if not, the base class network fetch runs. startRequest sends the
 * same file path with the request. ParseData turns each usable Body.OpenCitylist entry into a
 * CityBean and saves the list through the application's city database helper. StartupConfigTask
 * deletes this file when the opened-cities version changes, so the next run fetches the list
 * again.
 */
package com.dradevio.splash.net

import android.content.Context
import android.text.TextUtils
import com.alvirel.common.CipherHelper
import com.alvirel.common.CommonUtils
import com.alvirel.common.FileTextUtils
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.CityDatabaseHelper.CityBean
import com.dradevio.net.base.Action1013Request
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.AnalyticsUtil
import org.json.JSONObject
import java.io.File
import java.util.ArrayList

/**
 * 功能: 城市列表请求
 *
 */
class CityListTask(context: Context?, callback: NetConnectionHelper.NetCallback?) :
    NetConnection(context, false, false, "正在交互请稍后。。。", callback) {
    /**
     * The path is worked out on each read, so startRequest and doInBackground always point at the
     * same file.
     */
    private val cityListFile: File
        get() = File(FileTextUtils.getCacheDirectory(mContext), "city_list.cfg")

    protected override fun ParseData(mCode: NetResult): NetResult {
        val json = mCode.json
        // A missing or null Body skips the database update, but the result still goes on to the
        // superclass.
        if (json != null && !json.isNull("Body")) {
            val obj = json.optJSONObject("Body")
            val array = obj.optJSONArray("OpenCitylist")
            if (array != null) {
                val list: MutableList<CityBean> = ArrayList()
                val length = array.length()
                for (i in 0 until length) {
                    val json2 = array.getJSONObject(i)
                    // Entries named "default" are dropped; missing fields become "" or 0 through
                    // optString and optInt.
                    if ("default" == json2.optString("CityName")) {
                        continue
                    }
                    val cityName = json2.optString("CityName")
                    val cityId = json2.optInt("CityID")
                    val parentId = json2.optInt("ParentId")
                    val bean = CityBean()
                    bean.cityId = cityId
                    bean.cityName = cityName
                    bean.pid = parentId
                    list.add(bean)
                }
                // Cancellation is checked once, after the loop, so a cancelled task never writes
                // the database even when parsing has finished.
                if (!isCancelled) {
                    // A failed save only sends an analytics report with the user extra; the result
                    // that is returned does not change.
                    if (!mApplication.getCityDatabaseHelper().saveCities(list)) {
                        AnalyticsUtil.reportPage(
                            mContext,
                            "更新数据库失败" + BaseUserInfoAccessor.getUserExtra()
                        )
                    }
                }
            }
        }
        return super.ParseData(mCode)
    }

    override fun startRequest() {
        super.startRequest()
        val params = buildParams(Action1013Request().toString(), 0)
        // When buildParams returns null, the callback gets an encrypt error and no request is
        // sent.
        if (params != null) {
            val file = cityListFile
            val cachePath = file.absolutePath
            // The cache file path goes to the base request; doInBackground reads that same path.
            super.request(mApplication.getBaseSystemConfig().baseUrl, 1, params, 0, null, cachePath)
        } else {
            callback?.onFailure(
                this,
                NetResult.getEncryptError()
            )
        }
    }

    protected override fun doInBackground(vararg args: String): NetResult {
        var result = NetResult.UnKnownError()
        val file = cityListFile
        var cache: String? = ""
        if (file.exists()) {
            cache = FileTextUtils.readFileText(file)
        }
        if (!TextUtils.isEmpty(cache)) {
            // The text is decrypted with a fixed key before the JSON check.
            cache = CipherHelper.getInstance(mContext).decrypt("CACHE_KEY_PLACEHOLDER", cache)
        }
        if (CommonUtils.isValidJson(cache)) {
            try {
                result.json = JSONObject(cache)
                // Setting status and state to 1 makes cached data look like a successful reply, so
                // it goes through the same parsing and database save.
                result.status = 1
                result.state = 1
                result = ParseData(result)
            } catch (e: Exception) {
                result = NetResult.UnKnownError()
                try {
                    file.delete()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
                e.printStackTrace()
            }
        } else {
            // A missing or unusable cache falls back to the network fetch.
            result = super.doInBackground(*args)
        }
        return result
    }
}
