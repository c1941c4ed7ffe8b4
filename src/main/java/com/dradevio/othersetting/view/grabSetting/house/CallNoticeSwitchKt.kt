/*
 * Draws one settings block with a bold title, an on/off switch image and a grey hint line below
 * it. The switch image is picked from isOpen, and a tap on it calls itemClick with 1. The
 * composable keeps no state of its own, so the caller must change isOpen and recompose for the
 * switch to flip.
 */
package com.dradevio.othersetting.view.grabSetting.house

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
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
 * Renders the open state with a null handler, so tapping the switch here does nothing.
 */
@Composable
private fun previewSwitch(){
    callNoticeSwitch(true, null)
}
/*
* 来接单是否电话通知
* */
@Composable
fun callNoticeSwitch(isOpen:Boolean, itemClick:((Int) -> Unit)?){
    // The background comes before padding in the chain, so the colour also fills the 16 and 20 dp
    // padded margins.
    Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .background(colorResource(R.color.bg_Color_FF_25))
                .padding(
                        bottom = 20.dp,
                        start = 16.dp,
                        end = 16.dp,
                        top = 16.dp
                ),
    ){
        Row (
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .align(Alignment.Start),
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                "是否接受电话通知",
                color = colorResource(R.color.text_Color_333333),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            // A weight of 1f takes all the leftover row width, which pushes the switch image to
            // the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // This picks only which drawable is shown; nothing here toggles isOpen.
            val switchImage = if(isOpen){
                R.drawable.orange_switch_open
            }else{
                R.drawable.orange_switch_close
            }
            // With indication set to null, a tap shows no ripple. The tap always passes 1 whatever
            // the current state, and the safe call makes it a no-op when itemClick is null.
            Image(
                painterResource(switchImage),
                "",
                modifier = Modifier
                    .width(48.dp)
                    .height(28.dp)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null,
                        onClick = {
                            itemClick?.invoke(1)
                        }),
                alignment = Alignment.CenterEnd
            )
        }


        // The 63 dp end padding makes the hint wrap short of the block's right edge.
        Text(
            "开启电话通知，在平台爆单时会第一时间通知您",
            modifier = Modifier.padding(top = 5.5.dp, end = 63.dp),
            color = colorResource(R.color.text_Color_999999),
            fontSize = 14.sp
        )
    }
}
