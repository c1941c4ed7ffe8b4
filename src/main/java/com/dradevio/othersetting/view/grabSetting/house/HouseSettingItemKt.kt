/*
 * Draws one tappable settings row with a bold title on the left, a grey value pushed to the right
 * and a right arrow at the end. The public functions only fix the title text and pass their value
 * and click callback to the shared private row, so all rows look alike.
 */
package com.dradevio.othersetting.view.grabSetting.house

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R

/** 通用设置行：标题、右对齐的值与右箭头，整行可点击且无点击水波纹。 */
@Composable
private fun settingRowContent(title: String, value: String, itemClick: (() -> Unit)?) {
    // remember keeps the same interaction source across recompositions; paired with indication =
    // null, taps give no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding comes before clickable, so the 16 dp side insets are not tappable, while the
    // background is drawn under the padding and spans the full width. A null itemClick still takes
    // the tap but does nothing.
    Box(
        modifier = Modifier
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 16.dp, end = 16.dp)
            .clickable(interactionSource = interactionSource, indication = null, onClick = { itemClick?.invoke() }),
        contentAlignment = Alignment.TopStart,
    ) {
        Row(
            modifier = Modifier.height(60.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Text(
                text = title,
                color = colorResource(R.color.text_Color_333333),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // weight(1f) gives the value all the width the title and arrow leave, and
            // TextAlign.End places it next to the arrow.
            Text(
                text = value,
                color = colorResource(R.color.text_Color_666666),
                textAlign = TextAlign.End,
                fontSize = 16.sp,
                modifier = Modifier
                    .padding(start = 10.dp, end = 8.dp)
                    .weight(1f),
            )
            Image(painter = painterResource(id = R.drawable.icon_right_arrow), contentDescription = "")
        }
    }
}

@Composable
private fun settingRowPreviewContent() {
    // A null callback renders the row with sample text and no click action.
    settingRowContent("标题", "内容", null)
}

/**
 * 自定义 Item 样式 用来显示带更多按钮的 Item
 *
 * @param navString 导航方式
 * @param itemClick 点击事件
 */
@Composable
fun navModeItem(navString: String, itemClick: (() -> Unit)?) {
    // navString is shown as the row's value under a fixed navigation-mode title.
    settingRowContent("导航方式", navString, itemClick)
}

@Composable
fun timeRangeItem(value: String, itemClick: (() -> Unit)?) {
    // Same row with a fixed order-time-range title; value is shown as given.
    settingRowContent("设置可接单时间段", value, itemClick)
}
