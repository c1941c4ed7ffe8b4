/*
 * Builds an About screen in Jetpack Compose as a full-height white column with a title bar, then a
 * logo, a centered version header, an introduction paragraph and a footer stacked top to bottom.
 * AboutPage takes the two strings and two callbacks and hands each to the piece that shows or uses
 * it. The footer fills the height the earlier pieces leave and pushes its three small lines to the
 * bottom, forwarding taps on the filings line. AboutPagePreview draws the page with an empty
 * version, the built-in introduction string and no-op callbacks.
 */
package com.dradevio.activity

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R
import com.dradevio.uicore.view.ColoredTitleBar

@Composable
fun AboutPagePreview() {
    // Arguments after versionInfo are positional: the introduction text, then the title bar
    // callback, then the filings callback.
    AboutPage(versionInfo = "",
        stringResource(R.string.uu_about)
    ,{}
    ,{}
    )
}

@Composable
fun AboutPage(
    versionInfo: String,
    introduceContent: String,
    itemClickListener: () -> Unit,
    onFilingsClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth()
            .background(colorResource(R.color.page_bg_white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bar gets an empty title, and itemClickListener is used nowhere else on this page.
        ColoredTitleBar("", itemClickListener)
        // Footer must stay last. A Column measures these children in order, so Footer's
        // fillMaxHeight only gets the height left below the logo, header and introduction.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Logo()
            NameHeader(versionInfo)
            IntroduceText(introduceContent)
            Footer(onFilingsClick)
        }
    }
}

@Composable
fun IntroduceText(content: String) {
    Box(
        modifier = Modifier
            .padding(
                start = 18.dp,
                end = 18.dp,
                bottom = 0.dp,
                top = 33.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // A 22 sp line height on 12 sp text leaves about 10 sp of extra spacing between wrapped
        // lines.
        Text(
            text = content,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.text_Color_666666),
            fontSize = 12.sp,
            lineHeight = 22.sp,
        )
    }

}

@Composable
fun NameHeader(nameInfo:String) {
    Box(
        modifier = Modifier
            .padding(
                start = 18.dp,
                end = 18.dp,
                bottom = 0.dp,
                top = 12.dp
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Despite the parameter name, AboutPage passes versionInfo here, shown bold and centered
        // in the header color.
        Text(
            text = nameInfo,
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(id = com.dradevio.ui.R.color.text_Color_FF8B03),
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun Footer(onFilingsClick: () -> Unit) {
    // The weighted spacer just below takes whatever height the three texts do not need.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Takes the remaining height so the texts below sit at the bottom
        Box(
            modifier = Modifier
                .height(0.dp)
                .fillMaxWidth()
                .weight(1f)
        )
        // A lineHeight of 2.em is twice the font size, so 24 sp lines for this 12 sp text.
        Text(
            text = stringResource(id = R.string.uu_copyright),
            modifier = Modifier.fillMaxWidth(),
            color = colorResource(R.color.text_Color_999999),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 2.em
        )
        // remember keeps one interaction source across recompositions.
        val source = remember { MutableInteractionSource() }
        // Padding comes before clickable in the chain, so the 6 dp gap above is not part of the
        // tap area. With indication set to null, a tap shows no ripple.
        Text(
            text = stringResource(id = R.string.uu_filings),
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 0.dp,
                    end = 0.dp,
                    bottom = 0.dp,
                    top = 6.dp
                )
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = { onFilingsClick() }
                ),
            color = colorResource(R.color.text_Color_999999),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 2.em
        )
        // The 22 dp bottom padding is the only gap between the company line and the bottom of the
        // page.
        Box(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    end = 0.dp,
                    bottom = 22.dp,
                    top = 6.dp
                ),
            contentAlignment = Alignment.TopStart
        ) {
            // At 11 sp with 2.em, each line here is 22 sp tall, slightly smaller than the two
            // lines above.
            Text(
                text = stringResource(id = R.string.uu_company),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.text_Color_999999),
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
                lineHeight = 2.em
            )
        }
    }
}

@Composable
fun Logo() {
    // The 48 dp top padding sets the gap below the title bar, and the full-width box centers the
    // icon horizontally.
    Box(
        modifier = Modifier
            .padding(
                start = 0.dp,
                end = 0.dp,
                bottom = 0.dp,
                top = 48.dp
            )
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // The empty content description gives screen readers no label for the 60 dp icon.
        Image(
            painter = painterResource(id = R.drawable.icon), "",
            modifier = Modifier
                .size(60.dp)
        )
    }
}
