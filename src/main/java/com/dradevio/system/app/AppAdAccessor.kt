/*
 * Reads and writes three fields of the ad settings object from AppServices.getAppAdConfig, looking
 * it up again on each call, so these methods need AppServices.setApplication to have run.
 */
package com.dradevio.system.app

/**
 * 应用广告配置访问器
 */
object AppAdAccessor {
    @JvmStatic
    fun getAppAdId(): String {
        return AppServices.getAppAdConfig().adId
    }

    @JvmStatic
    fun getAppAdStatus(): Int {
        return AppServices.getAppAdConfig().adType
    }

    /**
     * Returns the appAdId field, not adId.
     */
    @JvmStatic
    fun getAppAdLink(): String {
        return AppServices.getAppAdConfig().appAdId
    }

    @JvmStatic
    fun setAppAdId(adId: String) {
        AppServices.getAppAdConfig().adId = adId
    }

    @JvmStatic
    fun setAppAdStatus(value: Int) {
        AppServices.getAppAdConfig().adType = value
    }

    @JvmStatic
    fun setAppAdLink(appAdId: String) {
        AppServices.getAppAdConfig().appAdId = appAdId
    }
}
