package com.dradevio.auth.v3.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import com.dradevio.auth.R

/**
 * 鉴权页占位提示文本定义文件
 * 存储页面中各个输入框的占位提示文本
 */
object AuthComposableSingletons {
    /**
     * 姓名输入框占位提示文字
     */
    val nameFieldLambda: @Composable () -> Unit = {
        Text(
            text = "请填写姓名",
            style = TextStyle(
                color = colorResource(id = R.color.text_Color_CCCCCC),
                fontSize = 16.sp
            )
        )
    }

    /**
     * 身份证号输入框占位提示文字
     */
    val idCardLambda: @Composable () -> Unit = {
        Text(
            text = "请填写身份证号",
            style = TextStyle(
                color = colorResource(id = R.color.text_Color_CCCCCC),
                fontSize = 16.sp
            )
        )
    }

    /**
     * 紧急联系人手机号输入框占位提示文字
     */
    val emergencyPhoneLambda: @Composable () -> Unit = {
        Text(
            text = "请填写紧急联系人手机号",
            style = TextStyle(
                color = colorResource(id = R.color.text_Color_CCCCCC),
                fontSize = 16.sp
            )
        )
    }

    /**
     * 居住地址输入框占位提示文字
     */
    val addressLambda: @Composable () -> Unit = {
        Text(
            text = "请填写当前居住地的详细地址",
            style = TextStyle(
                color = colorResource(id = R.color.text_Color_CCCCCC),
                fontSize = 16.sp
            )
        )
    }

    /**
     * 职业信息输入框占位提示文字
     */
    val occupationLambda: @Composable () -> Unit = {
        Text(
            text = "请填写您从事的职业（选填）",
            style = TextStyle(
                color = colorResource(id = R.color.text_Color_CCCCCC),
                fontSize = 16.sp
            )
        )
    }
}
