/*
 * Asks the bike navigation helper for a route between two latitude and longitude pairs and turns
 * its listener events into one Boolean result. planRoute builds the launch parameters and passes
 * them to routePlanWithParams together with a RoutePlanCallback that wraps the caller's lambda.
 * Success reports true and failure reports false. The start event is only logged.
 */
package com.dradevio.navi.baidu.impl

import android.content.Context
import android.util.Log
import com.baidu.mapapi.bikenavi.BikeNavigateHelper
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam
import com.baidu.mapapi.model.LatLng

object BikeRoutePlanner {
    class RoutePlanCallback(
        private val listener: (Boolean) -> Unit
    ) : IBRoutePlanListener {
        /**
         * The error object is only logged with a fixed message; the caller learns nothing but
         * false.
         */
        override fun onRoutePlanFail(bikeRoutePlanError: BikeRoutePlanError) {
            Log.e("finals", "算路失败")
            listener(false)
        }

        override fun onRoutePlanStart() {
            Log.e("finals", "开始执行算路逻辑")
        }

        override fun onRoutePlanSuccess() {
            listener(true)
        }
    }

    fun planRoute(
        context: Context,
        startLatitude: Double,
        startLongitude: Double,
        endLatitude: Double,
        endLongitude: Double,
        listener: (Boolean) -> Unit
    ) {
        val startPoint = LatLng(startLatitude, startLongitude)
        val endPoint = LatLng(endLatitude, endLongitude)
        val launchParam = BikeNaviLaunchParam()
            .stPt(startPoint)
            .endPt(endPoint)
            .vehicle(1)
        BikeNavigateHelper.getInstance().routePlanWithParams(
            launchParam,
            RoutePlanCallback(listener)
        )
    }
}
