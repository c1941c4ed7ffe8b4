/*
 * Builds a push-notification settings screen in Compose: a white full-screen column holds a title
 * bar, then a switch row, a divider and an optional hint. The caller owns the switch state. It
 * passes `switchOpen` down and gets taps back through `switchClick`, then must recompose with the
 * new value for the image and hint to change. `SwitchImage` and `PushSettingHint` are leaf pieces
 * that `SwitchItem` assembles from that one Boolean.
 */
package com.dradevio.othersetting.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R
import com.dradevio.uicore.view.ColoredTitleBar

/**
 * Renders the open state with no-op callbacks, so the hint line below the divider is visible.
 */
@Composable
fun PushSettingPreview() {
    PushSettingContent(switchOpen = true, {}, {})
}

@Composable
fun PushSettingContent(
    switchOpen: Boolean,
    itemClickListener: () -> Unit,
    switchClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(id = R.color.page_bg_white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // itemClickListener is handed to the title bar unchanged; nothing else on this screen uses
        // it.
        ColoredTitleBar(
            stringResource(id = R.string.push_setting),
            itemClickListener
        )
        SwitchItem(switchOpen, switchClick)
    }
}

/**
 * Emits the row, the divider and the optional hint without its own wrapping layout, so they stack
 * inside the caller's Column; another parent would lay them out by its own rules.
 */
@Composable
fun SwitchItem(switchOpen: Boolean, switchClick: () -> Unit) {
    Box(
        modifier = Modifier
            .height(55.dp)
            .fillMaxWidth()
            .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = stringResource(id = R.string.push_setting_open),
            color = colorResource(R.color.text_Color_666666),
            fontSize = 14.sp
        )
        // Remembered so the same source survives recomposition; paired with indication = null, a
        // tap shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        // This full-width box is drawn after the label and overlays it, so taps along the row's
        // width reach switchClick, not only taps on the image.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Only reports the tap; switchOpen is never changed here, so without the
                    // caller flipping its state the image stays as it was.
                    switchClick()
                }
                .background(colorResource(R.color.transparent)),
            contentAlignment = Alignment.CenterEnd
        ) {
            SwitchImage(switchOpen)
        }
    }
    Divider(
        color = colorResource(R.color.bg_Line_DDDDDD),
        thickness = 0.5.dp
    )
    // The hint exists only while the switch is on, as in the preview where switchOpen is true.
    if (switchOpen) {
        PushSettingHint()
    }
}

@Composable
fun PushSettingHint() {
    Box(
        modifier = Modifier
            .height(40.dp)
            .wrapContentWidth()
            .padding(start = 15.dp, top = 0.dp, end = 0.dp, bottom = 0.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = stringResource(id = R.string.push_setting_hint),
            color = colorResource(R.color.text_Color_666666),
            fontSize = 12.sp
        )

    }

}

@Composable
fun SwitchImage(checkState: Boolean) {
    // checkState chooses the open or closed drawable, drawn at a fixed 48 by 28 dp whatever the
    // image's own size.
    Image(
        painter = painterResource(if (checkState) R.drawable.orange_switch_open else R.drawable.orange_switch_close),
        contentDescription = "开关",
        modifier = Modifier
            .width(48.dp)
            .height(28.dp)
    )
}
