/*
 * Draws a vertical list of setting rows from a list of result beans. Each row shows a bold title,
 * its current result, a right arrow and a grey description below. Tapping a row hands that row's
 * bean to the optional callback. No state is kept, so rows always follow the order of the given
 * list.
 */
package com.dradevio.othersetting.view.grabSetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import com.dradevio.othersetting.bean.ResultBean

/**
 * When itemClick is null, rows still accept taps, but the taps do nothing.
 */
@Composable
fun GrabSettingItems(
    list: List<ResultBean>,
    itemClick: ((ResultBean) -> Unit)?,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 10 dp top gap is added only when there is at least one row, so an empty list draws
        // nothing visible.
        if (list.size > 0) {
            Spacer(modifier = Modifier.padding(top = 10.dp))
        }
        for (index in list.indices) {
            val bean = list[index]
            // Background and padding are applied before clickable, so the tap area is the padded
            // inner region and excludes the 16 dp side and 19 dp top insets. Passing indication
            // null removes the visual press feedback.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(colorResource(R.color.bg_Color_FF_25))
                    .padding(start = 16.dp, top = 19.dp, end = 16.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = {
                            itemClick?.invoke(bean)
                        },
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // weight(1f) gives the title all the width left over after the result text and
                    // the arrow are measured, so a long title wraps instead of pushing the arrow
                    // out of the row.
                    Text(
                        text = bean.title,
                        modifier = Modifier
                            .weight(1f)
                            .align(Alignment.CenterVertically),
                        color = colorResource(R.color.text_Color_333333),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        text = bean.result,
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .align(Alignment.CenterVertically),
                        color = colorResource(R.color.text_Color_666666),
                        fontSize = 15.sp,
                    )
                    Image(
                        painter = painterResource(id = R.drawable.icon_right_arrow),
                        contentDescription = "",
                        modifier = Modifier.align(Alignment.CenterVertically),
                    )
                }
                // The 63 dp end padding keeps the description narrower than the title line, and
                // the 20 dp bottom padding spaces it from the divider or the next row.
                Text(
                    text = bean.desc,
                    modifier = Modifier.padding(top = 4.dp, end = 63.dp, bottom = 20.dp),
                    color = colorResource(R.color.text_Color_999999),
                    fontSize = 14.sp,
                )
                // A divider goes only between rows: with three rows, indices 0 and 1 get one and
                // index 2 does not.
                if (index < list.size - 1) {
                    Divider(
                        modifier = Modifier
                            .background(colorResource(R.color.bg_Color_FFFFFF))
                            .height(0.5.dp),
                        color = colorResource(R.color.bg_Line_DDDDDD),
                    )
                }
            }
        }
    }
}
