/*
 * Builds the Compose screen for picking an address on a Baidu map and setting a distance range
 * around it. ChooseAddressPanel stacks a map area over a bottom card. The map area holds MapLayer,
 * which wraps a ComposeMapView, with TopBackBar drawn on top of it. All pieces read one shared
 * ChooseAddressBean whose state holders drive recomposition. The screen changes nothing in the
 * bean except the isUpdate flag, which the map's update step clears. User actions go out through
 * the callbacks. Map changes are requested by setting mapUpdateType and then setting isUpdate to
 * true, which MapLayer applies once and then resets.
 */
package com.dradevio.homecompose.view

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.baidu.mapapi.model.LatLng
import com.dradevio.homecompose.R
import com.dradevio.homecompose.bean.ChooseAddressBean
import utils.logger.Logger

/**
 * Bottom card with three parts: the address row, the range row that calls rangeClick, and the save
 * button that calls saveClick. Reading centerAddress.value and rangValue.value here makes the card
 * recompose when either changes. Every click area passes indication = null, so taps show no
 * ripple.
 */
@Composable
fun ChooseAddressCard(
    chooseAddressBean: ChooseAddressBean,
    rangeClick :() -> Unit,
    saveClick :() -> Unit
) {
    // The negative offset moves the card 15dp up over the bottom of the map without changing its
    // measured height.
    Column(
        modifier = Modifier
            .offset( y = (-15).dp)
    ) {
        ShadowBackground()
        // Shifted a further 10dp up so the white rounded top sits over the lower part of the
        // shadow image.
        Column(
            modifier = Modifier
                .offset( y = (-10).dp)
                .background(
                    color = colorResource(id = R.color.bg_Color_FFFFFF),
                    shape = RoundedCornerShape(
                        topStart = 8.dp,
                        topEnd = 8.dp
                    )
                )
                .wrapContentHeight()
                .padding(
                    start = 16.dp,
                    top = 10.dp,
                    end = 16.dp,
                    bottom = 16.dp,
                )
                .fillMaxWidth()
        ) {
            Row(
                modifier = Modifier
                    .height(60.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "定向地址",
                    color = colorResource(id = R.color.text_Color_333333),
                    fontSize = 16.sp
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
                // An empty address means the map center could not be resolved, so the row shows a
                // red fallback message in place of a blank value.
                var text = chooseAddressBean.centerAddress.value
                var color = colorResource(id = R.color.text_Color_666666)
                if(text.isEmpty()){
                    color = colorResource(id = R.color.color_FF3826)
                    text = "定位点获取失败，请重新选择位置"
                }
                // Limited to one line and ellipsized, because the Spacer's weight leaves this text
                // whatever width is left after the label.
                Text(
                    modifier = Modifier
                        .padding(start = 30.dp),
                    text = text,
                    color = color,
                    fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            LineDivider()
            val interactionSource = remember { MutableInteractionSource() }
            Row(
                modifier = Modifier
                    .height(60.dp)
                    .clickable(
                        interactionSource =interactionSource,
                        indication = null
                    ){
                        rangeClick.invoke()
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "接单范围",
                    color = colorResource(id = R.color.text_Color_333333),
                    fontSize = 16.sp
                )
                Spacer(
                    modifier = Modifier
                        .weight(1f)
                )
                // Shows the integer range with a kilometre suffix; for example a rangValue of 5
                // shows as "5公里".
                Text(
                    text = chooseAddressBean.rangValue.value.toString()+"公里",
                    color = colorResource(id = R.color.text_Color_666666),
                    fontSize = 16.sp
                )
                Image(
                    painter = painterResource(
                        id = R.drawable.icon_right_arrow,
                    ),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .wrapContentHeight()
                        .wrapContentWidth(),
                )
            }
            LineDivider()
            Row(
                modifier = Modifier
                    .padding(top = 13.dp)
                    .offset(y = 14.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "地址或范围每天只能修改",
                    color = colorResource(id = R.color.text_Color_666666),
                    fontSize = 14.sp,
                )
                // directedOrderDayModifyNums is a plain field rather than state, so a change to it
                // appears only when the card recomposes for some other reason.
                Text(
                    text = chooseAddressBean.directedOrderDayModifyNums.toString()+"次",
                    color = colorResource(id = R.color.text_Color_FF6900),
                    fontSize = 14.sp,
                )
            }
            // A separate interaction source for the save button, so its press state is kept apart
            // from the range row's.
            val interactionSource2 = remember { MutableInteractionSource() }
            // The offset moves the button 30dp down visually but does not add to the Column's
            // measured height.
            Box(
                modifier =Modifier
                    .offset(y = 30.dp)
                    .height(44.dp)
                    .fillMaxWidth()
                    .clickable (
                        interactionSource = interactionSource2,
                        indication = null
                    ){
                        saveClick.invoke()
                    } .background(
                        color = colorResource(id = R.color.bg_Color_FF8B03),
                        shape = RoundedCornerShape(4.dp)
                    ),
                    contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "保存",
                    color = colorResource(id = R.color.text_Color_FFFFFF),
                    fontSize = 18.sp,
                )
            }
        }
    }
}

/**
 * Top-level screen layout. The Column measures the card first, and the Box's weight(1f) then gives
 * the map everything that is left.
 */
@Composable
fun ChooseAddressPanel(
    chooseAddressBean: ChooseAddressBean,
    callBack: (LatLng) -> Unit,
    backClick: () -> Unit,
    locationClick: () -> Unit,
    rangeClick :() -> Unit,
    saveClick :() -> Unit,
) {
    Column(
        modifier = Modifier
            .background(colorResource(R.color.bg_Color_FFFFFF))
    ) {
        // height(0.dp) together with weight(1f) means the Box's height comes only from the
        // leftover space, not from its content.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(0.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            // Drawn first so that TopBackBar, declared after it in the same Box, sits over the
            // map.
            MapLayer(
                chooseAddressBean,
                callBack = callBack,
                locationClick = locationClick
            )
            TopBackBar(
                chooseAddressBean,
                backClick = backClick
            )
        }
        ChooseAddressCard(
            chooseAddressBean,
            rangeClick = rangeClick,
            saveClick = saveClick
        )
    }
}

/**
 * A 0.5dp full-width line between the card rows.
 */
@Composable
fun LineDivider() {
    Spacer(
        modifier = Modifier
            .background(colorResource(R.color.bg_Line_E5E5E5))
            .height(0.5.dp)
            .fillMaxWidth()
    )
}

/**
 * Hosts the native map view, a center pin and a my-location button. The factory runs once, when
 * the view is created, and binds the bean and callBack to it. Later changes reach the view only
 * through the update block.
 */
@Composable
fun MapLayer(
    chooseAddressBean: ChooseAddressBean,
    callBack: (LatLng) -> Unit,
    locationClick: () -> Unit,
) {
    ConstraintLayout {
        // locationRef is unused by nothing else here and only places the location button. pinRef
        // places the pin over the map.
        val (mapRef, locationRef,pinRef) = createRefs()

        // A guideline at half the height. The pin's bottom is attached to it, so the pin's tip
        // marks the vertical center of the map.
        val guideline = createGuidelineFromTop(0.5f)

        // update runs after creation and again whenever state it read last time changes, so
        // reading isUpdate.value subscribes it to that flag.
        AndroidView(
            factory = { context ->
                ComposeMapView(context).apply {
                    this.bindChooseAddress(
                        chooseAddressBean,
                        callBack = callBack
                    )
                }
            },
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .constrainAs(mapRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                },
            update = { view ->
                Logger.verbose( "finals==update")
                if (chooseAddressBean.isUpdate.value) {
                    // mapUpdateType is a plain field. It must be set before isUpdate is set to
                    // true, because the update block reads it only when the flag changes. Type 1
                    // moves the view to mCurrentLatLng, type 2 redraws the range circle, and any
                    // other value just clears the flag.
                    if (chooseAddressBean.mapUpdateType == 1) {
                        view.onPointPicked(chooseAddressBean.mCurrentLatLng)
                    } else if (chooseAddressBean.mapUpdateType == 2) {
                        view.setCircleRange(chooseAddressBean.rangValue.value)
                    }
                    // Clearing the flag stops the same change from being applied again on the next
                    // recomposition. A caller has to set it back to true to request another
                    // change.
                    chooseAddressBean.isUpdate.value = false
                }
            }
        )
        Image(
            painter = painterResource(id = R.drawable.icon_choose_address),
            contentDescription = "",
            alignment = Alignment.Center,
            modifier = Modifier
                .wrapContentHeight()
                .wrapContentWidth()
                .constrainAs(pinRef) {
                    bottom.linkTo(guideline)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }

        )
        val interactionSource2 = remember { MutableInteractionSource() }
        // The click is disabled while locationState is true, which blocks repeated location
        // requests until the bean clears that state.
        Image(
            painter = painterResource(id = R.drawable.icon_my_location),
            contentDescription = "",
            modifier = Modifier
                .width(44.dp)
                .height(44.dp)
                .constrainAs(locationRef) {
                    bottom.linkTo(parent.bottom, margin = 22.dp)
                    start.linkTo(parent.start, margin = 10.dp)
                }
                .clickable(
                    enabled = !chooseAddressBean.locationState.value,
                    interactionSource = interactionSource2,
                    indication = null
                ){
                    locationClick.invoke()
                }
        )
    }
}

/**
 * The states are created without remember, which lint would flag, so the suppression is needed. An
 * empty centerAddress makes the card show its red fallback text, and rangValue 5 shows as 5 km.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun Preview(){
    ChooseAddressPanel(
        ChooseAddressBean(
           mCurrentLatLng = LatLng(0.0,0.0),
            locationState = mutableStateOf(false),
            centerLatLng = LatLng(0.0,0.0),
            centerAddress = mutableStateOf(""),
            mapUpdateType = 1,
            rangValue =mutableStateOf(5) ,
            isUpdate = mutableStateOf(false),
            stateBarHeight = 40,
            directedOrderDayModifyNums= 3
        ),
        callBack = {

        },
        backClick = {

        },
        locationClick = {

        },
        rangeClick = {

        },
        saveClick = {

        }
    )
}

/**
 * A bar covering the status-bar height plus 44dp. With stateBarHeight 40 it is 84dp tall. Its
 * gradient runs from a mostly opaque white at the top to a color whose alpha byte is zero, so the
 * bar fades into the map below.
 */
@Composable
fun TopBackBar(
    chooseAddressBean: ChooseAddressBean,
    backClick: () -> Unit
) {
    Box(
        modifier = Modifier
            .height((chooseAddressBean.stateBarHeight+44).dp)
            .fillMaxWidth()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(0xF2FFFFFF),
                        Color(0xFFFFFF),
                    ),
                    tileMode = TileMode.Decal
                )
            ),
        contentAlignment = Alignment.TopStart
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        // The top padding of stateBarHeight + 11 centers the 22dp icon in the 44dp band. With a
        // height of 40, the icon spans 51 to 73dp and the band spans 40 to 84dp, so both centers
        // are at 62dp.
        Image(
            painter = painterResource(id = R.drawable.icon_order_top_back),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 16.dp, top = (chooseAddressBean.stateBarHeight+11).dp)
                .width(22.dp)
                .height(22.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                ) {
                    backClick.invoke()
                }
        )
    }
}

/**
 * With FillWidth the image scales to the full width and its height follows the image's aspect
 * ratio. It is drawn bottom-aligned so the card below can overlap its lower part.
 */
@Composable
fun ShadowBackground() {
    Image(
        painter = painterResource(R.drawable.my_address_shadow_bg),
        contentDescription = "",
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        alignment = Alignment.BottomCenter,
        contentScale = ContentScale.FillWidth
    )
}
