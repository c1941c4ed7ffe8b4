/*
 * Renders a scrollable screen for picking one RoleType from a caller-supplied list. The screen has
 * a back button, a heading row with a small outlined tag, and then one bordered card for each
 * entry. Data comes in only through roleList and goes out only through the two callbacks, and the
 * screen keeps no selection state of its own. Each card shows the entry's title, its desc and note
 * joined together, a join button that reports the entry, and an icon that Coil loads from the
 * entry's icon value. previewRoleSelection fills a list with two sample entries and renders the
 * screen with no-op callbacks.
 */
package com.milanix.beltanex.worker.view

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.ImagePainter
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.dradevio.main.login.R

/**
 * Reads roleList by size and index while composing. An empty list still shows the back button and
 * the heading, but no cards. backClick runs on a tap of the back area, and itemClick runs on a tap
 * of a card's join button.
 */
@Composable
fun RoleSelectionScreen(backClick:() -> Unit, roleList: MutableList<RoleType>, itemClick: (RoleType) -> Unit) {

    Column(
        modifier = Modifier
            .fillMaxHeight()
            .background(colorResource(id = R.color.bg_Color_FFFFFF))
    ) {
        // The interaction source is remembered so the same instance survives recomposition. With
        // indication = null, tapping shows no ripple or other press feedback.
        val backlInteractionSource = remember { MutableInteractionSource() }
        // The tap target is a 45dp square around a 15dp arrow, so the clickable area is three
        // times the icon's width and height.
        Box(
            modifier = Modifier
                .height(45.dp)
                .width(45.dp)
                .clickable(
                    indication = null,
                    interactionSource = backlInteractionSource
                ) {
                    backClick?.invoke()
                },
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_feedback_back),
                contentDescription = "返回箭头",
                modifier = Modifier
                    .width(15.dp)
                    .height(15.dp)
            )
        }
        // The heading row holds the bold heading text, followed by an outlined tag. The tag's 15dp
        // corner radius rounds its short ends into a pill shape.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    start = 16.dp,
                    top = 11.dp,
                    end = 16.dp,
                    bottom = 10.dp,
                )
        ) {
            Text(
                text = "请选择以下服务类型",
                fontWeight = FontWeight.Bold,
                fontSize = 20.sp,
                color = colorResource(id = R.color.text_Color_000000)
            )
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .border(
                        border = BorderStroke(
                            0.5.dp,
                            color = colorResource(id = R.color.bg_Color_CCCCCC)
                        ),
                        shape = RoundedCornerShape(15.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "可灵活选择",
                    fontSize = 12.sp,
                    modifier = Modifier.padding(start = 8.dp, end = 8.dp, top = 3.dp, bottom = 3.dp),
                    color = colorResource(id = R.color.text_Color_666666)
                )
            }
        }
        // LazyColumn composes only the cards that are on screen. The bottom padding keeps the last
        // card clear of the screen edge.
        LazyColumn(
            modifier = Modifier
                .padding(
                    bottom = 8.dp,
                )
        ) {
            // items passes each index from 0 to size - 1. run makes the entry the receiver, so
            // title, desc, note and icon below are read from that entry.
            items(roleList.size) {
                roleList.get(it).run {
                    // Each item slot remembers its own interaction source for its join button.
                    val itemInteractionSource = remember { MutableInteractionSource() }
                    // The text column takes all width left over through weight(1f). The join
                    // button and the 100dp image sit to its right at their own fixed sizes.
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp, top = 10.dp)
                            .fillMaxWidth()
                            .wrapContentHeight()
                            .border(
                                BorderStroke(0.5.dp, color = colorResource(id = R.color.bg_Color_E5E5E5)),
                                shape = RoundedCornerShape(8.dp)
                            )
                    ) {
                        Column(
                            modifier = Modifier
                                .padding(14.dp)
                                .weight(1f)
                        ) {
                            Text(
                                text = title,
                                fontWeight = FontWeight.Bold,
                                fontSize = 16.sp,
                                color = colorResource(id = R.color.text_Color_333333)
                            )
                            // desc and note are appended with no separator between them, and the
                            // result is cut off with an ellipsis after two lines.
                            Text(
                                text = desc + note,
                                modifier = Modifier.padding(top = 4.dp),
                                fontSize = 14.sp,
                                color = colorResource(id = R.color.text_Color_999999),
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis
                            )
                        }
                        // Only this outlined button is clickable, not the whole card. A tap here
                        // reports the card's entry to itemClick.
                        Box(
                            modifier = Modifier
                                .padding(top = 14.dp)
                                .wrapContentWidth()
                                .wrapContentHeight()
                                .border(
                                    border = BorderStroke(
                                        0.5.dp,
                                        color = colorResource(id = R.color.color_FF6900)
                                    ),
                                    shape = RoundedCornerShape(4.dp)
                                )
                                .clickable(
                                    indication = null,
                                    interactionSource = itemInteractionSource
                                ) {
                                    // this@run refers to the RoleType receiver from run, not to
                                    // the Box scope, so the callback gets the entry itself.
                                    itemClick?.invoke(this@run)
                                },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "立即加入",
                                fontSize = 12.sp,
                                modifier = Modifier.padding(start = 10.dp, end = 10.dp, top = 4.dp, bottom = 4.dp),
                                color = colorResource(id = R.color.text_Color_FF6900)
                            )
                        }

                        // The loader comes from the composition local, so a caller can supply a
                        // different Coil ImageLoader through a provider above this screen.
                        val imageLoader = LocalImageLoader.current

                        // The request loads icon, and the same drawable serves as the placeholder
                        // while loading and as the image on error. crossfade animates the swap
                        // from placeholder to result. The transformation rounds all four corners
                        // by 8 pixels on the decoded bitmap rather than in dp.
                        val image = rememberImagePainter(
                            ImageRequest
                                .Builder(LocalContext.current)
                                .data(icon)
                                .placeholder(R.drawable.icon)
                                .error(R.drawable.icon)
                                .crossfade(true)
                                .transformations(
                                    RoundedCornersTransformation(8f, 8f, 8f, 8f)
                                )
                                .build(),
                            imageLoader,
                            ImagePainter.ExecuteCallback.Default
                        )

                        // Draws the image at a fixed 100dp square, offset 16dp from the card's top
                        // and right edge, with an empty content description.
                        Image(
                            painter = image,
                            contentDescription = "",
                            modifier = Modifier
                                .padding(
                                    top = 16.dp,
                                    end = 16.dp
                                )
                                .width(100.dp)
                                .height(100.dp)
                        )
                    }

                }
            }
        }
    }
}

/**
 * Builds two RoleType entries with types 10 and 20 and renders the real screen with callbacks that
 * do nothing, so the layout can be viewed without live data.
 */
@Composable
fun previewRoleSelection() {

    val roleList = mutableListOf<RoleType>()
    roleList.add(RoleType(title = "跑腿服务", desc = "帮买、帮送、帮取、帮排队等即时配送服务", note = "（20-45岁）", icon = "", type = 10))
    roleList.add(RoleType(title = "家政服务", desc = "提供家庭保洁、家电清洗等家政服务", note = "（18-55岁）", icon = "", type = 20))
    RoleSelectionScreen(backClick = {}, roleList = roleList, itemClick = {})
}
