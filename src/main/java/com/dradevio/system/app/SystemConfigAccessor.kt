/*
 * Returns URL fields of the SystemConfigPrefs from AppServices.getBaseSystemConfig; every getter
 * except getSystemConfigValue turns a null field into an empty string.
 */
package com.dradevio.system.app

/**
 * 系统配置访问器
 */

object SystemConfigAccessor {
    @JvmStatic
    fun getSystemConfigValue(): String {
        return AppServices.getBaseSystemConfig().baseUrl
    }

    /**
     * Returns feedBackUrl.
     */
    @JvmStatic
    fun getSystemConfigText(): String {
        return AppServices.getBaseSystemConfig().feedBackUrl ?: ""
    }

    @JvmStatic
    fun getSystemConfigName(): String {
        return AppServices.getBaseSystemConfig().uploadUrl ?: ""
    }

    @JvmStatic
    fun getSystemConfigUrl(): String {
        return AppServices.getBaseSystemConfig().driverUrl ?: ""
    }

    @JvmStatic
    fun getSystemConfigDetail(): String {
        return AppServices.getBaseSystemConfig().driverUpdateLocUrl ?: ""
    }

}
