/*
 * Lays out menu items as a titled grid of four columns, each cell showing a circular image above
 * its title and passing taps to an optional callback. ToolGrid first splits the list into rows
 * with a local helper, then draws a heading and one Row per chunk. A short final row is filled out
 * with weighted spacers so that every cell keeps the same width. An empty list draws nothing at
 * all.
 */
package com.dradevio.othersetting.view.grabSetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberImagePainter
import coil.transform.CircleCropTransformation
import com.dradevio.othersetting.R
import com.dradevio.othersetting.bean.MenuItem

@Composable
fun ToolGrid(list: List<MenuItem>, itemClick: ((MenuItem) -> Unit)?) {
    // Splits the list into rows of `column` items; the last row may be shorter
    fun showList(list: List<MenuItem>, column: Int): List<List<MenuItem>> {
        val listReult = ArrayList<List<MenuItem>>()
        // Rounds the row count up: 10 items with column 4 gives 10 / 4 = 2, plus 1 for the
        // remainder 2, so 3 rows; column must be positive or the division throws.
        val result = list.size / column + if (list.size %  column> 0) 1 else 0
        for (row in 0 until result) {
            val listTemp = ArrayList<MenuItem>()
            for (index in 0 until  column) {
                // Maps the row and slot to a flat position, e.g. row 2 slot 1 gives 2 * 4 + 1 = 9.
                val index = row * column + index
                // Stops at the end of the list, so in the 10-item case row 2 holds only positions
                // 8 and 9.
                if (index < list.size) {
                    listTemp.add(list[index])
                }
            }
            listReult.add(listTemp)
        }
        return listReult
    }
    // With no items, neither the heading nor the grid is drawn.
    if (list.isNotEmpty()) {
        Text(
            text = "常用工具",
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .background(colorResource(R.color.bg_Color_FF_25))
                .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 10.dp),
            color = colorResource(R.color.text_Color_333333),
            fontSize = 15.sp, fontWeight = FontWeight.Bold
        )
        Column(
            modifier = Modifier
                .background(colorResource(R.color.bg_Color_FF_25))
                .wrapContentHeight()
                .padding(bottom = 8.dp)
        ) {
            // This width of 4 must match the 4 used for padding in the row check below, or the
            // cells will no longer line up.
            showList(list, 4).forEach { rowItem ->
                Row(Modifier.fillMaxWidth()) {
                    // Each cell takes weight 1 and so gets an equal share of the row width. Taps
                    // show no ripple, and if itemClick is null a tap does nothing.
                    rowItem.forEach { item ->
                        Column(
                            modifier = Modifier
                                .wrapContentHeight()
                                .weight(1.0f)
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null
                                ) { itemClick?.invoke(item) },
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Image(
                                painter = rememberImagePainter(data = item.iconPath) {
                                    // A nonzero sortOrder is passed to Coil as the placeholder
                                    // drawable resource, while zero leaves the image with no
                                    // placeholder.
                                    if (item.sortOrder != 0) {
                                        placeholder(item.sortOrder)
                                    }
                                    // Fades the loaded image in, then crops it to a circle.
                                    crossfade(true)
                                    transformations(CircleCropTransformation())
                                },
                                modifier = Modifier
                                    .padding(top = 12.dp)
                                    .width(56.dp)
                                    .height(56.dp),
                                contentDescription = null
                            )
                            Text(
                                text = item.title,
                                color = colorResource(R.color.text_Color_666666),
                                fontSize = 14.sp,
                                modifier = Modifier
                                    .padding(top = 12.dp)
                                    .wrapContentHeight()
                                    .padding(bottom = 12.dp)
                            )
                        }
                    }
                    // A 2-item row gets 2 spacers, so each item stays a quarter wide instead of
                    // stretching to half.
                    if (rowItem.size < 4) {
                        repeat(4 - rowItem.size) {
                            Spacer(modifier = Modifier.weight(1.0f))
                        }
                    }
                }
            }
        }
    }
}
