/*
 * Builds a bottom-anchored settings panel in Compose. The panel has a title bar with a close icon,
 * a sentence whose underlined middle part is tappable, a divider, and a full-width confirm button.
 * SettingDialog lays out the panel and reports user actions only through its three callbacks;
 * SureButton draws the button and forwards its tap. No state is held here, so callers decide what
 * closing, opening settings or confirming actually does.
 */
package com.dradevio.houseview

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout

@Composable
fun SettingDialog(closeClick: () -> Unit, openSetting: () -> Unit, sureClick: () -> Unit) {
    Column(
        Modifier
            .fillMaxHeight()
            .fillMaxWidth()) {
        // The weighted spacer takes all height left over in the full-screen column, so the panel
        // below sits at the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        // With Int arguments RoundedCornerShape takes percentages, so only the two top corners get
        // a 4 percent radius and the bottom corners stay square.
        Column(
            modifier = Modifier.background(
                colorResource(id = R.color.bg_Color_FF_25),
                RoundedCornerShape(4, 4, 0, 0)
            )
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp)
            ) {
                // The title is linked to all four parent edges, so it is centred in the 56dp bar.
                // The close icon is linked only to the top, bottom and end edges, so it sits at
                // the right without moving the title.
                val (title, close) = createRefs()
                Text(
                    "接单设置",
                    modifier = Modifier.constrainAs(title) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    style = TextStyle(
                        colorResource(id = R.color.text_Color_000000),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                )
                // The 33dp box minus 10dp of padding on each side leaves a 13dp icon, but the
                // whole 33dp area takes taps. A null indication means the tap shows no ripple.
                Image(
                    painter = painterResource(id = R.drawable.icon_new_close),
                    contentDescription = "",
                    modifier = Modifier
                        .width(33.dp)
                        .height(33.dp)
                        .padding(10.dp)
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = null,
                        ) {
                            closeClick()
                        }
                        .constrainAs(close) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            end.linkTo(parent.end, margin = 6.dp)
                        },
                    contentScale = ContentScale.Crop
                )
            }
            Box(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 60.dp, end = 60.dp, top = 18.dp, bottom = 18.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                val textColor = colorResource(id = R.color.text_Color_FF6900)
                val annotatedString = buildAnnotatedString {
                    append("完成")
                    // Only the tag is checked when a tap is handled, so the empty annotation value
                    // never matters. The tag covers just the styled text appended before pop().
                    pushStringAnnotation(tag = "URL", annotation = "")
                    withStyle(
                        style = SpanStyle(
                            color = textColor,
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        append("接单设置")
                    }
                    pop() // 终止URL注解
                    append("，系统将根据您的设置自动为您派单")
                }

                ClickableText(
                    text = annotatedString,
                    style = TextStyle(
                        colorResource(id = R.color.text_Color_333333),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 25.sp
                    ),
                    onClick = { offset ->
                        val annotations = annotatedString.getStringAnnotations(
                            tag = "URL",
                            start = offset,
                            end = offset
                        )
                        val firstOrNull = annotations.firstOrNull()
                        if(firstOrNull != null){
                            openSetting()
                        }
                    }
                )
            }
            Divider(
                color = colorResource(R.color.bg_Line_DDDDDD),
                thickness = 0.5.dp
            )
            // Tapping the confirm button forwards to sureClick. The dialog closes only if the
            // caller's callbacks make that happen.
            SureButton(sureClick)

        }
    }
}

/**
 * Draws the confirm button and calls sureClick when tapped. In the modifier chain, clickable comes
 * before padding(16.dp), so the 16dp margin also takes taps. The hit area is about 76dp tall, 44dp
 * of content plus 16dp above and below. The clip and the 44dp height apply inside that padding, so
 * only the orange box gets the 4dp rounded corners.
 */
@Composable
fun SureButton(sureClick: () -> Unit){
    val interactionSource = remember { MutableInteractionSource() }
    val modifier = Modifier
        .clickable(interactionSource, null) {
            sureClick()
        }
        .padding(16.dp)
        .clip(RoundedCornerShape(4.dp))
        .height(44.dp)
        .fillMaxWidth()
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The inner box fills the clipped 44dp area, so its orange background takes the rounded
        // shape. Its centre alignment places the label in the middle of the button.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .background(colorResource(id = R.color.bg_Color_FF8B03)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                "去接单",
                style = TextStyle(
                    colorResource(id = R.color.text_Color_FFFFFF),
                    fontSize = 18.sp
                ),
                textAlign = TextAlign.Center
            )
        }

    }
}

@SuppressLint("UnrememberedMutableState")
@Composable
fun SettingDialogPreview() {
    // Renders the dialog with empty callbacks, so every tap in it does nothing.
    SettingDialog({}, {}, {})
}
