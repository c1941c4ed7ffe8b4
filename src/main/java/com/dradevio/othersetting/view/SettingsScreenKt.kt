/*
 * Builds a Compose settings page with a colored title bar, a fixed guide row and a lazily scrolled
 * list of permission rows, each showing a title and a switch image. SettingsScreen passes the
 * caller's callbacks down unchanged, and GuideItem and SettingItemRow only report taps through
 * them and hold no state of their own. A row's switch picture is read from its item's enabled flag
 * each time it composes, so a changed setting appears only when the caller recomposes the screen
 * with updated data.
 */
package com.dradevio.othersetting.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dradevio.othersetting.R
import com.dradevio.othersetting.bean.PermissionItem
import com.dradevio.uicore.view.ColoredTitleBar

@Composable
fun SettingsScreen(
    appbarTitle:String,
    appbarClick: () -> Unit,
    guideClick: () -> Unit,
    list: MutableList<PermissionItem>,
    listItemClick: (PermissionItem) -> Unit,
) {
    Column(
        modifier = Modifier.background(colorResource(R.color.page_bg)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ColoredTitleBar(
            appbarTitle,
            appbarClick,
        )
        GuideItem(guideClick)
        // The weight comes from the Column scope, so the list takes whatever height is left below
        // the title bar and guide row and scrolls within it.
        SettingList(list,listItemClick,Modifier.weight(1f))
    }

}

// Sample data: ten items, every third one enabled
@Composable
fun SettingsPreview() {
    val list = mutableListOf<PermissionItem>()
    for (i in 0 until 10) {
        val item = PermissionItem("$i","")
        // The check is true for indices 0, 3, 6 and 9, so four of the ten switches are drawn open.
        item.enabled = i%3 ==0
        list.add(item)
    }
    SettingsScreen("", {}, {}, list, {})
}

@Composable
fun GuideItem(itemClick: () -> Unit){
    // Padding is applied before clickable, so the 10dp side margins are painted but do not respond
    // to taps; indication = null removes the press ripple.
    Row(
        modifier = Modifier
            .height(45.dp)
            .fillMaxWidth()
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 10.dp, end = 10.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    itemClick.invoke()
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both texts carry weight 1f, so they split the width left after the arrow image equally.
        Text(
            text = "",
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = colorResource(R.color.text_Color_333333),
            fontSize = 15.sp
        )
        Text(
            text = "",
            modifier = Modifier
                .padding(start = 10.dp, end = 8.dp)
                .weight(1f),
            color = colorResource(R.color.text_Color_666666),
            fontSize = 16.sp,
            textAlign = TextAlign.End,
            maxLines = 1
        )
        Image(
            painter = painterResource(R.drawable.icon_right_arrow),
            contentDescription = "",
        )
    }
    Divider(
        modifier = Modifier
            .height(0.5.dp)
            .padding(start = 10.dp, end = 10.dp),
        color = colorResource(R.color.bg_Line_DDDDDD)
    )
}

@Composable
fun SettingItemRow(bean: PermissionItem,itemClick: (PermissionItem) -> Unit){
    // Each row is 45dp high and taps pass the whole bean back, letting the caller decide which
    // item to change.
    Row(
        modifier = Modifier
            .height(45.dp)
            .fillMaxWidth()
            .background(colorResource(R.color.bg_Color_FF_25))
            .padding(start = 10.dp, end = 10.dp)
            .clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    itemClick.invoke(bean)
                }
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top

    ) {
        // The title and the switch set their own vertical centering, which overrides the row's Top
        // alignment.
        Text(
            text = bean.title,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = colorResource(R.color.text_Color_333333),
            fontSize = 15.sp
        )
        // Only the image changes with enabled; tapping does not flip it here, the caller's
        // callback must update the item.
        Image(
            painter = painterResource(
                if (bean.enabled) R.drawable.green_switch_open
                else R.drawable.green_switch_close
            ),
            contentDescription = "",
            modifier = Modifier
                .width(52.dp)
                .height(34.dp)
                .align(Alignment.CenterVertically)
        )
    }
    Divider(
        modifier = Modifier
            .height(0.5.dp)
            .padding(start = 10.dp, end = 10.dp),
        color = colorResource(R.color.bg_Line_DDDDDD)
    )
}

@Composable
fun SettingList(list:MutableList<PermissionItem>,listItemClick: (PermissionItem) -> Unit,modifier: Modifier){
    LazyColumn(modifier = modifier){
        // With no key, rows are identified by position, so inserting or removing an item shifts
        // identity to its neighbours; count is read from list.size at composition.
        items(count = list.size, key =null){
            SettingItemRow(list[it],listItemClick)
        }
    }

}
