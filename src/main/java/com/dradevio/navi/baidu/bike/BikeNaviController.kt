/*
 * Runs one bike-navigation session for its activity as a callback chain: initFromIntent reads the
 * route and starts the engine, engine success calls routePlan, and route success calls startNavi
 * to attach the view and begin guidance. engineReady is set only on engine success and cleared by
 * release, and it gates every later step. The activity finishes when that flag is false, when the
 * route extra is missing, on any engine or route failure, and on any navigation status callback.
 */
package com.dradevio.navi.baidu.bike

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.WindowManager
import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam
import com.baidu.mapapi.bikenavi.params.BikeRouteNodeInfo
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.tts.WNTTSManager
import com.alvirel.tts.TtsPlayer

/**
 * 骑行导航业务控制器
 * - 管理引擎初始化、算路、启动导航的完整流程
 * - 管理 TTS 生命周期
 * - 处理 Intent 变更（相同坐标不重复算路）
 * - Activity 仅负责生命周期转发
 */
class BikeNaviController(
    private val activity: Activity
) {

    private var naviHelper: BikeNavigateHelper? = null
    private var routeBundle: BikeBundle? = null
    private var mapView: View? = null
    private var engineReady = false

    private var ttsHelper: TtsPlayer? = null
    private var ttsCallback: TtsPlayerCallback? = null

    /**
     * 从 Intent 初始化，获取路线参数并初始化引擎
     */
    @Suppress("DEPRECATION")
    fun initFromIntent(intent: Intent) {
        // Without the route extra there is nothing to plan, so the activity closes before any
        // engine work starts.
        routeBundle = intent.getParcelableExtra("BikeBundle")
        if (routeBundle == null) {
            finishActivity()
            return
        }

        naviHelper = BikeNavigateHelper.getInstance()
        // Any navigation status change reported by the helper finishes the activity.
        naviHelper?.setBikeNaviStatusListener {
            finishActivity()
        }

        // If naviHelper is null the safe call yields null and the trailing elvis finishes the
        // activity.
        naviHelper?.initNaviEngine(activity, object : IBEngineInitListener {
            override fun engineInitSuccess() {
                Log.e("BikeNavi", "初始化骑行导航成功")
                engineReady = true
                routePlan()
            }

            override fun engineInitFail() {
                finishActivity()
            }
        }) ?: finishActivity()
    }

    /**
     * 初始化 TTS
     */
    fun initTts() {
        ttsHelper = TtsPlayer(activity)
        // The callback gets the same player so it can speak directly when no external listener is
        // registered with BikeNaviFacade.
        ttsCallback = TtsPlayerCallback(ttsHelper)
        WNTTSManager.getInstance().initTTS(ttsCallback)
    }

    /**
     * 释放所有资源
     */
    fun release() {
        // engineReady is cleared first so that a late route-plan success finishes the activity
        // instead of starting guidance on the released engine.
        engineReady = false
        ttsHelper?.release()
        ttsHelper = null
        BikeNaviFacade.clearTtsListener()
        removeTtsListener()
        naviHelper?.apply {
            setTTsPlayer(null)
            unInitNaviEngine()
            quit()
        }
        naviHelper = null
    }

    /**
     * 处理 Intent 变更，相同坐标不重复算路
     */
    fun handleNewIntent(newIntent: Intent?) {
        // A new intent without the extra, or one arriving before any route was stored, is ignored.
        val newPos = newIntent?.getParcelableExtra<BikeBundle>("BikeBundle") ?: return
        val last = routeBundle ?: return
        // This uses exact double equality: identical coordinates skip replanning, while any
        // change, however small, triggers a new route plan.
        if (last.startLat == newPos.startLat
            && last.startLng == newPos.startLng
            && last.endLat == newPos.endLat
            && last.endLng == newPos.endLng
        ) {
            Log.d("BikeNavi", "LatLng 相同")
            return
        }
        routeBundle = newPos
        activity.setIntent(newIntent)
        if (engineReady) routePlan() else finishActivity()
    }

    fun pauseNavi() {
        // Keep-screen-on is held only while the activity is in the foreground.
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (engineReady) naviHelper?.pause()
    }

    fun resumeNavi() {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (engineReady) naviHelper?.resume()
    }

    private fun startNavi() {
        // The navigation view is created and set as content once; later route changes reuse it.
        if (mapView == null) {
            mapView = naviHelper?.onCreate(activity)
            mapView?.let { activity.setContentView(it) }
        }
        if (engineReady) {
            naviHelper?.startBikeNavi(activity)
        } else {
            finishActivity()
        }
    }

    private fun routePlan() {
        // Both callers reach this only after initFromIntent or handleNewIntent has stored a
        // non-null bundle.
        val bundle = routeBundle!!
        val startNode = BikeRouteNodeInfo().apply {
            location = LatLng(bundle.startLat, bundle.startLng)
        }
        val endNode = BikeRouteNodeInfo().apply {
            location = LatLng(bundle.endLat, bundle.endLng)
        }
        val param = BikeNaviLaunchParam()
            .startNodeInfo(startNode)
            .endNodeInfo(endNode)
            .vehicle(1)
        naviHelper?.routePlanWithRouteNode(param, object : IBRoutePlanListener {
            override fun onRoutePlanFail(error: BikeRoutePlanError) {
                Log.e("BikeNavi", "算路失败")
                finishActivity()
            }

            override fun onRoutePlanStart() {
                Log.e("BikeNavi", "开始执行算路逻辑")
            }

            override fun onRoutePlanSuccess() {
                if (engineReady) startNavi() else finishActivity()
            }
        })
    }

    private fun removeTtsListener() {
        // Unregisters the same callback instance that initTts handed to WNTTSManager.
        WNTTSManager.getInstance().removeOutTTSPlayerListener(ttsCallback)
    }

    private fun finishActivity() {
        activity.finish()
    }
}
