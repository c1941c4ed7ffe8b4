/*
 * Renders an identity-information form in Jetpack Compose: a scrolling column of labelled text
 * fields above a bottom bar with a re-upload button and a confirm-submit button. AuthForm holds
 * five MutableState<String> values. Name and ID card come from the caller, and phone, address and
 * job are created locally. It hands each state to a field composable, which writes length-capped,
 * trimmed input back into it. renderSubmitBar reads the same states on every recomposition to
 * decide whether submit is enabled, and on click passes their current values to submitClick. When
 * isSecondSubmit is true, the phone, address and job fields are neither shown nor required.
 */
package com.dradevio.auth.v3.view

import android.annotation.SuppressLint
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.auth.R

/**
 * Composes the form with sample text. Its states come from mutableStateOf outside remember, which
 * the lint suppression allows. AuthForm's own remember then keeps the first instances it receives.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun PreviewAuthForm() {
    AuthForm(
        topTip = "跑男注册的年龄段为18-45岁之间",
        bottomTip = "1.个人资料仅用于签约前实人认证和背景筛查，资料不公开给任何组织和个人；\n2.跑男所填信息必须真实有效且需与身份证一致，否则无法完成签约；\n3.如有疑问请联系客服。",
        nameMutableState = mutableStateOf("张三"),
        idCardMutableState = mutableStateOf("110001"),
        isSecondSubmit = false,
        reUploadClick = {},
        submitClick = { _, _, _, _, _ -> }
    )
}

/**
 * @param isSecondSubmit 二次提交（驳回后修改）没有手机号，现住地址， 从事职业这三项
 * @param nameMutableState 姓名
 * @param reUploadClick 重新上传点击事件
 * @param submitClick 确认提交点击事件
 */
@Composable
fun AuthForm(
    topTip: String,
    bottomTip: String,
    nameMutableState: MutableState<String>,
    idCardMutableState: MutableState<String>,
    isSecondSubmit: Boolean,
    reUploadClick: () -> Unit,
    submitClick: (name: String, idCard: String, emergencyPhone: String, address: String, job: String) -> Unit
) {
    // remember with no key keeps the first MutableState passed in for as long as AuthForm stays in
    // the composition, so a different state object passed on a later recomposition is ignored. The
    // fields write into that first object, which the caller still holds and can read.
    val name = remember { nameMutableState }
    val idCard = remember { idCardMutableState }
    // Phone, address and job start as empty strings and exist only inside this composition. The
    // caller sees their values only through the arguments of submitClick.
    val phone = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val job = remember { mutableStateOf("") }
    Column(Modifier) {
        // weight(1f) gives this column all the height the submit bar does not use. The fields and
        // tips scroll inside it while the bar stays fixed at the bottom of the outer column.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .background(colorResource(R.color.bg_Color_FFFFFF))
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top banner: a 40dp-high row showing a 12dp icon followed by the topTip text.
            Row(
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier
                    .background(colorResource(R.color.color_1AFF6900))
                    .padding(start = 16.dp)
                    .height(40.dp)
                    .fillMaxWidth()
            ) {
                Image(
                    modifier = Modifier
                        .width(12.dp)
                        .height(12.dp), painter = painterResource(id = R.drawable.icon_sure_goods_money_hint), contentDescription = null
                )
                Text(
                    modifier = Modifier.padding(start = 6.dp), text = topTip, style = TextStyle(
                        color = colorResource(
                            id = R.color.text_Color_FF8B03
                        ), fontSize = 14.sp
                    )
                )
            }
            // Each field receives the shared state object itself, not its value, so typing updates
            // the same state that renderSubmitBar reads.
            NameField(name)
            ThinDivider()
            IdCardField(idCard)
            // On a second submit, the three fields and the dividers before them are skipped
            // together, so no dangling divider is left under the ID card field.
            if (!isSecondSubmit) {
                ThinDivider()
                PhoneField(phone)
                ThinDivider()
                AddressField(address)
                ThinDivider()
                JobField(job)
            }
            // A 10dp-high Divider acts as a grey band separating the input fields from the tip
            // text below.
            Divider(
                modifier = Modifier.height(10.dp), color = colorResource(id = R.color.bg_Color_F7F7F7)
            )
            Text(
                modifier = Modifier.padding(start = 16.dp, top = 20.dp, end = 0.dp, bottom = 0.dp),
                text = "温馨提示", fontWeight = FontWeight.Bold, color = colorResource(
                    id = R.color.text_Color_666666
                ), fontSize = 14.sp
            )
            Text(
                modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp),
                text = bottomTip, fontSize = 14.sp, color = colorResource(
                    id = R.color.text_Color_999999
                ), lineHeight = 25.sp
            )
        }
        // Called after the scrolling column inside the outer Column, so it lays out beneath the
        // scroll area. It receives the remembered states, not plain strings, so it recomposes on
        // each edit.
        renderSubmitBar(isSecondSubmit, name, idCard, phone, address, job, reUploadClick, submitClick)
    }
}

/**
 * Bottom bar with two buttons. The submit button is enabled or disabled from the current field
 * contents, and the re-upload button always forwards to reUploadClick.
 */
@Composable
private fun renderSubmitBar(
    isSecondSubmit: Boolean,
    name: MutableState<String>,
    idCard: MutableState<String>,
    phone: MutableState<String>,
    address: MutableState<String>,
    job: MutableState<String>,
    reUploadClick: () -> Unit,
    submitClick: (name: String, idCard: String, emergencyPhone: String, address: String, job: String) -> Unit
) {
    // Required fields depend on the mode. For example, with name and ID card filled but address
    // empty, a first submit yields false and the button is grey, while a second submit yields
    // true. Job is never checked, so it may be empty in both modes.
    val isSubmit = when (isSecondSubmit) {
        true -> {
            name.value.isNotEmpty() && idCard.value.isNotEmpty()
        }
        else -> {
            name.value.isNotEmpty() && idCard.value.isNotEmpty() && phone.value.isNotEmpty() && address.value.isNotEmpty()
        }
    }
    Row(
        verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start, modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.bg_Color_FFFFFF))
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
    ) {
        // indication = null turns off the ripple on tap. The interaction source is remembered so
        // the same instance is reused across recompositions.
        val interactionSource = remember { MutableInteractionSource() }
        // Weights 1f and 2f split the width left after the 10dp spacer in a 1:2 ratio, so
        // re-upload takes one third and submit two thirds.
        Box(
            contentAlignment = Alignment.Center, modifier = Modifier
                .height(44.dp)
                .fillMaxWidth()
                .border(BorderStroke(0.5.dp, colorResource(id = R.color.bg_Color_CCCCCC)), RoundedCornerShape(4.dp))
                .weight(1f)
                .clickable(interactionSource = interactionSource, indication = null, onClick = { reUploadClick() })
        ) {
            Text(
                text = "重新上传", textAlign = TextAlign.Center, color = colorResource(id = R.color.text_Color_333333), fontSize = 18.sp
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        val confirmSubmitInteractionSource = remember { MutableInteractionSource() }
        // The background colour and clickable's enabled flag both come from isSubmit, so a grey
        // button ignores taps. On click, only address is trimmed again, because its field strips
        // only leading whitespace. The other values are already trimmed on every edit. On a second
        // submit, phone, address and job are passed as whatever the hidden states hold, which
        // starts as empty.
        Box(
            contentAlignment = Alignment.Center, modifier = Modifier
                .height(44.dp)
                .fillMaxWidth()
                .background(
                    color = colorResource(
                        if (isSubmit) {
                            R.color.color_FF6900
                        } else {
                            R.color.bg_Color_CCCCCC
                        }
                    ), shape = RoundedCornerShape(4.dp)
                )
                .weight(2f)
                .clickable(
                    interactionSource = confirmSubmitInteractionSource, indication = null, enabled = isSubmit, onClick = {
                        submitClick(
                            name.value, idCard.value, phone.value, address.value.trim(), job.value
                        )
                    })
        ) {
            // White label drawn on top of the coloured background in both the enabled and the
            // disabled state.
            Text(
                text = "确认提交", textAlign = TextAlign.Center, color = colorResource(id = R.color.text_Color_FFFFFF), fontSize = 18.sp
            )
        }

    }
}


/**
 * Thin 0.5dp line, inset 16dp from each side, placed between consecutive input rows.
 */
@Composable
private fun ThinDivider() {
    Divider(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .height(0.5.dp), color = colorResource(id = R.color.bg_Line_E5E5E5)
    )
}

/**
 * Row with a fixed label and a borderless TextField. The transparent colours remove the filled
 * background and the underline in every state, so only the text, cursor and placeholder show.
 */
@Composable
private fun NameField(name: MutableState<String>) {
    // Names are capped at 16 characters.
    val maxLength = 16
    Row(
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        Text("姓        名", style = TextStyle(color = colorResource(id = R.color.text_Color_666666), fontSize = 16.sp))
        // onValueChange keeps the first maxLength characters and then trims both ends.
        // coerceAtMost keeps substring in range for shorter input, including the empty string. For
        // example, pasting 20 characters stores the first 16, and typing "张 " stores "张", so a
        // space typed at the end is removed at once.
        TextField(
            name.value, modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(), textStyle = TextStyle(
                color = colorResource(
                    id = R.color.text_Color_000000
                ), fontSize = 16.sp
            ), singleLine = true, keyboardOptions = KeyboardOptions(autoCorrect = false), colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color(0xFFFF8B03),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            ), placeholder = {
                Text(text = "同证件姓名", color = Color(0xFF959595), fontSize = 14.sp)
            }, onValueChange = {
                name.value = it.substring(0, maxLength.coerceAtMost(it.length)).trim()
            })
    }
}

@Composable
private fun IdCardField(idCard: MutableState<String>) {
    // ID numbers are capped at 18 characters with the same truncate-then-trim handler. The field
    // does not check which characters are entered or their format.
    val maxLength = 18
    Row(
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        Text("身份证号", style = TextStyle(color = colorResource(id = R.color.text_Color_666666), fontSize = 16.sp))
        // Same keyboard options as the name field, so any character can be typed. The value counts
        // as filled for isSubmit as soon as it is non-empty.
        TextField(
            idCard.value, modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(), singleLine = true, textStyle = TextStyle(
                color = colorResource(
                    id = R.color.text_Color_000000
                ), fontSize = 16.sp
            ), keyboardOptions = KeyboardOptions(autoCorrect = false), colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color(0xFFFF8B03),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            ), placeholder = {
                Text("请输入", color = Color(0xFF959595), fontSize = 14.sp)
            }, onValueChange = {
                idCard.value = it.substring(0, maxLength.coerceAtMost(it.length)).trim()
            })
    }
}

@Composable
private fun JobField(job: MutableState<String>) {
    // Job text is capped at 15 characters. This field only appears on a first submit and is not
    // part of the isSubmit check.
    val maxLength = 15
    Row(
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        Text("从事职业", style = TextStyle(color = colorResource(id = R.color.text_Color_666666), fontSize = 16.sp))
        // Handler truncates to 15 characters and then trims both ends, exactly as the name field
        // does.
        TextField(
            job.value, modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(), singleLine = true, textStyle = TextStyle(
                color = colorResource(
                    id = R.color.text_Color_000000
                ), fontSize = 16.sp
            ), keyboardOptions = KeyboardOptions(autoCorrect = false), colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color(0xFFFF8B03),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            ), placeholder = {
                Text("请输入", color = Color(0xFF959595), fontSize = 14.sp)
            }, onValueChange = {
                job.value = it.substring(0, maxLength.coerceAtMost(it.length)).trim()
            })
    }
}

@Composable
private fun PhoneField(phone: MutableState<String>) {
    // The emergency phone number is capped at 11 characters.
    val maxLength = 11
    Row(
        verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        // The label is split with "\n" so it renders on two lines beside the field.
        Text("紧急联系\n人手机号", style = TextStyle(color = colorResource(id = R.color.text_Color_666666), fontSize = 16.sp))
        // KeyboardType.Number only selects the soft keyboard layout. onValueChange does not filter
        // out non-digits, so pasted or hardware-keyboard text keeps any characters it has, within
        // the 11-character cap.
        TextField(
            phone.value, modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(), textStyle = TextStyle(
                color = colorResource(
                    id = R.color.text_Color_000000
                ), fontSize = 16.sp
            ), singleLine = true, keyboardOptions = KeyboardOptions(autoCorrect = false, keyboardType = KeyboardType.Number), colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color(0xFFFF8B03),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            ), placeholder = {
                Text(text = "紧急联系人手机号", color = Color(0xFF959595), fontSize = 14.sp)
            }, onValueChange = {
                phone.value = it.substring(0, maxLength.coerceAtMost(it.length)).trim()
            })
    }
}

/**
 * Multi-line address input. The row is top-aligned and the label is padded 16dp from the top
 * instead of being centred, because this field is not singleLine and can grow taller as text
 * wraps.
 */
@Composable
private fun AddressField(address: MutableState<String>) {
    // Addresses are capped at 80 characters.
    val maxLength = 80
    Row(
        verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start, modifier = Modifier
            .padding(start = 16.dp, end = 16.dp)
            .wrapContentHeight()
            .fillMaxWidth()
    ) {
        Text(
            "现居地址",
            style = TextStyle(color = colorResource(id = R.color.text_Color_666666), fontSize = 16.sp),
            modifier = Modifier.padding(top = 16.dp)
        )

        // onValueChange uses trimStart, not trim, so a space typed after a word survives and words
        // can be separated while typing. Trailing spaces stay in the state and are removed only
        // when renderSubmitBar passes address.value.trim() to submitClick.
        TextField(
            address.value, modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth(), textStyle = TextStyle(
                color = colorResource(
                    id = R.color.text_Color_000000
                ), fontSize = 16.sp
            ), keyboardOptions = KeyboardOptions(autoCorrect = false), colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color(0xFFFF8B03),
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            ), placeholder = {
                Text(text = "现居地址", color = Color(0xFF959595), fontSize = 14.sp)
            }, onValueChange = {
                address.value = it.substring(0, maxLength.coerceAtMost(it.length)).trimStart()
            })
    }
}
