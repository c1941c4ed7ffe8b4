/*
 * Renders a full-height screen for choosing a transport type: a title bar with a back action, a
 * hint line, a scrolling list of TransportModel cards and a save button pinned below the list.
 * TransportPicker holds no selection state of its own. The caller passes the selected item as
 * model, learns of taps through itemClick, and must recompose with a new model for the highlight
 * to move. The save button only reports the press, so the caller must already hold the chosen item
 * when buttonClick fires.
 */
package com.dradevio.othersetting.view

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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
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
import coil.compose.rememberImagePainter
import com.milanix.beltanex.worker.model.TransportModel
import com.dradevio.othersetting.R
import com.dradevio.uicore.view.ColoredTitleBar

/**
 * Builds a two-item sample list and shows the picker with nothing selected. The second item passes
 * a fifth constructor argument, so its card can show the tag badge. With a null model no card is
 * highlighted and the save button is disabled.
 */
@Composable
fun TransportPickerPreview() {

    val transportList = ArrayList<TransportModel>()
    val transport = TransportModel(1,"", "电动车", "电动车描述")
    transportList.add(transport)
    val transport2 = TransportModel(2,"", "摩托车", "摩托车描述", "需认证")
    transportList.add(transport2)

    // The trailing lambda fills the buttonClick parameter.
    TransportPicker(backClick = { }, dataList = transportList, null, itemClick = {}) {

    }

}

/**
 * A stateless screen. The caller owns the selection: model decides which card is highlighted and
 * whether saving is possible, and itemClick and buttonClick only report user actions back.
 */
@Composable
fun TransportPicker(

    backClick: () -> Unit,

    dataList: List<TransportModel>,

    model: TransportModel?,

    itemClick: (TransportModel) -> Unit,

    buttonClick: () -> Unit
){

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(colorResource(id = R.color.bg_Color_FFFFFF)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题栏
        ColoredTitleBar("交通工具选择", leftClick = backClick)

        Text(
            text = "交通工具将影响派单，请合理选择",
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = 16.dp, top = 11.dp, end = 16.dp, bottom = 10.dp),
            color = colorResource(id = R.color.text_Color_666666),
            fontSize = 14.sp
        )

        // weight(1f) makes the list take whatever height the title, hint and button row leave
        // over, so the save row stays at the bottom and long lists scroll instead of pushing it
        // off screen.
        LazyColumn(modifier = Modifier
            .padding(bottom = 8.dp)
            .fillMaxHeight()
            .weight(1f)
        ) {
            // Each TransportModel in dataList becomes one card, referred to as it, and no item
            // keys are given.
            items(dataList) {
                // The card's border turns orange when model == it, which uses TransportModel's
                // equals. A model that is equal but is a different instance still counts as
                // selected. A null model matches no card.
                Box(modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp)
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .border(
                        BorderStroke(
                            0.5.dp, colorResource(
                                id = if (model == it) {
                                    R.color.color_FF6900
                                } else {
                                    R.color.bg_Color_E5E5E5
                                }
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    )
                    .clickable(
                        MutableInteractionSource(),
                        null,
                        onClick = {
                            itemClick(it)
                        })
                    , contentAlignment = Alignment.TopStart
                ) {
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f) lets the text column fill the row width that the fixed 80dp
                        // icon leaves free.
                        Column(modifier = Modifier
                            .padding(start = 16.dp, top = 18.dp, end = 14.dp, bottom = 18.dp)
                            .weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {

                            Row(modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .align(Alignment.Start),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically) {

                                Text(text = it.transportName, fontSize = 16.sp, color = colorResource(
                                    id = R.color.text_Color_333333
                                ), fontWeight = FontWeight.Bold)

                                // The badge is drawn only for a non-null, non-empty tag. This
                                // check is what makes the !! below unable to throw.
                                if (!it.transportTag.isNullOrEmpty()) {
                                    Box(modifier = Modifier
                                        .padding(start = 8.dp)
                                        .wrapContentWidth()
                                        .wrapContentHeight()
                                        .border(
                                            BorderStroke(
                                                0.5.dp,
                                                colorResource(id = R.color.color_FF6900)
                                            ),
                                            RoundedCornerShape(2.dp)
                                        ), contentAlignment = Alignment.TopStart){
                                        // Horizontal padding only, so the badge's height follows
                                        // the 11sp text.
                                        Text(
                                            text = it.transportTag!!,
                                            modifier = Modifier.padding(
                                                start = 5.dp, top = 0.dp, end = 5.dp, bottom = 0.dp
                                            ),
                                            color = colorResource(
                                                id = R.color.text_Color_FF6900
                                            ),
                                            fontSize = 11.sp
                                        )
                                    }
                                }
                            }

                            Text(
                                text = it.transportDesc,
                                modifier = Modifier.padding(top = 4.dp),
                                color = colorResource(id = R.color.text_Color_999999),
                                fontSize = 14.sp
                            )
                        }

                        // Coil loads driverIcon asynchronously. The same R.drawable.icon is used
                        // as the placeholder and as the error image, so the card shows that
                        // drawable while loading and whenever the load fails. crossfade fades the
                        // loaded image in.
                        val painter = rememberImagePainter(
                            data = it.driverIcon,
                            builder = {
                                placeholder(R.drawable.icon)
                                error(R.drawable.icon)
                                crossfade(true)
                            }
                        )
                        // Fixed at 80x80dp whatever the source size, with padding keeping it clear
                        // of the card's right edge.
                        Image(
                            painter = painter,
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 10.dp, end = 16.dp, bottom = 10.dp)
                                .width(width = 80.dp)
                                .height(height = 80.dp)
                        )
                    }

                    // The check-mark overlay is placed after the Row, so it draws on top of the
                    // card content at the Box's top-right corner. It uses the same equality test
                    // as the border, so the two stay in step.
                    if (it == model) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_transport_selected),
                            contentDescription = "",
                            modifier = Modifier
                                .width(width = 22.dp)
                                .height(height = 22.dp)
                                .align(Alignment.TopEnd)
                        )
                    }
                }
            }
        }

        // Saving is allowed whenever any model is passed in. Nothing here checks that the model is
        // one of the items in dataList.
        val btnEnable = model != null
        Row(modifier = Modifier
            .fillMaxWidth()
            .background(
                colorResource(id = R.color.bg_Color_FFFFFF)
            )
            .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {

            // btnEnable drives both the background colour (orange or grey) and clickable's enabled
            // flag, so a grey button never fires buttonClick.
            Box(modifier = Modifier
                .height(height = 44.dp)
                .fillMaxWidth()
                .background(
                    colorResource(
                        id = if (btnEnable) {
                            R.color.color_FF6900
                        } else {
                            R.color.bg_Color_CCCCCC
                        }
                    ), RoundedCornerShape(4.dp)
                )
                .clickable(
                    enabled = btnEnable,
                    interactionSource = remember {
                        // Here the interaction source is remembered across recompositions, and
                        // indication = null again removes the ripple.
                        MutableInteractionSource()
                    },
                    indication = null,
                    onClick = { buttonClick() }
                ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "保存",
                    color = colorResource(id = R.color.text_Color_FFFFFF),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
