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

/**
 *
 * 类名称：GrabSettingItemKt
 * 类描述：抢单首页自动抢单设置的每一项
 */

@Composable
fun SettingRow(titleText:String, isShowView:Boolean, showTitleIcon:Boolean=true, isShowTip:Boolean, isOpen:Boolean, desc:String, itemClick:((type:Int)->Unit)?){
    // When isShowView is false, the row takes no space at all.
    if(isShowView){
        // showTitleIcon also chooses the layout: with the icon, padding is 16dp on start, top and
        // end; without it, 2dp start, 6dp top and 0dp end.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(colorResource(id = R.color.bg_Color_FF_25))
                .padding(start = if (showTitleIcon) 16.dp else 2.dp, top = if (showTitleIcon) 16.dp else 6.dp, end = if (showTitleIcon) 16.dp else 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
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
                if(showTitleIcon){
                    Image(
                        painter = painterResource(id = R.drawable.icon_auto_grab_tip),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .width(14.dp)
                            .height(14.dp)
                            .clickable {
                                // The tip icon reports type 2, so callers can tell it apart from
                                // the switch (type 1). Nothing is reported when itemClick is null.
                                itemClick?.invoke(2)
                            }
                    )
                }
                // The recommend flag is only an image and does not respond to clicks.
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
                // The switch reports type 1 to itemClick. Its ripple is turned off (indication =
                // null), so only the open or closed drawable changes on tap.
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
            // The 63dp end padding keeps the description out of the space under the switch, which
            // is 48dp wide.
            Text(
                text = desc,
                modifier = Modifier.padding(top = if(showTitleIcon) 4.dp else 0.dp, end = 63.dp),
                color = colorResource(id = R.color.text_Color_999999),
                fontSize = 14.sp,
            )
            // The bottom divider, with 20dp above it, is drawn only in the titled layout.
            if(showTitleIcon){
                Divider(
                    modifier = Modifier.padding(top = 20.dp).height(0.5.dp),
                    color = colorResource(id = R.color.bg_Line_DDDDDD)
                )
            }
        }
    }
}
