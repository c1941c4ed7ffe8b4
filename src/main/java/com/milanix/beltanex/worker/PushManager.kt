/*
 * Manages push registration across processes: registerPush installs the listener and starts the
 * push service only in the main process or the push channel process, and initPush registers and
 * marks the push as ready on success. reportPushTags binds tags built from the city, and
 * optionally from the city record, user status and level, but only after that ready flag is set.
 * Because isPushReady is in-memory state, each process tracks it on its own.
 */
package com.milanix.beltanex.worker

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.alipush.PushCallback
import com.dradevio.alipush.PushManager as AliPushManager
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.AnalyticsUtil
import pushsetup.PushSetup
import process.ProcessNameUtils
import java.util.HashMap
import java.util.HashSet

/**
 * 用户推送相关的管理类
 */
object PushManager {
    // 是否已经启用推送
    private var isPushReady = false

    /**
     * 阿里推送的设备标识
     */
    @JvmStatic
    val deviceId: String?
        get() = AliPushManager.getDeviceId()

    /**
     * 设置推送
     */
    @JvmStatic
    fun setUp() {}

    /**
     * 初始化阿里推送
     *
     * @param application 全局
     */
    @JvmStatic
    fun initPush(application: UuApplication?) {
        // 注册推送
        AliPushManager.register(application,
            object : PushCallback<UuApplication?>(application) {
                override fun handleSuccess(message: String, wrapper: UuApplication?) {
                    // Only this success callback sets the flag that reportPushTags checks.
                    isPushReady = true
                }

                override fun handleFailure(
                    errorCode: String,
                    errorMessage: String,
                    context: UuApplication?
                ) {
                    // Only the error code is reported; the error message is not included.
                    val pros: MutableMap<String, String> =
                        HashMap()
                    pros["code"] = errorCode
                    AnalyticsUtil.reportEventWithParams(
                        context,
                        "AliPushError",
                        pros
                    )
                }
            })
    }

    /**
     * 在阿里推送进程中注册推送
     *
     * @param context context
     */
    @JvmStatic
    fun bindPush(context: Context?) {
        // Registration happens here only inside the push channel process.
        if (isAliPushProcess) {
            // 注册推送
            AliPushManager.register(context, null)
        }
    }

    /**
     * 是否阿里推送进程
     *
     * @return
     */
    private val isAliPushProcess: Boolean
        /**
         * Compares the current process name with the fixed push channel process name.
         */
        private get() = TextUtils.equals(
            ProcessNameUtils.getProcessName(),
            "com.dradevio.freight:channel"
        )

    /**
     * 设置推送icon
     *
     * @param context
     */
    @JvmStatic
    fun registerPush(context: Context?) {
        AliPushManager.setupPushListener(
            context,
            PushSetup(
                com.dradevio.system.R.drawable.icon,
                "",
                "",
                ""
            )
        )
        // 如果是主进程就初始化推送，或者是阿里推送进程就初始化
        if (ProcessNameUtils.isMainProcess(
                context
            ) || isAliPushProcess
        ) {
            // Other processes skip starting the service.
            AliPushManager.initService(context)
        }
    }

    /**
     * 设置推送是否开启
     *
     * @param context content
     * @param need    是否开启推送
     */
    @JvmStatic
    fun setPushEnabled(context: Context?, need: Boolean) {
        // Returns in any process that is neither the main one nor the push channel.
        if (!ProcessNameUtils.isMainProcess(
                context
            ) && !isAliPushProcess
        ) return
        AliPushManager.setDebugMode(need)
    }

    /**
     * 上报城市等绑定参数
     *
     * @param context context
     */
    @JvmStatic
    fun reportPushTags(context: Context?) {
        // Tags are bound only after initPush has succeeded in this process.
        if (!isPushReady) return
        val application = AppUtils.getUuApplication(
            context
        )
        if (null == application) return
        // A set, so a city name equal to the record's cityName is bound once.
        val set: MutableSet<String?> = HashSet()
        val city = application.localBean.city
        if (!TextUtils.isEmpty(city)) {
            set.add(city)
        }
        // With the new tag rule, city A, county B, a record with id 12 and name A, status 2 and
        // level 3 give {A, localcity_12, usercity_2, 3}.
        if (application.systemConfig.useNewPushTag == 1) {
            val county = application.localBean.county
            val cityModel = application.cityDatabaseHelper.findCityByName(
                city,
                county
            )
            // When no city record matches, only the user status and level tags are added.
            if (null != cityModel) {
                // 推送，自己城市的id
                set.add("localcity_" + cityModel.cityId)
                set.add(cityModel.cityName)
            }
            set.add("usercity_" + BaseUserInfoAccessor.getUserStatus())
            set.add(BaseUserInfoAccessor.getUserLevel().toString() + "")
        }
        // The binding uses whatever tags were collected; the set can be empty.
        AliPushManager.bindTags(application, set, 1)
    }
}
