/*
 * A Compose settings row that shows a fixed bold label, the given address right-aligned on one
 * line, a trailing arrow and a smaller hint line beneath it. Tapping the row calls itemClick, if
 * one is given.
 */
package com.dradevio.othersetting.view.grabSetting.house

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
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

/**
 * 描述：接单位置设置项
 */

@Composable
fun PermanentAddressItem(permanentAddress: String, itemClick: (() -> Unit)?) {
    // Remembered so the same interaction source survives recomposition; paired with indication =
    // null, taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Because padding comes before clickable, the 16dp side strips get the background but do not
    // respond to taps. If itemClick is null, a tap does nothing.
    Box(modifier = Modifier
        .fillMaxWidth()
        .background(colorResource(R.color.bg_Color_FF_25))
        .padding(start = 16.dp, end = 16.dp)
        .clickable(indication = null, interactionSource = interactionSource, onClick = {
            itemClick?.invoke()
        }),
        contentAlignment = Alignment.TopStart
    ) {
        // The fixed 88dp height does not grow with the text, so the centred content cannot stretch
        // the row.
        Column(modifier = Modifier.height(88.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start) {
            Row (horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top){
                Text(text = "接单位置",
                    color = colorResource(R.color.text_Color_333333), fontSize = 16.sp,fontWeight = FontWeight.Bold)
                // weight(1f) gives this text whatever width the label and arrow leave, which keeps
                // the arrow at the right edge. Together with maxLines = 1, a long address is cut
                // off.
                Text(
                    text = permanentAddress,
                    modifier = Modifier
                        .padding(start = 10.dp, end= 8.dp)
                        .weight(1f),
                    color = colorResource(R.color.text_Color_666666),
                    fontSize = 16.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1)

                Image(painterResource(id = R.drawable.icon_right_arrow), contentDescription = "")
            }
            // Sits under the label row, 8dp lower, in smaller grey text.
            Text(text = "用于计算多笔订单之间的往返距离",
                modifier = Modifier
                    .padding(top = 8.dp),
                color = colorResource(R.color.text_Color_999999),
                fontSize = 14.sp)

        }
    }
}
