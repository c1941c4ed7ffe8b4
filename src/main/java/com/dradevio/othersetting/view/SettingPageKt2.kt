package com.dradevio.othersetting.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.dradevio.othersetting.R
import com.dradevio.othersetting.bean.PerformanceSetBean
import com.dradevio.uicore.view.ColoredTitleBar

@Composable
fun SettingAppBarList(appbarTitle:String,appbarClick: () -> Unit,list:List<PerformanceSetBean>, itemClick: (PerformanceSetBean) -> Unit) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ColoredTitleBar(appbarTitle, appbarClick)
        SettingList(list,itemClick)
    }
}

@Composable
fun SettingItem(bean: PerformanceSetBean, itemClick: (PerformanceSetBean) -> Unit){
    // The whole 45dp row is the tap target, with no ripple shown. The switch image has no click
    // handler of its own, so a tap anywhere on the row passes the bean to itemClick.
    Row (
        modifier = Modifier
            .height(45.dp)
            .fillMaxWidth()
            .background(colorResource(id = R.color.bg_Color_FF_25))
            .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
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
        // The switch image only shows isOpenValue. Tapping does not flip it, so the caller must
        // supply an updated list for the image to change.
        Image(
            painter = painterResource(id = if (bean.isOpenValue) R.drawable.green_switch_open else R.drawable.green_switch_close),
            contentDescription = "",
            modifier = Modifier.width(52.dp).height(34.dp).align(Alignment.CenterVertically)
        )
    }
    // The divider sits between the row and its optional description, so it is drawn even when no
    // description follows.
    DividerLine()
    // An empty descText adds no block, which also drops its 10dp top and 25dp bottom padding.
    if (bean.descText.length > 0) {
        Text(
            text = bean.descText,
            modifier = Modifier.fillMaxWidth().padding(start = 15.dp,top = 10.dp,end = 15.dp,bottom = 25.dp),
            color = colorResource(id = R.color.text_Color_666666),
            fontSize = 13.sp
        )
    }
}

@Composable
fun SettingList(list:List<PerformanceSetBean>, itemClick: (PerformanceSetBean) -> Unit){
    LazyColumn(modifier = Modifier.fillMaxHeight().background(colorResource(id = R.color.page_bg))) {
        // Rows are addressed by index with no key, so their identity follows list position.
        items(list.size) { index ->
            SettingItem(list[index],itemClick)
        }
    }

}
