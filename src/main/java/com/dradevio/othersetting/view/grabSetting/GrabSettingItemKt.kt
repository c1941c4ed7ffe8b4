/*
 * Compose building blocks for a settings screen that draw toggle rows, an address-range toggle and
 * a navigation row. None of them keeps state. The caller passes the on/off state and a show flag,
 * and each function draws nothing while its show flag is false. Each switch is an image that swaps
 * between an open and a closed drawable based on isOpen. Taps only reach the optional callbacks,
 * so the caller must flip its own state to make the switch change on the next recomposition. The
 * two sample functions feed fixed values into these rows.
 */
package com.dradevio.othersetting.view.grabSetting

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R
import android.text.TextUtils
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

/**
 *
 * 类名称：GrabSettingItemKt
 * 类描述：抢单首页自动抢单设置的每一项
 */

@Composable
fun SettingRow(titleText:String, isShowView:Boolean, showTitleIcon:Boolean=true, isShowTip:Boolean, isOpen:Boolean, desc:String, itemClick:((type:Int)->Unit)?){
    // When isShowView is false nothing is emitted, so the row takes no space in the parent layout.
    if(isShowView){
        // showTitleIcon also picks between a full and a compact style. true gives 16dp padding on
        // start, top and end, a 4dp gap above the description and a bottom divider. false gives
        // start 2dp, top 6dp, end 0dp, no gap and no divider.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(colorResource(id = R.color.bg_Color_FF_25))
                .padding(start = if (showTitleIcon) 16.dp else 2.dp, top = if (showTitleIcon) 16.dp else 6.dp, end = if (showTitleIcon) 16.dp else 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title, the optional help icon and the optional badge sit at the start of the
            // row. The weighted spacer pushes the switch to the far end.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(alignment = Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ){
                Text(
                    text = titleText,
                    color = colorResource(id = R.color.text_Color_333333),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // The help icon shares itemClick with the switch. The caller tells the two taps
                // apart by the Int it receives: 2 here, 1 from the switch.
                if(showTitleIcon){
                    Image(
                        painter = painterResource(id = R.drawable.icon_auto_grab_tip),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .width(14.dp)
                            .height(14.dp)
                            .clickable {
                                itemClick?.invoke(2)
                            }
                    )
                }
                // isShowTip adds a fixed 60x18dp badge right after the title (or after the help
                // icon if shown). It works independently of the other flags and has no click
                // handler.
                if(isShowTip){
                    Image(
                        painter = painterResource(id = R.drawable.icon_auto_grab_recommend_flag),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .width(60.dp)
                            .height(18.dp),
                        alignment = Alignment.CenterStart
                    )
                }
                //占满中间间隔
                Spacer(modifier = Modifier.weight(1f))
                // The drawable is chosen by isOpen alone. The tap reports type 1 and does not
                // change isOpen itself. indication = null removes the ripple, so the only visual
                // feedback is the caller recomposing with the new state.
                Image(
                    painter = painterResource(id = if(isOpen) R.drawable.orange_switch_open else R.drawable.orange_switch_close),
                    contentDescription = "",
                    modifier = Modifier
                        .width(48.dp)
                        .height(28.dp)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null, onClick = {
                            itemClick?.invoke(1)
                        }),
                    alignment = Alignment.CenterEnd
                )
            }
            // The end padding of 63dp keeps the description narrower than the row, so long text
            // wraps before reaching the right edge.
            Text(
                text = desc,
                modifier = Modifier.padding(top = if(showTitleIcon) 4.dp else 0.dp, end = 63.dp),
                color = colorResource(id = R.color.text_Color_999999),
                fontSize = 14.sp,
            )
            // The divider appears only in the full style, so compact rows stack without
            // separators.
            if(showTitleIcon){
                Divider(
                    modifier = Modifier.padding(top = 20.dp).height(0.5.dp),
                    color = colorResource(id = R.color.bg_Line_DDDDDD)
                )
            }
        }
    }
}

/**
 * Sample call with an open switch and a long repeated address. This shows the single-line ellipsis
 * of the address text. Both callbacks are null, so taps do nothing.
 */
@Composable
fun Preview() {
    AddressSwitchItem(
        isShow = true,
        isOpen = true,
        switchClick = null,
        address = "示例大厦示例大厦示例大厦示例大厦示例大厦示例大厦示例大厦",
        distance = "5公里",
        itemClick = null
    )
}

/**
 * Draws a fixed-title toggle. While it is open, it also shows a tappable address and range line.
 * The switch and the address line report through separate callbacks.
 */
@Composable
fun AddressSwitchItem(
    isShow: Boolean,
    isOpen: Boolean,
    switchClick: (() -> Unit)?,
    address: String,
    distance: String,
    itemClick: (() -> Unit)?
) {
    // Early return instead of wrapping the body, with the same effect: nothing is emitted when
    // hidden.
    if (!isShow) return
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                colorResource(id = R.color.bg_Color_FF_25)
            )
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 20.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The 16dp bottom padding exists only while open, to separate the header from the address
        // line. When closed, the header sits directly on the footer hint.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(bottom = if (isOpen) 16.dp else 0.dp)
                .align(alignment = Alignment.Start),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "定向单",
                modifier = Modifier
                    .weight(1f),
                color = colorResource(id = R.color.text_Color_333333),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            // Tapping the switch calls switchClick only, never itemClick. The new state must come
            // back through isOpen.
            Image(
                painter = painterResource(
                    id = if (isOpen)
                        R.drawable.orange_switch_open else R.drawable.orange_switch_close
                ),
                contentDescription = "",
                modifier = Modifier
                    .width(48.dp)
                    .height(28.dp)
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        switchClick?.invoke()
                    },
            )
        }
        // The address line exists only while open. The whole row is the tap target for itemClick,
        // without a ripple.
        if (isOpen) {
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .background(colorResource(id = R.color.bg_Color_FF_25))
                    .padding(top = 9.dp)
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        itemClick?.invoke()
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "地址及范围",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically),
                    color = colorResource(id = R.color.text_Color_333333),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // weight(1f) gives the address all width left after the fixed label, separator,
                // distance and arrow. With maxLines = 1 and an ellipsis, a long address is cut
                // short instead of pushing the distance and arrow out of view.
                Text(
                    text = address,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 14.dp)
                        .align(alignment = Alignment.CenterVertically),
                    color = colorResource(id = R.color.text_Color_666666),
                    fontSize = 15.sp,
                    textAlign = TextAlign.End,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // TextUtils.isEmpty is true for an empty string. In that case the separator is
                // dropped and the distance is replaced by the not-set placeholder. For example,
                // address "A" with distance "5公里" shows "A；5公里". An empty address shows only the
                // placeholder, whatever distance holds.
                val isAddress = !TextUtils.isEmpty(address)
                if(isAddress) {
                    Text(
                        text = "；",
                        modifier = Modifier.align(alignment = Alignment.CenterVertically),
                        color = colorResource(id = R.color.text_Color_666666),
                        fontSize = 15.sp
                    )
                }
                Text(
                    text = if (isAddress) distance else "未设置",
                    modifier = Modifier
                        .padding(start = 4.dp, end = 4.dp)
                        .align(alignment = Alignment.CenterVertically),
                    color = colorResource(id = R.color.text_Color_666666),
                    fontSize = 15.sp
                )
                Image(
                    painter = painterResource(id = R.drawable.icon_right_arrow),
                    contentDescription = "",
                    modifier = Modifier
                        .align(alignment = Alignment.CenterVertically)
                )
            }
        }
        // The hint is shown in both states. Only its top padding changes: 6dp when open, under the
        // address line, and 4dp when closed, under the header.
        Text(
            text = "设置后将推荐指定地址范围内的订单",
            modifier = Modifier.padding(top = if (isOpen) 6.dp else 4.dp),
            color = colorResource(id = R.color.text_Color_999999),
            fontSize = 14.sp,
        )
    }
}

/**
 * Sample call showing an open switch with a description and no callback.
 */
@Composable
fun GrabSettingItemPreview() {
    SettingItem(true, true, "关闭后新订单将只在订单列表显示", null)
}

/**
 * Same layout as the full style of SettingRow, but with a fixed title, no icon or badge, and a
 * callback that takes no type argument.
 */
@Composable
fun SettingItem(isShow: Boolean, isOpen: Boolean, desc: String, itemClick: (() -> Unit)?) {
    if (isShow) {
        Column(Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(colorResource(id = R.color.bg_Color_FF_25))
            .padding(start = 16.dp, top = 16.dp, end = 16.dp), Arrangement.Top, Alignment.Start) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .align(Alignment.Start),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                // The weighted title takes all free width, which pins the switch to the end
                // without a spacer.
                Text(
                    text = "订单播报",
                    modifier = Modifier.weight(1f),
                    color = colorResource(id = R.color.text_Color_333333),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )

                // Like the other switches, this tap only reports. The drawable changes only when
                // the caller passes a new isOpen.
                Image(
                    painter = painterResource(if (isOpen) R.drawable.orange_switch_open else R.drawable.orange_switch_close),
                    contentDescription = "",
                    modifier = Modifier
                        .width(48.dp)
                        .height(28.dp)
                        .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                            // 处理点击事件

                            itemClick?.invoke()
                        },
                )
            }
            // The description gets the same 4dp top gap and 63dp end padding as the full style of
            // SettingRow, so both kinds of rows line up when stacked.
            Text(
                text = desc,
                modifier = Modifier
                    .padding(top = 4.dp, end = 63.dp),
                color = colorResource(id = R.color.text_Color_999999),
                fontSize = 14.sp,
            )
            // The divider is drawn inside the column's 16dp side padding and always shows when the
            // item is shown.
            Divider(
                startIndent = 0.dp,
                modifier = Modifier
                    .padding(top = 20.dp)
                    .height(0.5.dp),
                color = colorResource(id = R.color.bg_Line_DDDDDD)
            )


        }

    }
}

/**
 * Draws a navigation row with a fixed title, a caller-supplied result text and an arrow, followed
 * by an inset divider.
 */
@Composable
fun ResultRow(
    isShow: Boolean,
    resultText: String,
    itemClick: (() -> Unit)?
) {
    if (isShow) {
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(colorResource(id = R.color.bg_Color_FF_25)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The interaction source is passed to clickable together with indication = null, so
            // taps trigger itemClick with no ripple.
            val interactionSource = MutableInteractionSource()
            // Padding comes before clickable in the modifier chain. So the tap area is the content
            // inside the 16dp side and 19dp vertical padding, not the full row.
            Row(
                modifier = Modifier
                    .wrapContentHeight()
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 19.dp, bottom = 19.dp)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        itemClick?.invoke()
                    },
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The weighted title fills the space not used by the result text and arrow.
                // Because Compose measures unweighted children first, a long resultText shrinks
                // the title.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    text = "接单工具",
                    color = colorResource(R.color.text_Color_333333),
                    fontWeight = FontWeight.Bold,
                    fontSize = 15.sp
                )
                // The result text has no line limit or ellipsis. It keeps its natural width and
                // sits 4dp before the arrow.
                Text(
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .align(Alignment.CenterVertically),
                    text = resultText,
                    color = colorResource(R.color.text_Color_666666),
                    fontSize = 15.sp
                )
                Image(
                    painter = painterResource(R.drawable.icon_right_arrow),
                    contentDescription = "",
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
            // The divider lies outside the padded row, so it sets its own 16dp insets on both
            // sides to match the row content.
            Divider(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .height(0.5.dp),
                color = colorResource(R.color.bg_Line_DDDDDD)
            )
        }
    }
}
