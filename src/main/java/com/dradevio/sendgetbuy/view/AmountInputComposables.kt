/*
 * Holds one composable lambda that draws fixed prompt text asking for the goods amount, at 18 sp.
 */
package com.dradevio.sendgetbuy.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.dradevio.send.R

internal object AmountInputComposables {
    /**
     * Stored as a value rather than a function, so every caller gets the same lambda instance.
     */
    val composableLambda: @Composable () -> Unit = {
        Text(
            text = "请输入商品金额",
            style = TextStyle(color = colorResource(R.color.text_Color_CCCCCC), fontSize = 18.sp)
        )
    }
}
