package com.dradevio.othersetting.view.grabSetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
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
fun GrabSettingItemPreview() {
    SettingItem(true, true, "关闭后新订单将只在订单列表显示", null)
}

@Composable
fun SettingItem(isShow: Boolean, isOpen: Boolean, desc: String, itemClick: (() -> Unit)?) {
    // When isShow is false nothing is emitted, so the item takes no space at all.
    if (isShow) {
        Column(Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(colorResource(id = R.color.bg_Color_FF_25))
            .padding(start = 16.dp, top = 16.dp, end = 16.dp), Arrangement.Top, Alignment.Start) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.Start),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                // Weight 1 lets the title fill the row, which pins the switch to the end edge.
                Text(
                    text = "订单播报",
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = R.color.text_Color_333333),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )

                // The switch image is the only tap target. It shows isOpen but never changes it,
                // so the caller must flip the state and recompose. A fresh interaction source with
                // no indication means no ripple, and a null itemClick makes the tap do nothing.
                Image(
                    painter = painterResource(if (isOpen) R.drawable.orange_switch_open else R.drawable.orange_switch_close),
                    contentDescription = "",
                    modifier = Modifier
                        .width(48.dp)
                        .height(28.dp)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // 处理点击事件

                            itemClick?.invoke()
                        },
                )
            }
            // The large end padding keeps the description out of the area under the switch.
            Text(
                text = desc,
                modifier = Modifier
                    .padding(top = 4.dp, end = 63.dp),
                color = colorResource(id = R.color.text_Color_999999),
                fontSize = 14.sp,
            )
            // The column has no bottom padding, so this divider forms the item's bottom edge.
            Divider(
                startIndent = 0.dp,
                modifier = Modifier
                    .padding(top = 20.dp)
                    .height(0.5.dp),
                color = colorResource(id = R.color.bg_Line_DDDDDD)
            )


        }

    }
}
