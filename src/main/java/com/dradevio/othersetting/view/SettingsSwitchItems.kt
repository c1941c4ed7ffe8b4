/*
 * Renders a settings row with a title, a switch image, a description and an optional bottom
 * divider, plus a screen that stacks two such rows on a grey background. A tap on the row calls
 * the caller's callback. The row holds no checked state of its own, so isOpen must come from the
 * caller, and the caller must update it for the image to change. SlideGrabSettings passes a fixed
 * true and no-op click objects, so its rows never change state.
 */
package com.dradevio.othersetting.view

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R

@Composable
fun SwitchSettingItem(
    title: String,
    desc: String,
    isOpen: Boolean,
    showBottomDivider: Boolean = true,
    switchClick: () -> Unit
) {
    // Remembered so the same interaction source lasts across recompositions; with indication =
    // null a tap shows no ripple.
    val source = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.bg_Color_FF_25))
            .padding(start = 16.dp, end = 16.dp, top = 16.dp)
            .clickable(indication = null, interactionSource = source) {
                // clickable comes after padding in the chain, so taps on the outer 16dp padding
                // band miss this handler, while the title, switch and description area all trigger
                // it.
                switchClick.invoke()
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Weight 1 gives the title all leftover width, which pushes SwitchImage to the end
            // edge.
            Text(
                modifier = Modifier.weight(1F),
                text = title,
                color = colorResource(id = R.color.text_Color_333333),
                fontSize = 16.sp,
            )
            SwitchImage(isOpen)
        }
        // The 80dp end padding keeps long descriptions out from under the switch column, and the
        // 22dp bottom padding spaces the text from the divider.
        Text(
            modifier = Modifier.padding(top = 4.dp, bottom = 22.dp, end = 80.dp),
            text = desc,
            color = colorResource(id = R.color.text_Color_999999),
            fontSize = 14.sp,
        )
        // Pass false for the last row of a group so no line follows it.
        if (showBottomDivider) {
            Divider(color = colorResource(id = com.dradevio.ui.R.color.bg_Line_DDDDDD), thickness = 0.5.dp)
        }
    }
}

@SuppressLint("UnrememberedMutableState")
@Composable
fun SlideGrabSettings() {
    Column(
        modifier = Modifier
            .background(color = colorResource(id = R.color.bg_Color_F2F2F2))
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A named argument is needed here because showBottomDivider is skipped and left at its
        // default of true.
        SwitchSettingItem("滑动抢单", "开启后，播报弹窗抢单按钮改为滑动确认操作", true, switchClick = NoOpClickOne)
        // Positional false drops the divider under this final row.
        SwitchSettingItem("滑动抢单", "开启后，播报弹窗抢单按钮改为滑动确认操作", true, false, NoOpClickTwo)
    }
}
