/*
 * Unpacks the two LatLng points into latitude and longitude doubles and forwards them with the
 * mode and type to TranslateNaviActivity.launch; defaultNaviMode 1 matches the mode NaviCallback
 * checks and the default the activity reads back.
 */
package com.dradevio.navi

import android.content.Context
import com.baidu.mapapi.model.LatLng

object NaviLauncher {

    const val defaultNaviMode = 1

    @JvmStatic
    fun startNavi(
        activity: Context,
        naviMode: Int,
        type: Int,
        startLatLng: LatLng,
        endLatLng: LatLng
    ) {
        TranslateNaviActivity.launch(
            activity,
            naviMode,
            type,
            startLatLng.latitude,
            startLatLng.longitude,
            endLatLng.latitude,
            endLatLng.longitude
        )

    }

}
