/*
 * Draws 50dp top bars for Compose screens: a back arrow at the start, a bold centered title and,
 * in TitleBar, a clickable text at the end, all above an optional 0.5dp divider. TitleBar and
 * ColoredTitleBar each wrap a Column around a Box and place the private pieces in that Box in
 * sequence, so later children are drawn over earlier ones. ColoredTitleBar has no trailing text,
 * can hide the back arrow and takes a color resource id for its background. Taps go straight to
 * the caller's lambdas, and the only state kept is a remembered interaction source per clickable.
 */
package com.dradevio.uicore.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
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
import com.dradevio.ui.R

@Composable
private fun BackButton(leftClick: (() -> Unit)?) {
    // remember keeps the same interaction source across recompositions, and passing indication =
    // null means a tap shows no ripple or press highlight.
    val source = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .height(45.dp)
            .width(45.dp)
            .clickable(
                interactionSource = source, indication = null
            ) {
                // With a null leftClick the 45dp box is still clickable, but a tap does nothing.
                leftClick?.invoke()
            },
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.icon_feedback_back),
            contentDescription = "返回箭头",
            modifier = Modifier
                .width(8.dp)
                .height(15.dp)
        )
    }
}

@Composable
fun RightText(rightText: String, rightTextClick: () -> Unit) {
    val source = remember { MutableInteractionSource() }
    // The Box spans the whole width so CenterEnd pins the text to the far edge, but only the Text
    // itself, padded 16dp from the edge, takes clicks.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd
    ) {
        Text(
            text = rightText,
            color = colorResource(id = R.color.text_Color_333333),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(end = 16.dp)
                .clickable(interactionSource = source, indication = null) { rightTextClick() },
        )
    }
}

@Composable
private fun Title(title: String) {
    // fillMaxWidth with TextAlign.Center centers the title across the full bar rather than between
    // the side items, so a long title can run under the arrow or the right text.
    Text(
        text = title,
        color = colorResource(id = R.color.text_Color_000000),
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
fun TitleBar(
    title: String = "",
    leftClick: (() -> Unit)? = null,
    rightText: String,
    rightTextClick: () -> Unit,
    showBottomDivider: Boolean = true,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(colorResource(R.color.bg_Color_FFFFFF)),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Box stacks its children in this order, so the title and the right text are drawn
            // over the back button where they overlap.
            BackButton(leftClick)
            Title(title)
            RightText(rightText, rightTextClick)
        }
        if (showBottomDivider) {
            Divider(color = colorResource(R.color.bg_Line_DDDDDD), thickness = 0.5.dp)
        }
    }
}

@Composable
fun ColoredTitleBar(
    title: String = "",
    leftClick: (() -> Unit)? = null,
    showLeftBack: Boolean = true,
    showBottomDivider: Boolean = true,
    background: Int = R.color.bg_Color_FFFFFF,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(colorResource(background)),
            contentAlignment = Alignment.CenterStart,
        ) {
            if (showLeftBack) {
                BackButton(leftClick)
            }
            Title(title)
        }
        if (showBottomDivider) {
            Divider(color = colorResource(R.color.bg_Line_DDDDDD), thickness = 0.5.dp)
        }
    }
}

@Composable
fun TitleBarPreview() {
    // Hiding the back arrow means the empty leftClick lambda is never attached to anything; only
    // the title and divider show.
    ColoredTitleBar(title = "标题", leftClick = {}, showLeftBack = false)
}
