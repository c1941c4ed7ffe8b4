package com.milanix.beltanex.worker.acom

import android.content.Context
import com.dradevio.system.app.AppServices
import storage.kv.KvStore

/**
 * 本地缓存："location_cache" 存储，保存隐私同意标志与最近一次定位刷新时间。
 */
class LocationCache(context: Context?) : KvStore(context, "location_cache") {

    fun isPrivacyAgreed(): Boolean = getBoolean("privacyAgreed", false)

    fun setPrivacyAgreed(agreed: Boolean) = putBoolean("privacyAgreed", agreed)

    /**
     * 已同意隐私协议后才可初始化各 SDK（同意后开屏页立即调用 startIfLoggedIn）。
     */
    fun isLoggedIn(): Boolean = isPrivacyAgreed()

    /** SystemClock.elapsedRealtime 时钟下最近一次刷新定位的时间 */
    var lastRefreshTime: Long
        get() = getLong("lastRefreshTime", 0L)
        set(value) = putLong("lastRefreshTime", value)

    /** 好评弹框模式：1 为每次都弹，其他值只弹一次 */
    fun getPraiseMode(): Int = getInt("PraiseMode", 0)

    /** Code-verify mode of group orders: 1 offers the scan-code dialog; nothing sets it yet. */
    var verifyMode: Int = 0
    fun setOrderPushMode(mode: Int) = putInt("OrderPushMode", mode)

    /** Address of the team's action pages (a member's page): the startup config's DriverTeamBaseUrl. */
    val centerUrl: String
        get() = AppServices.getBaseSystemConfig().driverTeamBaseUrl

    /** Vibrations of a new-order alert; negative repeats until dismissed. */
    var vibrateCount: Int = 0
}
