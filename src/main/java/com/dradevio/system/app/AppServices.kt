/*
 * Holds the one UuApplication handed in by setApplication and exposes its settings holders, caches
 * and worker as static getters, so the accessor objects in this package reach app state without a
 * context. Each getter reads the holder from the application on every call instead of keeping it.
 * A few helpers combine holders: the voice URL lookup falls back to the locally saved voice type,
 * order and birthday checks consult city rules and system config, and playback and location
 * reporting go to the OrderNavWorker from getAppFunction.
 */
package com.dradevio.system.app

import android.text.TextUtils
import com.milanix.beltanex.worker.OrderNavWorker
import com.milanix.beltanex.worker.acom.DriverAbnormalRulePrefs as AbnormalRuleConfig
import com.milanix.beltanex.worker.acom.AdPrefs
import com.milanix.beltanex.worker.acom.AdvertConfigPrefs
import com.milanix.beltanex.worker.acom.BaseSystemPrefs
import com.milanix.beltanex.worker.acom.CityRuleConfig
import com.milanix.beltanex.worker.acom.CustomUserInfoCache as CustomUserInfo
import com.milanix.beltanex.worker.acom.DispatchPrefs
import com.milanix.beltanex.worker.acom.HallConfig
import com.milanix.beltanex.worker.acom.LocationBean
import com.milanix.beltanex.worker.acom.OrderRequest
import com.milanix.beltanex.worker.acom.SystemConfigPrefs
import com.milanix.beltanex.worker.acom.TempUserInfo
import com.milanix.beltanex.worker.acom.UpgradePrefs
import com.milanix.beltanex.worker.acom.UserInfo
import com.milanix.beltanex.worker.acom.UserLocalConfig
import com.milanix.beltanex.worker.acom.UserProfile
import com.milanix.beltanex.worker.acom.WorkerConfig
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.music.UuMusicService
import com.dradevio.nav.LocationProvider
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.system.FixConfig
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.StringUtils
import ui.model.ItemDetail

/**
 * Application 服务定位器
 */
object AppServices {
    /**
     * Set through setApplication; until then it is null and every getter below throws at the !! in
     * getInstance.
     */
    private var application: UuApplication? = null

    @JvmStatic
    fun setApplication(app: UuApplication) {
        application = app
    }

    // ==================== Application 核心 ====================
    @JvmStatic
    fun getInstance(): UuApplication {
        // Throws NullPointerException when setApplication has not run yet; every getter in this
        // object passes through here.
        return application!!
    }

    // ==================== 基础配置服务 ====================
    @JvmStatic
    fun getBaseCityConfig(): CityRuleConfig = getInstance().getOrderCache()

    @JvmStatic
    fun getBaseFixConfig(): FixConfig = getInstance().getSystemConfig()

    @JvmStatic
    fun getBaseDispatchConfig(): DispatchPrefs = getInstance().bridgeHolderH

    /**
     * This getter and the next two return the same baseSystemConfig object under three types, so
     * callers pick the type whose members they need.
     */
    @JvmStatic
    fun getBaseSystemConfig(): SystemConfigPrefs = getInstance().baseSystemConfig

    @JvmStatic
    fun getBaseSystemConfigAlt(): OrderRequest = getInstance().baseSystemConfig

    @JvmStatic
    fun getBaseSystemConfigOther(): BaseSystemPrefs = getInstance().baseSystemConfig

    @JvmStatic
    fun getBaseCommonUserInfo(): UserInfo = getInstance().getBridgeHolder()

    @JvmStatic
    fun getBaseUserInfoConfig(): UserProfile = getInstance().getFragmentCache()

    /**
     * Alias of getBaseUserInfoConfig; both return the same object.
     */
    @JvmStatic
    fun getUserConfig(): UserProfile = getBaseUserInfoConfig()

    @JvmStatic
    fun getBaseAdvertConfig(): AdvertConfigPrefs = getInstance().currentCache

    @JvmStatic
    fun getBaseAppConfig(): HallConfig = getInstance().getDataCache()

    // ==================== 应用功能服务 ====================
    @JvmStatic
    fun getAppAdConfig(): AdPrefs = getInstance().acomHolderA

    @JvmStatic
    fun getAppUpgradeConfig(): UpgradePrefs = getInstance().acomHolderB

    @JvmStatic
    fun getTempUserInfo(): TempUserInfo = getInstance().settingsHolder

    @JvmStatic
    fun getUserLocalConfig(): UserLocalConfig = getInstance().taskHolder

    @JvmStatic
    fun getAbnormalRuleConfig(): AbnormalRuleConfig = getInstance().abnormalRuleConfig

    @JvmStatic
    fun getAppFunction(): OrderNavWorker = getInstance().getAppFunction()

    // ==================== 工具类服务 ====================
    @JvmStatic
    fun getLocationBean(): LocationBean = getInstance().getLocalBean()

    @JvmStatic
    fun getLocationClient(): LocationProvider = getAppFunction().locationClient

    @JvmStatic
    fun getCustomUserInfo(bType: Int): CustomUserInfo {
        // The bType passed in is the index, so each bType value selects its own instance from the
        // application.
        return getInstance().getCacheByIndex(bType)
    }

    // ==================== 便捷方法 ====================
    /**
     * 按当前用户的 bType 获取 CustomUserInfo
     */
    @JvmStatic
    fun getCustomUserInfo(): CustomUserInfo {
        // bType comes from BaseUserInfoAccessor.getUserLevel, so after setUserLevel changes it,
        // later calls return the instance for the new value.
        return getCustomUserInfo(BaseUserInfoAccessor.getUserLevel())
    }

    @JvmStatic
    fun getCustomUserInfo2(): CustomUserInfo = getCustomUserInfo()

    @JvmStatic
    val customUserInfo2: CustomUserInfo
        @JvmName("customUserInfo2") get() = getCustomUserInfo()

    @JvmStatic
    fun getInstance2(): UuApplication = getInstance()

    /**
     * 获取指定城市和城市ID的价格规则项
     */
    @JvmStatic
    fun getPriceRuleItem(cityName: String, cityId: Int): WorkerConfig {
        // Rules are keyed by both city name and city id.
        return getBaseCityConfig().getItemRules(cityName, cityId)
    }

    /**
     * 获取当前用户的价格规则项
     */
    @JvmStatic
    fun getUserPriceRuleItem(): WorkerConfig {
        return getBaseCityConfig().currentItemRules
    }

    /**
     * personalizedVoiceType 为 -1 时改用本地配置的个性化语音类型
     */
    @JvmStatic
    fun queryOrderInfo(
        city: String?,
        cityId: String?,
        cityName: String?,
        bType: String?,
        personalizedVoiceType: Int
    ): String {
        var voiceType = personalizedVoiceType
        // Example: passing 2 keeps type 2; passing -1 swaps in the personalized voice type stored
        // in the user's local config before the lookup.
        if (personalizedVoiceType == -1) {
            voiceType = UserLocalConfigAccessor.getPersonalizedVoiceType()
        }
        // The city and bType strings go to getVoiceUrl unchanged, nulls included.
        return getInstance().getMainHolder()
            .getVoiceUrl(city, cityId, cityName, bType, voiceType)
    }

    @JvmStatic
    fun startBackgroundService() {
        // Only forwards to the worker's resetAndPlayHint.
        getAppFunction().resetAndPlayHint()
    }

    @JvmStatic
    fun stopBackgroundService() {
        getAppFunction().stopPlaybackLegacy()
    }

    @JvmStatic
    fun setServiceState(state: Int) {
        getAppFunction().playNewOrderDelayed(state)
    }

    @JvmStatic
    fun playDingSound() {
        // Reports the "ding" event only when UuMusicService.pause returns false; when it returns
        // true nothing else happens.
        if (!UuMusicService.pause(getInstance())) {
            AnalyticsUtil.reportEventWithParams(getInstance(), "ding", null)
        }
    }

    @JvmStatic
    fun refreshAppConfig() {
        // Location is reported only when driverDispatchEnabled is exactly 1; any other value makes
        // this call do nothing.
        if (getBaseDispatchConfig().driverDispatchEnabled == 1) {
            getInstance().getAppFunction().reportLocation()
        }
    }

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        // True only when openSmallApp equals 1.
        return getBaseFixConfig().openSmallApp == 1
    }

    @JvmStatic
    fun isFixEnabled(): Boolean {
        // True only when checkHeadToken equals 1.
        return getBaseFixConfig().checkHeadToken == 1
    }

    @JvmStatic
    fun isOrderCancelable(orderModel: OrderModel): Boolean {
        // 检查是否为特定类型的单
        if (TypeGroupChecker.isGroupEighty(orderModel.level)) {
            // Orders whose level TypeGroupChecker places in the eighty group return false before
            // any city rule is read.
            return false
        }
        // Rules come from the order's own city, so one user can get different answers for orders
        // in different cities.
        val rule = getBaseCityConfig().getItemRules(orderModel.cityName, orderModel.cityId)
        return rule.driverTakeDistanceCheckSwitch == 1
    }

    /**
     * 向广告配置中放入键值对
     */
    @JvmStatic
    fun putAdvertValue(key: String, value: String) {
        getBaseAdvertConfig().putValue(key, value)
    }

    /**
     * 获取广告列表
     */
    @JvmStatic
    fun getAdvertList(type: Int): List<ItemDetail> {
        return getBaseAdvertConfig().getActivities(type)
    }

    /**
     * 检查是否为生日用户
     */
    @JvmStatic
    fun isBirthdayToday(): Boolean {
        // The compared value is userCityId (through getUserStatus) as a decimal string, e.g. 12
        // becomes "12".
        val userLevel = BaseUserInfoAccessor.getUserStatus().toString()
        val birthdayDateList = getBaseSystemConfigAlt().birthdayDateList
        var birthday = false
        // The pattern is an escaped pipe, so splitting is on a literal "|": "3|12|40" gives
        // ["3","12","40"], and with value 12 the result is true; a null array means no match.
        val datas: Array<String?>? =
            StringUtils.splitSafe(birthdayDateList, "\\|")
        if (datas != null) {
            // The loop does not stop at the first match; any equal entry sets the flag, and a null
            // entry never equals the non-null value.
            for (str in datas) {
                if (TextUtils.equals(str, userLevel)) {
                    birthday = true
                }
            }
        }
        return birthday
    }
}
