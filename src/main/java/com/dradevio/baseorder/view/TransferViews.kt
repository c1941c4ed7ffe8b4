/*
 * Builds a Compose screen for choosing a transfer reason and a transfer type. TransferPage feeds
 * fixed sample data and do-nothing callbacks into TransferReasonContent, which stacks a scrolling
 * list of ReasonItem rows, an optional ReasonInputField and a TransferTypeRow of up to two
 * buttons. Selection is not held here: the caller passes the selected reason in and learns of
 * taps, text changes and button presses only through callbacks, so the check mark moves only when
 * the caller recomposes with a new selectedReasonBean. Only the typed text lives locally, in
 * ReasonInputField's remembered state. ErrorView is a separate full-screen message with an image
 * and text.
 */
package com.dradevio.baseorder.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.baseorder.R
import com.dradevio.net.driver.DriverTransferInfo
import com.dradevio.net.driver.TransferConfig
import com.dradevio.uicore.view.TitleBar

@Composable
fun TransferPage() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both TitleBar callbacks are no-ops, so taps on the title bar have no effect on this
        // page.
        TitleBar("选择转单原因", NoopClickOne, "转单规则", NoopClickTwo)
        // Sample reasons with ids 2 then 1; rows are drawn by list position, so id 2 appears
        // first.
        val transferReasonList = arrayListOf<DriverTransferInfo>().apply {
            add(DriverTransferInfo(2, "AAAA"))
            add(DriverTransferInfo(1, "BBBB"))
        }
        // Sample types with modes 0 and 1; TransferTypeRow reads only mode and list position, so
        // the Boolean argument has no visible effect in this file.
        val transferTypeList = arrayListOf<TransferConfig>().apply {
            add(TransferConfig(0, true))
            add(TransferConfig(1, false))
        }
        // Null selection means no row shows the checked icon, and true makes the text box appear;
        // with no-op callbacks, taps and typing change nothing on screen except the box's own
        // text.
        TransferReasonContent(
            transferReasonList,
            null,
            true,
            NoopReasonSelect,
            NoopInputWatch,
            transferTypeList,
            NoopTypeSelect
        )
    }
}

/**
 * One reason row: the text takes the width left after a 20dp check icon at the end. The icon is
 * checked when selectedReasonBean == bean, which compares with DriverTransferInfo's equals rather
 * than by reference.
 */
@Composable
private fun ReasonItem(
    bean: DriverTransferInfo,
    selectedReasonBean: DriverTransferInfo?,
    itemClick: (DriverTransferInfo) -> Unit
) {
    // Padding comes before clickable, so the 16/18/16/19dp margins lie outside the tap area;
    // indication = null means no ripple is drawn on tap.
    Row(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 18.dp,
                end = 16.dp,
                bottom = 19.dp
            )
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) {
                // Reports this row's bean; the row does not mark itself selected, that waits for
                // the caller to pass it back.
                itemClick(bean)
            },
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = bean.transferReason,
            modifier = Modifier.weight(1f),
            fontSize = 16.sp,
            textAlign = TextAlign.Start,
            color = colorResource(id = R.color.text_Color_000000)
        )
        Image(
            painter = if (selectedReasonBean == bean) painterResource(id = R.drawable.icon_item_check_pressed) else painterResource(
                id = R.drawable.icon_item_check_normal
            ),
            contentDescription = "",
            modifier = Modifier
                .height(20.dp)
                .width(20.dp)
        )
    }
}

/**
 * Multi-line text box in a fixed 121dp grey rounded panel, holding its text in state remembered
 * inside this composable, so it starts empty each time it enters composition. Length is capped at
 * 100 characters with a live counter in the bottom-right corner.
 */
@Composable
private fun ReasonInputField(inputWatch: (String) -> Unit) {
    var inputText by remember {
        mutableStateOf("")
    }
    Column(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 0.dp,
                end = 16.dp,
                bottom = 16.dp
            )
            .fillMaxWidth()
            .height(121.dp)
            .background(
                colorResource(id = R.color.bg_Color_F7F7F7),
                shape = RoundedCornerShape(4.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Transparent background and indicator colours let only the grey panel show; weight(1f)
        // gives the field all panel height left after the counter.
        TextField(
            value = inputText,
            singleLine = false,
            onValueChange = {
                inputText = if (it.length > 100) {
                    // Longer input, e.g. a 120-character paste, is cut to its first 100 chars,
                    // counted as UTF-16 code units by String.length.
                    it.substring(0, 100)
                } else {
                    // Text within the limit is stored as typed, spaces included; only the copy
                    // sent to inputWatch is trimmed, so "  ab " shows 5/100 while inputWatch
                    // receives "ab".
                    it
                }
                inputWatch(inputText.trim())
            },
            modifier = Modifier.weight(1f).fillMaxWidth(),
            textStyle = TextStyle(
                color = colorResource(id = R.color.text_Color_333333),
                fontSize = 15.sp
            ),
            placeholder = {},
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            ),
        )
        // Counts the untrimmed stored text, so it never exceeds 100 but does include leading and
        // trailing spaces.
        Text(
            text = "${inputText.length}/100",
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 10.dp,
                    bottom = 10.dp
                )
                .align(Alignment.End),
            color = colorResource(id = R.color.text_Color_999999),
            fontSize = 14.sp
        )
    }

}

/**
 * Draws nothing for a null or empty list. Shows at most two buttons, list[0] filled orange and
 * list[1] outlined; entries beyond the second are ignored. Each label comes from
 * TransferConfig.labelOf(mode), and a tap passes that exact entry to buttonClick.
 */
@Composable
private fun TransferTypeRow(list: List<TransferConfig>?, buttonClick: (TransferConfig) -> Unit) {
    if (list == null || list.isEmpty()) {
        return
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.bg_Color_FFFFFF))
            .padding(
                start = 16.dp,
                top = 12.dp,
                end = 16.dp,
                bottom = 12.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        val itm = list[0]
        // weight(1f) sizes each button from its share of the Row: the whole width with one button,
        // or half each, less the 10dp spacer, with two.
        Box(
            modifier = Modifier
                .height(44.dp)
                .fillMaxWidth()
                .background(
                    colorResource(id = R.color.bg_Color_FF8B03),
                    shape = RoundedCornerShape(4.dp)
                )
                .weight(1f)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    buttonClick(itm)
                },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = TransferConfig.labelOf(itm.mode),
                color = colorResource(id = R.color.text_Color_FFFFFF),
                fontSize = 18.sp,
                textAlign = TextAlign.Center
            )
        }
        // The spacer is added only when a second entry exists, so a lone button has no trailing
        // gap.
        if (list.size > 1) {
            Spacer(modifier = Modifier.width(10.dp))
            val itm2 = list[1]
            Box(
                modifier = Modifier
                    .height(44.dp)
                    .fillMaxWidth()
                    .border(
                        border = BorderStroke(
                            1.dp,
                            colorResource(id = R.color.bg_Color_FF8B03)
                        ),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .weight(1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        buttonClick(itm2)
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = TransferConfig.labelOf(itm2.mode),
                    color = colorResource(id = R.color.text_Color_FF6900),
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * The reason list takes all height left after TransferTypeRow, keeping the buttons pinned at the
 * bottom while the list scrolls. Reasons render in list order by index, and when isShowEditText is
 * true the text box is appended as the last list item, after every reason.
 */
@Composable
fun TransferReasonContent(
    transferReasonList: List<DriverTransferInfo>, selectedReasonBean: DriverTransferInfo?,
    isShowEditText: Boolean, itemClick: (DriverTransferInfo) -> Unit, inputWatch: (String) -> Unit,
    transferTypeList: List<TransferConfig>, buttonClick: (TransferConfig) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .weight(1f)
                .background(colorResource(id = R.color.bg_Color_FFFFFF)),
        ) {
            // Empty leading item with no content, so reason rows start at lazy-list index 1.
            item {}
            items(transferReasonList.size) {
                val reasonItem = transferReasonList[it]
                ReasonItem(reasonItem, selectedReasonBean, itemClick)
            }
            // The input field scrolls with the reasons, so with a long list it is reached only by
            // scrolling past them.
            if (isShowEditText) {
                item {
                    ReasonInputField(inputWatch)
                }
            }
        }
        // Placed outside the LazyColumn, so the type buttons stay visible however far the list is
        // scrolled.
        TransferTypeRow(transferTypeList, buttonClick)
    }
}

/**
 * Full-screen error display with the image and bold text centred in both directions.
 */
@Composable
fun ErrorView(
    isNetError: Boolean, errorDesc: String
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(colorResource(id = R.color.bg_Color_FF_25)),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The same drawable is chosen whether isNetError is true or false, so only errorDesc
        // changes what is shown.
        Image(
            painter = if (isNetError) painterResource(id = R.drawable.icon_transfer_appeal_error) else painterResource(
                id = R.drawable.icon_transfer_appeal_error
            ),
            contentDescription = "",
            modifier = Modifier.width(223.dp).height(140.dp)
        )
        Text(
            text = errorDesc, color = colorResource(id = R.color.text_Color_333333),
            fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
        )
    }
}
