/*
 * Draws a half-dp divider line in a line color; the background is applied before the 10dp side
 * padding, so the inset ends show that background color instead of empty space.
 */
package com.dradevio.othersetting.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.dradevio.othersetting.R

@Composable
fun DividerLine(){
    Divider(
        modifier = Modifier
            .background(colorResource(id = R.color.bg_Color_FF_25))
            .padding(start = 10.dp, end = 10.dp),
        color = colorResource(id = R.color.bg_Line_DDDDDD),
        thickness = 0.5.dp,
    )
}
