/*
 * Shows the directional-order address screen as a Compose ChooseAddressPanel driven by a
 * DirectionOrderSetController. The controller is built in onCreate and passes its state to the
 * panel. The panel's callbacks map to controller calls for geocoding the map center, locating,
 * opening the range dialog and saving. The close callback finishes the activity, and onDestroy
 * releases the controller.
 */
package com.dradevio.homeother.activity

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.annotation.RequiresApi
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homecompose.view.ChooseAddressPanel
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 方向单地址设置
 */
@Route(path = "/homeOther/choose_address")
class DirectionOrderSetActivity : BaseActivity() {

    var controller: DirectionOrderSetController? = null

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun setStatusBarColor() {
        AppUtils.setStatusBarStyle(this, AppUtils.isDarkMode(this))
    }

    @SuppressLint("UnrememberedMutableState")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controller must exist before setContent, because the panel reads controller.state
        // right away.
        controller = DirectionOrderSetController(this)
        setContent {
            ChooseAddressPanel(
                controller?.state!!,
                { mapStatus ->
                    controller?.reverseGeocode(mapStatus)
                },
                { finish() },
                { controller?.locateWithPermission() },
                { controller?.showRangeDialog() },
                { controller?.saveAddress() },
            )
        }
    }

    override fun onDestroy() {
        // Release runs before super.onDestroy so the controller's dialog, location task, geocoder
        // and request are stopped while the activity is still valid.
        controller?.release()
        super.onDestroy()
    }
}
