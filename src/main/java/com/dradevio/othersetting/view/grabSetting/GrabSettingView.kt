/*
 * Draws a settings card whose title and description come from an integer style, with a tip icon
 * and a switch image in the header row. Both header images report taps through firstItemClick,
 * using code 2 for the tip icon and 1 for the switch. When style is 2 and the first switch is on,
 * a nested SettingRow driven by secondOpen and secondItemClick appears below the description. The
 * composable keeps no state of its own, so the caller must pass new open flags after a tap for the
 * switch images to change.
 */
package com.dradevio.othersetting.view.grabSetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R

@Composable
fun GrabSettingSection(
    showTipsIcon:Boolean,
    style: Int,
    firstOpen: Boolean,
    secondOpen: Boolean,
    firstItemClick: ((Int) -> Unit)?,
    secondItemClick: ((Int) -> Unit)?,
) {
    // Style 0 returns before any layout, so the caller's slot stays empty.
    if (style == 0) return
    // Both vals are declared without values, so every branch of the when below, including else,
    // must assign both of them or the code will not compile.
    val title: String
    val content: String
    // Styles 2 and 3 share the same description text and differ only in the title.
    when (style) {
        1 -> {
            title = "自动接单"
            content = "开启后，智能抢单倒计时结束后为您自动接起"
        }

        2 -> {
            title = "智能抢单"
            content = "开启后系统将为您智能抢单，请及时响应"
        }

        3 -> {
            title = "自动抢单"
            content = "开启后系统将为您智能抢单，请及时响应"
        }

        else -> {
            // Any unlisted style, such as 4 or -1, still draws the full card and switch, but with
            // empty texts.
            title = ""
            content = ""
        }
    }
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.bg_Color_F2F2F2)),
        contentAlignment = Alignment.TopStart
    ) {

        // Padding covers only the start, end and top, so the space at the bottom comes from the
        // Divider's top padding.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(color = colorResource(id = R.color.bg_Color_FF_25))
                .padding(start = 16.dp, end = 16.dp, top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(alignment = Alignment.Start),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            )
            {
                Text(
                    text = title, color = colorResource(id = R.color.text_Color_333333),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // The safe call makes a tap do nothing when firstItemClick is null. This image
                // keeps the default click indication, unlike the switch.
                Image(
                    painter = painterResource(id = R.drawable.icon_auto_grab_tip),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 5.dp)
                        .width(14.dp)
                        .height(14.dp)
                        .clickable {
                            firstItemClick?.invoke(2)
                        }
                )
                // The flag image sits between the tip icon and the spacer, so the switch stays at
                // the row's end whether or not it is shown.
                if(showTipsIcon){
                    Image(
                        painter = painterResource(id = R.drawable.icon_auto_grab_recommend_flag),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .width(width = 60.dp)
                            .height(18.dp),
                        alignment = Alignment.CenterStart
                    )
                }
                // The weight takes up all remaining row width, which pushes the switch to the end.
                Spacer(modifier = Modifier.weight(1f))
                // The switch drawable follows firstOpen alone, so a tap changes nothing on screen
                // until the caller recomposes with a new value. Indication is null, so the tap
                // shows no ripple.
                Image(
                    painter = painterResource(id = if (firstOpen) R.drawable.orange_switch_open else R.drawable.orange_switch_close),
                    contentDescription = "",
                    modifier = Modifier
                        .width(48.dp)
                        .height(28.dp)
                        .clickable(interactionSource = MutableInteractionSource(),
                            indication = null) {
                            firstItemClick?.invoke(1)
                        },
                    alignment = Alignment.CenterEnd
                )
            }

            // The end padding keeps the description 63dp short of the column's inner edge.
            Text(
                text = content,
                color = colorResource(id = R.color.text_Color_999999),
                fontSize = 14.sp,
                modifier = Modifier.padding(end = 63.dp)
            )

            // Both conditions are needed. For example, style 2 with firstOpen false hides the row,
            // and style 1 with firstOpen true also hides it.
            if (style == 2 && firstOpen) {
                Row(
                    modifier = Modifier.padding(start = 5.dp, top = 8.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.icon_grab_l),
                        contentDescription = "",
                    )
                    // Only secondOpen and secondItemClick vary here. The other arguments are
                    // fixed.
                    SettingRow(
                        "自动接单",
                        true,
                        false,
                        false,
                        secondOpen,
                        "开启后，智能抢单倒计时结束后自动接起",
                        secondItemClick
                    )
                }
            }
            // The divider's color is the transparent resource, so it acts as 20dp of padding plus
            // a 0.5dp spacer rather than a visible line.
            Divider(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .height(0.5.dp),
                color = colorResource(id = R.color.transparent),
            )
        }
    }
}


/**
 * Style 2 with firstOpen true makes the nested row visible. The null callbacks mean taps in this
 * call do nothing.
 */
@Composable
fun GrabSettingPreview() {
    GrabSettingSection(true, 2, true, false, null, null)
}
