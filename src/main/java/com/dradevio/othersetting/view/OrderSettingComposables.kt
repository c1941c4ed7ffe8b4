/*
 * Draws the order-taking tools settings card in Jetpack Compose and forwards every tap to a
 * SettingActionListener instead of changing state itself. GrabSettingCard reads a GrabSetViewBean
 * and shows a title bar, an optional warning strip and up to two switch rows, CarryBoxRow and
 * ShowSettingRow. Each row draws its switch from a MutableState<Boolean>, so a switch only moves
 * when the listener's side writes a new value to that state. GrabSettingPreview builds a sample
 * bean with no listener.
 */
package com.dradevio.othersetting.view

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R
import com.dradevio.othersetting.bean.GrabSetViewBean
import com.dradevio.uicore.view.ColoredTitleBar

/**
 * 是否携带保温箱的开关行
 */
@Composable
fun CarryBoxRow(
    ItemClickListener: SettingActionListener?,
    open: MutableState<Boolean>
) {
    // Remembered so the same interaction source survives recomposition instead of being rebuilt on
    // every redraw.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .height(60.dp)
            .fillMaxWidth()
            .clickable(interactionSource = interactionSource, indication = null) {
                // The whole 60dp row is the tap target, with no ripple because indication is null,
                // and a tap calls onReset; the row never writes to open itself.
                ItemClickListener?.onReset()
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "是否携带保温箱",
            modifier = Modifier.weight(1f),
            color = colorResource(id = R.color.text_Color_333333),
            fontSize = 16.sp,
        )
        // Reading open.value here subscribes this row to the state, so SwitchImage redraws
        // whenever the holder of open changes it.
        SwitchImage(open.value)
    }
}

@Composable
fun GrabSettingCard(
    grabBean: GrabSetViewBean,
    settingItemClickListener: SettingActionListener?
) {

    // 整块设置
    Column(
        modifier = Modifier.background(colorResource(id = R.color.bg_Color_F2F2F2)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Tapping the left side of the title bar is reported to the listener as onCancel; with a
        // null listener nothing happens.
        ColoredTitleBar(
            title = "接单工具",
            leftClick = { settingItemClickListener?.onCancel() }
        )

        // An empty string hides the warning strip completely, so the title bar sits directly on
        // the settings body.
        if (grabBean.topWarnText.isNotEmpty()) {
            // 顶部警告文本
            TopWarningBar(grabBean.topWarnText)
        }

        // 整个设置主体
        Box(
            modifier = Modifier.background(colorResource(id = R.color.bg_Color_FF_25)),
            contentAlignment = Alignment.TopStart
        ) {

            // 主体内容显示
            Box(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Because .value is read during composition, switching isOpenCarry between
                    // true and false adds or removes the carry-box row and its divider on the next
                    // recomposition.
                    if (grabBean.isOpenCarry.value) {
                        // 是否携带保温箱
                        CarryBoxRow(
                            settingItemClickListener, grabBean.carryBox
                        )

                        // 分割线
                        Divider(
                            color = colorResource(id = R.color.bg_Line_DDDDDD),
                            thickness = 0.5.dp,
                        )
                    }
                    // This row has no divider after it, so when the carry-box row is hidden the
                    // card shows this row alone without a separator.
                    if (grabBean.isOpenJumpTakeOrderSet.value) {
                        // 显示接单设置
                        ShowSettingRow(
                            settingItemClickListener,
                            grabBean.showSetting
                        )
                    }
                }
            }
        }
    }
}

/**
 * The states are created with mutableStateOf without remember, which the lint suppression allows,
 * so they start again from their initial values on every recomposition.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun GrabSettingPreview() {
    val carryBox = mutableStateOf(false)
    val showSetting = mutableStateOf(false)
    val isOpenCarry = mutableStateOf(true)
    // The same isOpenCarry state object is passed as both of the first two arguments, so in this
    // preview those two flags always hold the same value.
    GrabSettingCard(GrabSetViewBean(
        isOpenCarry, isOpenCarry,
        "出现交通事故时，请拨打110以及保险电话", carryBox, showSetting
    ), null)
}


@Composable
fun ShowSettingRow(
    ItemClickListener: SettingActionListener?,
    showSetting: MutableState<Boolean>
) {
    val interactionSource = remember { MutableInteractionSource() }
    // 是否显示接单设置
    Box(
        modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
            // Unlike CarryBoxRow, a tap here is reported as onSave, and the tap area is the
            // surrounding Box.
            ItemClickListener?.onSave()
        },
        contentAlignment = Alignment.TopStart
    ) {
        // The 88dp height leaves room for the title and the second line of text; weight(1f) on the
        // text column pushes the switch to the right edge.
        Row(
            modifier = Modifier.height(88.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 左上标题
                Text(
                    text = "显示接单设置",
                    color = colorResource(id = R.color.text_Color_333333),
                    fontSize = 16.sp,
                )
                // 左下说明
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = "关闭后，下次上线前不再显示，可直接接单。",
                    color = colorResource(id = R.color.text_Color_999999),
                    fontSize = 14.sp,
                )
            }
            // 右侧开关
            SwitchImage(showSetting.value)
        }
    }
}

@Composable
fun TopWarningBar(topWarnText: String) {
    // The outer white box sits under the inner colored box, so the inner color is drawn over white
    // rather than over the grey card background.
    Box(
        modifier = Modifier
            .background(colorResource(id = R.color.page_bg_white))
            .fillMaxWidth()
            .height(38.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .background(colorResource(id = R.color.color_1AFF6900))
                .fillMaxWidth()
                .height(38.dp),
            contentAlignment = Alignment.Center
        ) {
            // The warning text is centered inside a fixed 38dp strip, and the strip's height does
            // not grow with the length of the text.
            Text(
                text = topWarnText,
                color = colorResource(id = R.color.text_Color_FF8B03),
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
