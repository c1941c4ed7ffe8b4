/*
 * Coordinates the home screen's location flow: location results and the scroll-open broadcast both
 * funnel into dispatchResult, and a ServiceConnector's statuses are remapped for the
 * ProcessCallback. dispatchResult reports the stored address with the user's city id, or, when the
 * activity is not on top, sets pendingRefresh so resumeIfPending can replay it. release closes the
 * connector and unregisters both subscriptions.
 */
package com.dradevio.homehall.new_.process

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

class HomeProcessManager(mainActivity: Context) {
    private val context: Context = mainActivity
    private var locationEffect: HomeLocationEffect? = null
    private var navigatorHolder: LocationNavigator? = null
    private var callback: ProcessCallback? = null
    private var serviceConnector: ServiceConnector? = null
    /**
     * True only until the first dispatch, which lets that one through even when the activity is
     * not on top.
     */
    private var ready = false

    /**
     * 是否有待分发的定位结果
     */
    private var pendingRefresh = false

    init {
        registerNavigator()
        registerLocationEffect()
        ready = true
    }

    private fun registerNavigator() {
        if (navigatorHolder == null) {
            navigatorHolder = LocationNavigator(context)
            navigatorHolder!!.register(object : AddressListener {
                override fun onAddressResult(address: String) {
                    dispatchResult()
                }
            })
        }
    }

    /**
     * 注册定位监听
     */
    private fun registerLocationEffect() {
        if (locationEffect == null) {
            locationEffect = HomeLocationEffect(context)
            locationEffect!!.register(object : HomeLocationListener {
                override fun onScrollOpen() {
                    dispatchResult()
                }
            })
        }
    }

    fun launchIntent() {
        val intent = IntentRouter.createAddressUpdate(context)
        ActivityLauncher.startContextActivity(context, intent)
    }

    /**
     * 连接服务
     */
    fun startConnect() {
        if (serviceConnector == null) {
            serviceConnector = ServiceConnector(context)
        }
        serviceConnector?.let {
            it.start(object : StatusListener {
                override fun onStatusChanged(status: Int) {
                    // Connector status 1 is forwarded as 1 and 0 as 2; other values are dropped.
                    when (status) {
                        1 -> {
                            callback?.onStatus(1)
                        }

                        0 -> {
                            callback?.onStatus(2)
                        }

                        else -> {
                        }
                    }
                }
            })
        }
    }

    /**
     * 资源回收
     */
    fun release() {
        serviceConnector?.close()
        serviceConnector?.close()
        navigatorHolder?.unregister()
        locationEffect?.unregister()
    }

    /**
     * dispatchResult reruns the on-top check, so a replayed dispatch can be deferred again.
     */
    fun resumeIfPending() {
        if (pendingRefresh) {
            dispatchResult()
        }
    }

    fun dispatchResult() {
        // Defer until the activity is on top, except for the first dispatch
        if (!AppUtils.isActivityOnTop(AppServices.getInstance(), context::class.java) && !ready) {
            pendingRefresh = true
            return
        }
        ready = false
        pendingRefresh = false
        // Reports the address held by AppServices rather than the string the navigator passed in;
        // the city id comes from user info.
        val locationBean = AppServices.getLocationBean()
        val address = locationBean.address
        val cCode = AppServices.getBaseCommonUserInfo().userCityId
        // An empty address also wipes the stored location and city, yet the empty address is still
        // passed to the callback.
        if (TextUtils.isEmpty(address)) {
            locationBean.clearLocation()
            locationBean.clearCity()
        }
        callback?.onResult(address, cCode)
    }

    fun setCallback(callback: ProcessCallback?) {
        this.callback = callback
    }
}
