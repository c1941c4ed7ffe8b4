/*
 * Hosts bike navigation as a thin shell: onCreate runs the SDK privacy setup, builds a
 * BikeNaviController and feeds it the launch intent before TTS setup, and each later lifecycle
 * callback is forwarded to that controller.
 */
package com.dradevio.navi.baidu.bike

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.dradevio.finalsmaplibs.util.SdkPrivacy

/**
 * 骑行导航 Activity
 * 将业务逻辑委托给 [BikeNaviController] 管理
 */
class BaiduBikeActivity : FragmentActivity() {

    var bikeNavController: BikeNaviController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SdkPrivacy.initBaiduSdk(this)
        bikeNavController = BikeNaviController(this).also { controller ->
            controller.initFromIntent(intent)
            controller.initTts()
        }
    }

    override fun onDestroy() {
        bikeNavController?.release()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent keeps getIntent current before the controller compares
        // coordinates with the previous route.
        intent?.let { setIntent(it) }
        bikeNavController?.handleNewIntent(intent)
    }

    override fun onPause() {
        bikeNavController?.pauseNavi()
        super.onPause()
    }

    override fun onResume() {
        bikeNavController?.resumeNavi()
        super.onResume()
    }
}
