/*
 * Starts bike navigation in two stages: BikeEngineInitializer initialises the engine, and only on
 * success does BikeRoutePlanner plan the route and report to the caller's listener.
 */
package com.dradevio.navi.baidu

import android.content.Context
import android.util.Log
import com.dradevio.navi.baidu.impl.BikeEngineInitializer
import com.dradevio.navi.baidu.impl.BikeRoutePlanner

object BikeNaviLauncher {

    @JvmStatic
    fun launchBikeNavi(
        context: Context,
        naviType: Int,
        startLat: Double,
        startLng: Double,
        endLat: Double,
        endLng: Double,
        listener: (Boolean) -> Unit,
    ) {
        // Only naviType 1 does anything; any other value returns without ever calling listener.
        when (naviType) {
            1 -> {
                // If engine initialisation fails, listener is called with false; only success reaches
                // route planning.
                BikeEngineInitializer.initEngine(context) { initSuccess ->
                    if (initSuccess) {
                        Log.e("BikeNavi", "初始化骑行导航成功")
                        BikeRoutePlanner.planRoute(context, startLat, startLng, endLat, endLng, listener)
                    } else {
                        listener(false)
                    }
                }
            }

            else -> Unit
        }
    }
}
