/*
 * Holds two fixed pieces of Compose text for an order-transfer reason screen. One is a grey 14sp
 * prompt asking the user to pick a reason, meant as a lazy-list item. The other is a grey 15sp
 * hint for a text input asking for at least five characters.
 */
package com.dradevio.baseorder.view

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.baseorder.R

/**
 * Both members are lambdas stored once in this object, so callers pass them as content slots; each
 * looks up its color through colorResource at composition time.
 */
object OrderReasonComposables {

    /**
     * 为列表生成元素内容
     */
    val reasonItemContent: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "请选择转单原因，若不属实，将取消转单资格",
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 0.dp),
            color = colorResource(id = R.color.text_Color_999999),
            fontSize = 14.sp
        )
    }

    /**
     * 请填写具体原因提示内容
     */
    val inputHintContent: @Composable () -> Unit = {
        Text(
            text = "请填写具体原因，不少于5个字",
            color = colorResource(id = R.color.text_Color_999999),
            fontSize = 15.sp
        )
    }
}
