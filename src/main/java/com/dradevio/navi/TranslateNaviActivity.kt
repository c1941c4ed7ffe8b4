/*
 * Transparent step that shows a loading layout, reads start/end coordinates, mode and Type from
 * its intent extras, and starts bike navigation through BikeNaviLauncher with a NaviCallback that
 * finishes it. A Type other than 0 finishes at once. A recreated instance shows a failure toast
 * and finishes instead of starting navigation again. The companion launch method writes the same
 * extra keys that navigateFromIntent reads.
 */
package com.dradevio.navi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alvirel.common.CommonUtils
import com.dradevio.map.baidumap.nav.R
import com.dradevio.navi.baidu.BikeNaviLauncher

class TranslateNaviActivity : Activity() {

    private fun navigateFromIntent() {
        val startLatitude: Double
        val startLongitude: Double
        val endLatitude: Double
        val endLongitude: Double
        val naviMode: Int

        // A missing coordinate extra reads as 0.0.
        startLatitude = intent.getDoubleExtra("startLat", 0.0)
        startLongitude = intent.getDoubleExtra("startLng", 0.0)
        endLatitude = intent.getDoubleExtra("endLat", 0.0)
        endLongitude = intent.getDoubleExtra("endLng", 0.0)
        naviMode = intent.getIntExtra("naviMode", 1)
        // A missing Type reads as 0, so callers that omit it still get bike navigation.
        if (intent.getIntExtra("Type", 0) == 0) {
            BikeNaviLauncher.launchBikeNavi(
                this,
                naviMode,
                startLatitude,
                startLongitude,
                endLatitude,
                endLongitude,
                NaviCallback(naviMode, this))
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.uu_navi_loading)

        // A non-null bundle means the system recreated this activity, so no navigation is
        // restarted.
        if (savedInstanceState != null) {
            CommonUtils.showToast(this, "导航失败")
            finish()
            return
        }

        navigateFromIntent()
    }

    protected override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // 不允许返回
    }

    companion object {

        @JvmStatic
        fun launch(
            activity: Context,
            naviMode: Int,
            type: Int,
            startLatitude: Double,
            startLongitude: Double,
            endLatitude: Double,
            endLongitude: Double
        ) {
            // The extra keys here must match those read in navigateFromIntent, including the
            // capitalised "Type".
            val intent = Intent(activity, TranslateNaviActivity::class.java)
            intent.putExtra("startLat", startLatitude)
            intent.putExtra("startLng", startLongitude)
            intent.putExtra("endLat", endLatitude)
            intent.putExtra("endLng", endLongitude)
            intent.putExtra("Type", type)
            intent.putExtra("naviMode", naviMode)
            // A failing startActivity is only printed, so the caller gets no signal that
            // navigation did not start.
            try {
                activity.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
