/*
 * Builds the settings screens in Compose. SettingScreen stacks one white row per setting on a grey
 * column and reads each row's text or switch state from the OrderSettingState it is given. Every
 * row forwards its tap to one ViewEventListener callback, and a null listener makes taps do
 * nothing. The slide-setting row appears only when settingBean.enabled is true. SettingAppBarList,
 * SettingList and SettingItem form a second, list-driven screen that hands the tapped
 * PerformanceSetBean back to the caller.
 */
package com.dradevio.othersetting.view

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R
import com.dradevio.othersetting.bean.OrderSettingState
import com.dradevio.uicore.view.ColoredTitleBar
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import com.dradevio.othersetting.bean.PerformanceSetBean

/**
 * 设置界面
 *
 * 包含：
 * 1. 辅助设置
 * 2. 设置项列表：常驻地址、交通工具、语音播报、个性化语音、导航方式、路径规划
 * 3. 滑动设置：由 settingBean.isEnabled 控制是否显示
 */
@Composable
fun SettingScreen(
    settingBean: OrderSettingState,
    clickListener: ViewEventListener?
) {
    // The grey column background shows through wherever a row adds top padding before its own
    // white background, so those gaps split the rows into visual groups.
    Column(
        modifier = Modifier
            .background(colorResource(R.color.bg_Color_F2F2F2))
            .fillMaxWidth()
            .fillMaxHeight()
    ) {
        // 辅助设置
        AccessibilitySection(clickListener = clickListener)
        // 地址
        AddressItem(clickListener,settingBean)
        // Background comes before padding, so the white strip spans the full width while the 0.5dp
        // line is inset 16dp on each side and lines up with the row text.
        Divider(
            color = colorResource(R.color.bg_Line_DDDDDD),
            thickness = 0.5.dp,
            modifier = Modifier
                .background(colorResource(R.color.bg_Color_FF_25))
                .padding(start = 16.dp, end = 16.dp)
        )
        // 交通工具
        TransportItem(clickListener,settingBean)
        // 语音播报
        VoiceBroadcastItem(clickListener,settingBean)
        // Uses the same white-strip, inset-line styling as the divider above, placed between the
        // voice broadcast and personalized voice rows.
        Divider(
            color = colorResource(R.color.bg_Line_DDDDDD),
            thickness = 0.5.dp,
            modifier = Modifier
                .background(colorResource(R.color.bg_Color_FF_25))
                .padding(start = 16.dp, end = 16.dp)
        )
        // 个性化语音
        VoiceItem(clickListener,settingBean)
        // 导航方式
        NavModeItem(clickListener,settingBean)
        // Uses the same styling again, placed between the navigation mode and route planning rows.
        Divider(
            color = colorResource(R.color.bg_Line_DDDDDD),
            thickness = 0.5.dp,
            modifier = Modifier
                .background(colorResource(R.color.bg_Color_FF_25))
                .padding(start = 16.dp, end = 16.dp)
        )
        // 路径规划
        RoutePlanItem(clickListener,settingBean)
        // 滑动设置
        if (settingBean.enabled) {
            // The slide-setting row has no value text, so it takes only the listener.
            SlideSettingItem(clickListener)
        }
    }
}

/**
 * 地址
 */
@Composable
fun AddressItem(clickListener: ViewEventListener?,settingBean: OrderSettingState) {
    // Clickable comes after the horizontal padding, so the tap area is the inner content region
    // and taps on the 16dp side insets do not fire onAddressClick.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 16.dp,end = 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { clickListener?.onAddressClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // The fixed 60dp height with vertical centering gives this row the same height as the
        // other single-line rows.
        Row(
            modifier = Modifier.height(60.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "常驻地址",
                color = colorResource(R.color.text_Color_333333),
                fontSize = 16.sp
            )
            // Weight 1f makes the value take all leftover width, which pushes the arrow to the far
            // end, and End alignment keeps the value next to the arrow. With maxLines = 1, a long
            // address such as a full street name is cut to one line.
            Text(
                text = settingBean.orderInfo.value,
                color = colorResource(R.color.text_Color_666666),
                fontSize = 16.sp,
                textAlign = TextAlign.End,
                maxLines = 1,
                modifier = Modifier
                    .padding(start = 10.dp, end = 8.dp)
                    .weight(1f)
            )
            // The arrow only marks the row as navigable. Its empty contentDescription gives
            // accessibility services no label for it.
            Image(
                painter = painterResource(R.drawable.icon_right_arrow),
                contentDescription = ""
            )
        }
    }
}

/**
 * 导航方式
 */
@Composable
fun NavModeItem(clickListener: ViewEventListener?, settingBean: OrderSettingState) {
    // Top padding comes before the white background, which leaves a 10dp grey gap above this row
    // and starts a new group.
    Box(
        modifier = Modifier
            .padding(top = 10.dp)
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 16.dp, end = 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { clickListener?.onNavModeClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .height(60.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "导航方式",
                color = colorResource(R.color.text_Color_333333),
                fontSize = 16.sp
            )
            // Reading .value during composition ties this row to the state, so changing
            // navigationType redraws it. Unlike the address row, this text has no line limit and
            // can wrap.
            Text(
                text = settingBean.navigationType.value,
                color = colorResource(R.color.text_Color_666666),
                fontSize = 16.sp,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .padding(start = 10.dp, end = 8.dp)
                    .weight(1f)
            )
            Image(
                painter = painterResource(R.drawable.icon_right_arrow),
                contentDescription = ""
            )
        }
    }
}

/**
 * 路径规划
 */
@Composable
fun RoutePlanItem(clickListener: ViewEventListener?, settingBean: OrderSettingState) {
    // This row has no fixed height. Its height comes from the title line, the hint text and the
    // 16dp top and 22dp bottom padding.
    Box(
        modifier = Modifier
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 16.dp, end = 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { clickListener?.onRoutePlanClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.padding(top = 16.dp,bottom = 22.dp),
            verticalArrangement = Arrangement.Center
        ) {
            // The title's weight pushes the switch to the end of the line.
            Row(
                horizontalArrangement = Arrangement.Center
            ) {
                Text(
                    text = "路径规划",
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.text_Color_333333),
                    fontSize = 16.sp
                )
                // The row shows openPathPlan.value but does not toggle it on tap. The tap goes
                // only to onRoutePlanClick, and the listener must change the state for the switch
                // to update.
                SwitchImage(settingBean.openPathPlan.value)
            }

            // The 80dp end padding narrows the hint so it wraps well before the switch column.
            Text(
                text = "关闭后，路径规划将不再使用智能路径规划（仅对智能路径规划开通的城市有效）",
                modifier = Modifier.padding(end = 80.dp),
                color = colorResource(R.color.text_Color_999999),
                fontSize = 14.sp
            )
        }
    }
}

/**
 * 个性化语音
 */
@Composable
fun VoiceItem(clickListener: ViewEventListener?, settingBean: OrderSettingState) {
    // Matches the other 60dp rows. There is no top padding here, so this row sits directly under
    // the divider that follows the broadcast row.
    Box(
        modifier = Modifier
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 16.dp,end = 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { clickListener?.onPersonalizedVoiceClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.height(60.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "个性化语音",
                color = colorResource(R.color.text_Color_333333),
                fontSize = 16.sp
            )
            // Shows personalizedVoice.value, for example "标准女声" in the preview, right-aligned
            // before the arrow.
            Text(
                text = settingBean.personalizedVoice.value,
                color = colorResource(R.color.text_Color_666666),
                fontSize = 16.sp,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .padding(start = 10.dp, end = 8.dp)
                    .weight(1f)
            )
            Image(
                painter = painterResource(R.drawable.icon_right_arrow),
                contentDescription = ""
            )
        }
    }
}

/**
 * 交通工具
 */
@Composable
fun TransportItem(clickListener: ViewEventListener?, settingBean: OrderSettingState) {
    // The Box fills the width, as the address row does. The 88dp column below holds both the title
    // line and the hint.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 16.dp,end = 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { clickListener?.onTransportClick() },
        contentAlignment = Alignment.TopStart
    ) {
        // Center arrangement centers the title row and the hint together as one block within the
        // 88dp.
        Column(
            modifier = Modifier
                .height(88.dp),
            verticalArrangement = Arrangement.Center
        ) {
            Row {
                Text(
                    text = "交通工具",
                    color = colorResource(R.color.text_Color_333333),
                    fontSize = 16.sp
                )
                // One line at most, so a long transport name cannot push the hint out of the 88dp
                // height.
                Text(
                    text = settingBean.transportName.value,
                    color = colorResource(R.color.text_Color_666666),
                    fontSize = 16.sp,
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    modifier = Modifier
                        .padding(start = 10.dp, end = 8.dp)
                        .weight(1f)
                )
                Image(
                    painter = painterResource(R.drawable.icon_right_arrow),
                    contentDescription = ""
                )
            }
            // The 8dp top padding spaces the grey hint below the title row. It always shows,
            // whatever transport is selected.
            Text(
                text = "影响系统推荐订单类型，请按照实际选择",
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(R.color.text_Color_999999),
                fontSize = 14.sp
            )
        }

    }
}

/**
 * 语音播报
 */
@Composable
fun VoiceBroadcastItem(clickListener: ViewEventListener?, settingBean: OrderSettingState) {
    // The 10dp top gap starts a new group, and the divider under this row joins it to the
    // personalized voice row.
    Box(
        modifier = Modifier
            .padding(top = 10.dp)
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 16.dp, end = 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { clickListener?.onVoiceBroadcastClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .height(60.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "语音播报",
                color = colorResource(R.color.text_Color_333333),
                fontSize = 16.sp
            )
            // Shows broadcastInfo.value, for example "详细播报" in the preview.
            Text(
                text = settingBean.broadcastInfo.value,
                color = colorResource(R.color.text_Color_666666),
                fontSize = 16.sp,
                textAlign = TextAlign.End,
                modifier = Modifier
                    .padding(start = 10.dp, end = 8.dp)
                    .weight(1f)
            )
            Image(
                painter = painterResource(R.drawable.icon_right_arrow),
                contentDescription = ""
            )
        }
    }
}

/**
 * 滑动设置
 */
@Composable
fun SlideSettingItem(clickListener: ViewEventListener?) {
    // Drawn only when the caller's enabled flag is true. The 10dp gap sets it apart as its own
    // group at the bottom.
    Box(
        modifier = Modifier
            .padding(top = 10.dp)
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 16.dp,end = 16.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { clickListener?.onSlideSettingClick() },
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.height(60.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f takes up the space that other rows give to a value text, so the arrow
            // still ends up at the far end.
            Text(
                text = "滑动设置",
                modifier = Modifier.weight(1f),
                color = colorResource(R.color.text_Color_333333),
                fontSize = 16.sp
            )
            Image(
                painter = painterResource(R.drawable.icon_right_arrow),
                contentDescription = ""
            )
        }
    }
}

/**
 * 辅助设置
 */
@Composable
fun AccessibilitySection(
    clickListener: ViewEventListener?,
) {
    // The back action is wired up to onAccessibilityClick.
    ColoredTitleBar(
        title = "辅助设置", leftClick = {clickListener?.onAccessibilityClick()},
        background = R.color.bg_Color_FF_25
    )
}

/**
 * The lint warning is suppressed because the states below are created without remember. Each
 * recomposition of this function builds new state holding the same sample values.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun SettingPreview() {
    // Sample text for each row, each wrapped in mutableStateOf because the rows read .value.
    val orderInfo = mutableStateOf("示例大厦")
    val transportName = mutableStateOf("电动车")
    val navigationType = mutableStateOf("百度地图；骑行")
    val broadcastInfo = mutableStateOf("详细播报")
    // True, so the route-planning switch is drawn in its on state.
    val openPathPlan = mutableStateOf(true)
    val personalizedVoice = mutableStateOf("标准女声")

    // The arguments are passed by position: orderInfo, transportName, navigationType,
    // openPathPlan, broadcastInfo, personalizedVoice, then enabled. Because enabled is true, the
    // slide row appears. Because the listener is null, every ?. call skips and taps do nothing.
    SettingScreen(OrderSettingState(orderInfo, transportName, navigationType, openPathPlan, broadcastInfo, personalizedVoice, true),null)
}

/**
 * Draws a title bar above a scrolling list of PerformanceSetBean rows. appbarClick goes to the bar
 * and itemClick goes to each row.
 */
@Composable
fun SettingAppBarList(appbarTitle:String,appbarClick: () -> Unit,list:List<PerformanceSetBean>, itemClick: (PerformanceSetBean) -> Unit) {
    // With top arrangement, the bar stays at the top and the list starts right under it.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ColoredTitleBar(appbarTitle, appbarClick)
        SettingList(list,itemClick)
    }
}

/**
 * Draws one switch row for a bean, then a divider, then an optional description.
 */
@Composable
fun SettingItem(bean: PerformanceSetBean, itemClick: (PerformanceSetBean) -> Unit){
    // Like the rows above, the click modifier comes after the 10dp side padding, so taps on those
    // insets are not caught.
    Row (
        modifier = Modifier
            .height(45.dp)
            .fillMaxWidth()
            .background(colorResource(id = R.color.bg_Color_FF_25))
            .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                // Passes the whole bean back. The row changes nothing itself, so the switch image
                // changes only when the caller supplies a bean whose isOpenValue differs.
                itemClick.invoke(bean)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = bean.titleText,
            modifier = Modifier.weight(1f).align(Alignment.CenterVertically),
            color = colorResource(id = R.color.text_Color_333333),
            fontSize = 15.sp
        )
        // Picks the open or closed image from isOpenValue. The fixed 52 by 34dp size keeps both
        // images the same size.
        Image(
            painter = painterResource(id = if (bean.isOpenValue) R.drawable.green_switch_open else R.drawable.green_switch_close),
            contentDescription = "",
            modifier = Modifier.width(52.dp).height(34.dp).align(Alignment.CenterVertically)
        )
    }
    // Comes after the row, inside the same item, so each bean gets its own line below its switch
    // row.
    DividerLine()
    // An empty descText skips the text entirely, which also drops its 10dp top and 25dp bottom
    // spacing.
    if (bean.descText.length > 0) {
        // This text sets no background of its own, so the list's page_bg color shows behind it,
        // setting it apart from the white row.
        Text(
            text = bean.descText,
            modifier = Modifier.fillMaxWidth().padding(start = 15.dp,top = 10.dp,end = 15.dp,bottom = 25.dp),
            color = colorResource(id = R.color.text_Color_666666),
            fontSize = 13.sp
        )
    }
}

/**
 * Lists the beans in a LazyColumn that fills the available height, so only the visible rows are
 * composed.
 */
@Composable
fun SettingList(list:List<PerformanceSetBean>, itemClick: (PerformanceSetBean) -> Unit){
    // The page_bg background also fills any empty area under the last row.
    LazyColumn(modifier = Modifier.fillMaxHeight().background(colorResource(id = R.color.page_bg))) {
        // Items are looked up by index with no key, so each row is tracked by position. Inserting
        // or removing a bean shifts which bean each position shows.
        items(list.size) { index ->
            SettingItem(list[index],itemClick)
        }
    }

}
