/*
 * Wraps the push SDK. Readiness and registration-ID queries forward to PushSdkHelper.
 * Initialization runs only in the main process or the pushcore process. Tagging builds a
 * city-based tag set from the base application's cached location, config and order data.
 * isPushEnabled returns this object's isEnabled flag, not PushConfig.enabled, and ignores its
 * context.
 */
package com.alvirel.push

import android.content.Context
import cn.jiguang.api.JCoreInterface
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.FixConfig
import com.dradevio.system.app.BaseUserInfoAccessor
import process.ProcessNameUtils
import pushsdk.PushSdkHelper
import java.util.HashSet

object PushManager {
    var isEnabled: Boolean = true

    @JvmStatic
    fun isPushReady(context: Context?): Boolean {
        return PushSdkHelper.isPushReady(context)
    }

    @JvmStatic
    fun isPushEnabled(context: Context?): Boolean {
        return isEnabled
    }

    @JvmStatic
    fun getRegistrationId2(context: Context?): String {
        return PushSdkHelper.getRegistrationId(context)
    }

    @JvmStatic
    fun initPush(context: Context?) {
        // Other processes skip setup entirely. The push interval from FixConfig is set before
        // init, and the JCore crash handler is stopped only after init.
        if (ProcessNameUtils.isMainProcess(context) || "com.dradevio.freight:pushcore" == ProcessNameUtils.getProcessName()) {
            PushSdkHelper.setPushTime(context, FixConfig(context).jpushTime)
            PushSdkHelper.init(context, true)
            JCoreInterface.stopCrashHandler(context)
        }
    }

    @JvmStatic
    fun setPushTags(context: Context?) {
        val application = AppUtils.getBaseApplication(context)
        val tags: MutableSet<String> = HashSet()
        val cityID = application.localBean.city
        if (!cityID.isNullOrEmpty()) {
            tags.add(cityID)
        }
        // Extra tags are added only when useNewPushTag equals 1. A city rule found for the city
        // and county adds a localcity_ tag and the city name, and a usercity_ tag is always added
        // with the user status. The lookup runs even when the city is empty.
        run {
            if (application.systemConfig.useNewPushTag != 1) {
                return@run
            }
            val serverCityID = application.localBean.county
            val allCity = application.orderCache.findCityRuleByKey(cityID, serverCityID)
            allCity?.let { city ->
                tags.add("localcity_${city.cityId}")
                tags.add(city.cityName)
            }
            tags.add("usercity_" + BaseUserInfoAccessor.getUserStatus())
        }
        // When no tag was collected, setTags is not called at all.
        if (tags.isNotEmpty()) {
            PushSdkHelper.setTags(context, 1, tags)
        }
    }
}
