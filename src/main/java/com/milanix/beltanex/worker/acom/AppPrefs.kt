/*
 * Keeps app settings in the key-value store inherited through OrderRequest, adding a few keys of
 * its own. Most properties re-read the store on every get and write through on every set, so a
 * backing field only mirrors the last value seen. The channel, the skin model and the third-push
 * flag also keep in-memory copies that can be read without a store call. The channel comes from
 * the manifest meta-data, not from the store.
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log
import com.milanix.beltanex.worker.bean.SkinInfo

class AppPrefs(context: Context?) : OrderRequest(context) {

    /**
     * 接单播报语音文字
     */
    var orderBroadcastText: String? = null
        get() {
            field = getString("OrderBroadcastText", "")
            return field
        }
        set(value) {
            field = value
            putString("OrderBroadcastText", value)
        }

    private var channel: String = ""

    /**
     * Keeps the manifest value once found; an empty result is not kept, so a missing key is looked
     * up again on every call.
     */
    fun getUmengChannel(): String {
        if (TextUtils.isEmpty(channel)) channel = readMetaData("UMENG_CHANNEL")
        return channel
    }

    /**
     * Returns the meta-data value as text (an integer 123 becomes "123"). It returns an empty
     * string when the package manager, the application info or the key is missing, and lookup
     * exceptions are logged rather than thrown.
     */
    private fun readMetaData(key: String): String {
        val mPackageManager = try {
            context.packageManager
        } catch (e: Exception) {
            Log.e("Finals", "异常 packageManager")
            null
        }
        val mApplicationInfo = try {
            mPackageManager?.getApplicationInfo(
                context.packageName, PackageManager.GET_META_DATA
            )
        } catch (e: Exception) {
            Log.e("Finals", "applicationInfo 异常")
            null
        }
        val mBundle = mApplicationInfo?.metaData
        return if (mBundle?.containsKey(key) == true) {
            "${mBundle[key]}"
        } else {
            ""
        }
    }

    /**
     * 是否打开第三方推送通道配置
     */
    private var thirdPushOpen: Int = 0
    var cachedIsThirdPushOpen: Int
        get() {
            thirdPushOpen = getInt("isThirdPushOpen", 1)
            return thirdPushOpen
        }
        set(value) {
            thirdPushOpen = value
            putInt("isThirdPushOpen", value)
        }

    /**
     * Returns the copy left by the last get or set of cachedIsThirdPushOpen, which is 0 before
     * either runs. setThirdPushOpenCache changes only this copy, not the store.
     */
    fun getThirdPushOpenCache(): Int {
        return thirdPushOpen
    }

    fun setThirdPushOpenCache(value: Int) {
        thirdPushOpen = value
    }

    /**
     * 上次弹窗助力弹窗时间
     */
    var lastShowHelpMeTime = ""
        get() {
            field = getString("LastShowHelpMeTime", "")
            return field
        }
        set(value) {
            field = value
            putString("LastShowHelpMeTime", value)
        }

    /**
     * 上次上报定位时间
     */
    var lastUpdateLocationTime = -1L
        get() {
            if (field == -1L) {
                field = getLong("lastUpdateLocationTime", 0L)
            }
            return field
        }
        set(value) {
            putLong("lastUpdateLocationTime", value)
            // Resetting the field to -1 makes the next get reload the value from the store instead
            // of keeping an old copy.
            field = -1
        }

    private var skinModelCache: SkinInfo? = null

    /**
     * Parses the stored JSON only while nothing is cached, so a null parse result is parsed again
     * on the next call. setSkinModel updates the cache and the store together.
     */
    fun getSkinModel(): SkinInfo? {
        if (skinModelCache == null) {
            skinModelCache = SkinInfo.fromJson(getString("SkinModelList", ""))
        }
        return skinModelCache
    }

    fun setSkinModel(value: String?) {
        skinModelCache = SkinInfo.fromJson(value)
        putString("SkinModelList", value)
    }

    /** 登录方式; nothing sets it, so 0 (no refresh of app functions on an expired login). */
    var loginType: Int = 0
}
