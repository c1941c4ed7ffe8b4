/*
 * Draws a voice-broadcast settings screen with a title bar and three selectable option rows
 * separated by inset dividers. The caller owns the selection: each row reports a fixed mode code
 * through itemClick (1, 2 or 0), and the check icons are derived only from broadcastType.value.
 * The screen never writes broadcastType itself, so the caller must update it for the check mark to
 * move. timeClose is inserted into the description text of modes 2 and 0.
 */
package com.dradevio.othersetting.view

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R
import com.dradevio.uicore.view.ColoredTitleBar

/**
 * The preview builds its state with mutableStateOf directly instead of inside remember, which is
 * why the unremembered-state lint is suppressed here.
 */
@Composable
@SuppressLint("UnrememberedMutableState")
fun PreviewBroadcastSetting() {
    BroadcastSettingView(
        {},
        "12",
        {},
        mutableStateOf(1)
    )
}

/**
 * Reading broadcastType.value during composition makes this screen recompose when the caller
 * changes it. For example, after a tap on the second row the caller sets the value to 2; then only
 * that row shows the pressed icon. A value outside 0, 1 and 2 leaves every row unchecked.
 */
@Composable
fun BroadcastSettingView(
    backClick: () -> Unit,
    timeClose: String,
    itemClick: (Int) -> Unit,
    broadcastType: MutableState<Int>
) {
    Box(
        modifier = Modifier
            .background(colorResource(id = R.color.bg_Color_F2F2F2))
            .fillMaxHeight()
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            ColoredTitleBar(
                title = "语音播报",
                leftClick = backClick,
                showBottomDivider = false,
                background = R.color.bg_Color_FF_25
            )
            //详细播报
            BroadcastOptionItem(
                title = "详细播报",
                content = "播报完整订单内容，语音播报后订单弹窗消失",
                itemClick = { itemClick.invoke(1) },
                broadcastType.value == 1
            )
            // The divider gets the row background and 16dp side padding, so the line appears inset
            // while the margins match the rows above and below.
            Divider(
                modifier = Modifier
                    .background(colorResource(R.color.bg_Color_FF_25))
                    .padding(start = 16.dp, end = 16.dp),
                color = colorResource(R.color.bg_Line_DDDDDD),
                thickness = 0.5f.dp
            )
            //简单播报
            BroadcastOptionItem(
                title = "简单播报",
                content = "仅提示新订单，订单弹窗显示${timeClose}s后消失",
                itemClick = { itemClick.invoke(2) },
                broadcastType.value == 2
            )
            Divider(
                modifier = Modifier
                    .background(colorResource(R.color.bg_Color_FF_25))
                    .padding(start = 16.dp, end = 16.dp),
                color = colorResource(R.color.bg_Line_DDDDDD),
                thickness = 0.5f.dp
            )
            //关闭播报
            BroadcastOptionItem(
                title = "关闭播报",
                content = "关闭语音播报，订单弹窗显示${timeClose}s后消失",
                itemClick = { itemClick.invoke(0) },
                broadcastType.value == 0
            )
        }
    }
}

/**
 * A single option row with a title, a description and a check icon on the right, whose image is
 * chosen by chooseState.
 */
@Composable
fun BroadcastOptionItem(
    title: String,
    content: String,
    itemClick: () -> Unit,
    chooseState: Boolean
) {
    // This is remembered so the same interaction source is kept across recompositions; together
    // with indication = null, taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Because padding comes before clickable in the modifier chain, the 16dp side margins are
    // outside the tappable area.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 16.dp, end = 16.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = { itemClick() }
            )
    ) {
        Row(
            modifier = Modifier.height(88.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the text column all width left after the icon, which pushes the
            // 20dp icon to the row's right edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    title,
                    color = colorResource(R.color.text_Color_333333),
                    fontSize = 16.sp
                )
                Text(
                    content,
                    modifier = Modifier.padding(top = 8.dp),
                    color = colorResource(R.color.text_Color_999999),
                    fontSize = 14.sp
                )
            }
            Image(
                painterResource(
                    if (chooseState) R.drawable.icon_item_check_pressed
                    else R.drawable.icon_item_check_normal
                ),
                contentDescription = "右侧checkbox图标",
                modifier = Modifier
                    .width(20.dp)
                    .height(20.dp)
            )
        }
    }
}
