package com.dradevio.othersetting.view.grabSetting

import android.text.TextUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R

@Composable
fun Preview() {
    // This uses the open state with a long address to show the ellipsis.
    AddressSwitchItem(
        isShow = true,
        isOpen = true,
        switchClick = null,
        address = "示例大厦示例大厦示例大厦示例大厦示例大厦示例大厦示例大厦",
        distance = "5公里",
        itemClick = null
    )
}

@Composable
fun AddressSwitchItem(
    isShow: Boolean,
    isOpen: Boolean,
    switchClick: (() -> Unit)?,
    address: String,
    distance: String,
    itemClick: (() -> Unit)?
) {
    // When isShow is false, nothing is drawn, not even the hint text.
    if (!isShow) return
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                colorResource(id = R.color.bg_Color_FF_25)
            )
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = if (isOpen) 16.dp else 0.dp)
                .align(alignment = Alignment.Start),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight pushes the switch image to the end of the row.
            Text(
                text = "定向单",
                modifier = Modifier
                    .weight(1f),
                color = colorResource(id = R.color.text_Color_333333),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            Image(
                painter = painterResource(
                    id = if (isOpen)
                        R.drawable.orange_switch_open else R.drawable.orange_switch_close
                ),
                contentDescription = "",
                modifier = Modifier
                    .width(48.dp)
                    .height(28.dp)
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        // This does not flip the switch itself. The caller must change state and
                        // pass a new isOpen. If switchClick is null, the tap does nothing.
                        switchClick?.invoke()
                    },
            )
        }
        // The address row appears only while the switch is open.
        if (isOpen) {
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.bg_Color_FF_25))
                    .padding(top = 9.dp)
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        itemClick?.invoke()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "地址及范围",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically),
                    color = colorResource(id = R.color.text_Color_333333),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // The weight lets this text take the leftover width, so a long address is cut to
                // one line with an ellipsis while the label, distance and arrow keep their full
                // size.
                Text(
                    text = address,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 14.dp)
                        .align(alignment = Alignment.CenterVertically),
                    color = colorResource(id = R.color.text_Color_666666),
                    fontSize = 15.sp,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // An empty address hides the separator and shows "未设置" in place of the distance,
                // so the distance text is only shown when an address is set.
                val isAddress = !TextUtils.isEmpty(address)
                if(isAddress) {
                    Text(
                        text = "；",
                        modifier = Modifier.align(alignment = Alignment.CenterVertically),
                        color = colorResource(id = R.color.text_Color_666666),
                        fontSize = 15.sp
                    )
                }
                Text(
                    text = if (isAddress) distance else "未设置",
                    modifier = Modifier
                        .padding(start = 4.dp, end = 4.dp)
                        .align(alignment = Alignment.CenterVertically),
                    color = colorResource(id = R.color.text_Color_666666),
                    fontSize = 15.sp
                )
                Image(
                    painter = painterResource(id = R.drawable.icon_right_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                )
            }
        }
        // The hint is always shown. Its top gap is 6dp below the address row and 4dp below the
        // switch row.
        Text(
            text = "设置后将推荐指定地址范围内的订单",
            modifier = Modifier.padding(top = if (isOpen) 6.dp else 4.dp),
            color = colorResource(id = R.color.text_Color_999999),
            fontSize = 14.sp,
        )
    }
}
