package com.dradevio.othersetting.view.grabSetting

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
fun ResultRow(
    isShow: Boolean,
    resultText: String,
    itemClick: (() -> Unit)?
) {
    // When isShow is false nothing is emitted, so the row takes no space at all.
    if (isShow) {
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(colorResource(id = R.color.bg_Color_FF_25)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            val interactionSource = MutableInteractionSource()
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 19.dp, bottom = 19.dp)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        // A null itemClick leaves the row clickable, but a tap does nothing.
                        itemClick?.invoke()
                    },
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // weight(1f) gives the title all width left after resultText and the arrow take
                // their natural size, pinning those two to the right edge.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    text = "接单工具",
                    color = colorResource(R.color.text_Color_333333),
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                )
                Text(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .align(Alignment.CenterVertically),
                    text = resultText,
                    color = colorResource(R.color.text_Color_666666),
                    fontSize = 15.sp
                )
                Image(
                    painter = painterResource(R.drawable.icon_right_arrow),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
            // The 16.dp insets match the row's horizontal padding. The divider sits outside the
            // clickable row, so taps on it are ignored.
            Divider(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .height(0.5.dp),
                color = colorResource(R.color.bg_Line_DDDDDD)
            )
        }
    }
}
