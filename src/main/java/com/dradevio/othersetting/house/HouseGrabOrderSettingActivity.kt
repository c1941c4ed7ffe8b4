/*
 * Hosts a Compose screen of four setting rows and hands every action and every shown value to a
 * HouseGrabOrderSettingProcess built in onCreate. The rows read the process's MutableState values
 * during composition, so they recompose whenever the process updates them after a network reply or
 * a dialog save. The activity only forwards lifecycle events to the process. onResume lets it
 * reload if another page saved changes. onDestroy makes it release its receiver, requests and
 * dialog.
 */
package com.dradevio.othersetting.house

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.othersetting.R
import com.dradevio.othersetting.view.DividerLine
import com.dradevio.othersetting.view.grabSetting.house.PermanentAddressItem
import com.dradevio.othersetting.view.grabSetting.house.callNoticeSwitch
import com.dradevio.othersetting.view.grabSetting.house.navModeItem
import com.dradevio.othersetting.view.grabSetting.house.timeRangeItem
import com.dradevio.uicore.view.ColoredTitleBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/othersetting/house_grab_order_setting")
class HouseGrabOrderSettingActivity : BaseActivity() {

    /**
     * Assigned in onCreate before setContent, so Content and onResume can read it; lateinit throws
     * if it is read any earlier.
     */
    private lateinit var process: HouseGrabOrderSettingProcess

    @Composable
    fun Content() {
        Column(
            modifier = Modifier,
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            ColoredTitleBar(title = "接单设置", leftClick = { finish() })
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(colorResource(R.color.page_bg))
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // The row text comes from summaryState, while a tap opens the web page whose URL
                // is stored under preference key "38".
                timeRangeItem(
                    value = process.summaryState.value,
                    itemClick = { process.openNavigationPage() },
                )
                Spacer(modifier = Modifier.padding(top = 10.dp))
                navModeItem(
                    navString = process.navState.value,
                    itemClick = { process.showNavDialog() },
                )
                DividerLine()
                PermanentAddressItem(
                    permanentAddress = process.addressState.value,
                    itemClick = { process.openRouteSettingPage() },
                )
                DividerLine()
                // The checked value the switch reports is ignored: toggleSwitch derives the new
                // value from switchState, and the shown state flips only after the server accepts
                // the request.
                callNoticeSwitch(
                    isOpen = process.switchState.value,
                    itemClick = { checked -> process.toggleSwitch() },
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContent, since the first composition reads process; creating it also
        // registers the receiver and starts the first settings query.
        process = HouseGrabOrderSettingProcess(this)
        setContent {
            Content()
        }
    }

    override fun onResume() {
        super.onResume()
        process.resumeRefresh()
    }

    override fun onDestroy() {
        // Guards the case where the activity is destroyed before onCreate assigned process, where
        // reading the property would throw.
        if (::process.isInitialized) {
            process.release()
        }
        super.onDestroy()
    }
}
