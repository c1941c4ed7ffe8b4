/*
 * Shows a screen of three slide-operation switches and writes each toggle back through a
 * SwitchStateHolder. onCreate creates the holder before it sets the Compose content, because the
 * content reads the holder's state values. Each switch shows one option state and, when tapped,
 * passes setOption the inverted value along with that option's number.
 */
package com.dradevio.othersetting.activity

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.othersetting.R
import com.dradevio.othersetting.process.SwitchStateHolder
import com.dradevio.othersetting.view.SwitchSettingItem
import com.dradevio.uicore.view.ColoredTitleBar
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 滑动设置
 */
@Route(path = "/othersetting/slide_btn_setting")
class SlideButtonSettingActivity : BaseActivity() {

    /**
     * Assigned in onCreate. Because it is lateinit, any read that happens before that assignment
     * throws.
     */
    private lateinit var process: SwitchStateHolder

    /**
     * Reads the holder's option values each time it composes, so every switch shows the value held
     * at that moment.
     */
    @Composable
    private fun Content() {
        Column(
            modifier = Modifier
                .background(colorResource(R.color.bg_Color_F2F2F2))
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ColoredTitleBar("滑动设置", leftClick = { finish() }, showBottomDivider = false)

            // Tapping while option1State is true calls setOption(false, 1). The switch only
            // displays what it reads from the holder.
            SwitchSettingItem(
                "滑动抢单",
                "开启后，所有订单播报弹窗抢单按钮改为滑动操作",
                process.option1State.value,
                switchClick = { // 开启后，所有订单播报弹窗抢单按钮改为滑动操作
                    process.setOption(
                        !process.option1State.value,
                        1
                    )
                },
            )

            // The option numbers do not follow screen order: this second switch sends 3 and the
            // third sends 2. When reordering, keep each state paired with its own number.
            SwitchSettingItem(
                "滑动联系发货人/收货人",
                "开启后，取送买联系发货人、收货人改为滑动操作",
                process.option3State.value,
                switchClick = { // 开启后，取送买联系发货人、收货人改为滑动操作
                    process.setOption(
                        !process.option3State.value,
                        3
                    )
                },
            )

            SwitchSettingItem(
                "滑动操作订单",
                "开启后，取送买订单，到达取货地、到达收货地、输入取货码、拍照取货、完成订单改为滑动操作",
                process.option2State.value,
                false,
                switchClick = { // 开启后，取送买订单，到达取货地、到达收货地、输入取货码、拍照取货、完成订单改为滑动操作
                    process.setOption(
                        !process.option2State.value,
                        2
                    )
                },
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        process = SwitchStateHolder(this)
        // This call must stay after the holder is assigned on the line above.
        setContent { Content()  }
    }
}
