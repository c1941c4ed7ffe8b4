/*
 * Builds the purchase-voucher screen, where the user attaches photos, optionally enters the goods
 * fee and submits. Content stacks a title bar, a warning banner, a row of picture tiles, an
 * optional price field and a submit button. Every user action goes to one nullable
 * SgbActionListener: onCancel for back, onResult and onFail for tile taps and removals,
 * showMessage for the current price text, and onComplete for submit. The caller owns the picture
 * list and the canSubmit flag. The price text lives inside PriceInput and changes only through
 * filterPriceInput.
 */
package com.dradevio.sendgetbuy.view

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.rememberImagePainter
import coil.transform.RoundedCornersTransformation
import com.dradevio.order.bean.GoodsMoneyLimit
import com.dradevio.send.R
import com.dradevio.uicore.view.ColoredTitleBar
import java.io.File
import java.util.regex.Pattern

/**
 * Shows the goods-fee heading and hint above a numeric field. Its text is kept with
 * rememberSaveable, so it survives configuration changes, and every edit passes through
 * filterPriceInput.
 */
@Composable
fun PriceInput(clickListener: SgbActionListener?) {
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 37.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "请输入商品费",
            style = TextStyle(
                color = colorResource(R.color.text_Color_333333), fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = "请保证填写费用与购买凭证一致，用户确认后将在线为您支付",
            modifier = Modifier.padding(top = 8.dp),
            style = TextStyle(
                color = colorResource(R.color.text_Color_999999),
                fontSize = 15.sp,
                lineHeight = 24.sp
            )
        )

        val text = rememberSaveable { mutableStateOf("") }
        // This runs on every recomposition of the column, not only after edits, so the listener
        // receives the current amount each time, starting with "" on first display.
        clickListener?.showMessage(text.value)
        Box(
            modifier = Modifier
                .padding(top = 13.dp)
                .background(
                    colorResource(R.color.bg_Color_F7F7F7),
                    RoundedCornerShape(4.dp)
                )
                .fillMaxWidth()
                .wrapContentHeight(), contentAlignment = Alignment.CenterStart,
        ) {
            //商品费是 ¥+金额
            Image(
                painter = painterResource(R.drawable.icon_doller_goods_money),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 12.dp, top = 2.dp)
                    .width(12.dp)
                    .height(16.dp)
            )
            // Input is trimmed before it is filtered; when filterPriceInput rejects the new
            // string, text keeps its old value and the field shows the keystroke as refused.
            TextField(
                value = text.value,
                onValueChange = { value ->
                    filterPriceInput(clickListener, text, value.trim())
                },
                modifier = Modifier
                    .padding(
                        start = 15.dp
                    )
                    .wrapContentWidth()
                    .wrapContentHeight(),
                textStyle = TextStyle(
                    color = colorResource(R.color.text_Color_333333),
                    fontSize = 22.sp
                ),
                placeholder = AmountInputComposables.composableLambda,
                keyboardOptions = KeyboardOptions(
                    autoCorrect = false,
                    keyboardType = KeyboardType.Number
                ),
                singleLine = true,
                colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = Color.Transparent,
                    cursorColor = Color(0xFFFF8B03),
                    disabledIndicatorColor = Color.Transparent,
                    errorIndicatorColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent
                ),
            )
        }
    }
}

/**
 * Stores nextString in text only when it is empty or a well-formed amount, then reports text.value
 * to the listener whether the edit was accepted or not.
 */
fun filterPriceInput(
    listener: SgbActionListener?,
    text: MutableState<String>,
    nextString: String
) {
    if (nextString.isNotEmpty()) {
        // 金额格式：整数部分不以0开头（或为0），最多两位小数
        val pattern: Pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$")
        val matcher = pattern.matcher(nextString)
        // For example, "0", "12", "0." and "12.34" match and replace the text; "012", "1.234",
        // ".5" and "1,5" fail, leaving the previous value unchanged.
        if (matcher.matches()) {
            text.value = nextString
        }
    } else {
        // An empty string skips the pattern, so clearing the field is always accepted.
        text.value = ""
    }
    // This runs after both branches, so a rejected edit sends the unchanged old value again.
    listener?.showMessage(text.value)
}

/**
 * Draws one square picture tile with an optional close badge and reports taps on either part
 * through the listener.
 */
@Composable
fun PictureItem(
    clickListener: SgbActionListener?,
    index: Int,
    picturePath: String
) {
    // The path "add" marks the placeholder tile; any other string is loaded as a local file path.
    val hasPicturePath = picturePath != "add"
    val configuration = LocalConfiguration.current

    //计算一个item的宽度，屏幕宽度减去左右边距和2个item间距，整除3
    val width = ((configuration.screenWidthDp - 53) / 3).dp
    // Every tile after the first gets a 10.5 dp start gap, which matches the sum in the width: 16
    // + 16 + 10.5 + 10.5 = 53. On a 360 dp screen each tile is (360 - 53) / 3 = 102 dp after
    // integer division.
    val itemStartDp = if (index == 0) 0.dp else 10.5.dp
    ConstraintLayout {
        val (ivClose, pictureView) = createRefs()
        val paint = if (!hasPicturePath) {
            painterResource(R.drawable.icon_no_sign_up_picture)
        } else {
            // Coil loads the file and rounds all four corners by 8; the placeholder uses a plain
            // drawable resource instead.
            rememberImagePainter(File(picturePath)) {
                transformations(RoundedCornersTransformation(8f, 8f, 8f, 8f))
            }
        }
        Image(
            painter = paint,
            contentDescription = null,
            modifier = Modifier
                .padding(start = itemStartDp)
                .clickable(
                    indication = null,
                    interactionSource = remember { MutableInteractionSource() }
                ) {
                    // Tapping the tile sends its index and path, and the placeholder tile sends
                    // "add" as its path.
                    clickListener?.onResult(index, picturePath)
                }
                .height(width)
                .width(width)
                .constrainAs(pictureView) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
        )
        // The close badge appears only on real pictures, never on the placeholder.
        if (hasPicturePath) {
            Image(
                painter = painterResource(R.drawable.icon_no_sign_close),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(ivClose) {
                        // The badge is linked to the picture's top and end edges, so it overlaps
                        // the tile's upper-right corner.
                        end.linkTo(pictureView.end)
                        top.linkTo(pictureView.top)
                    }
                    .width(22.dp)
                    .height(22.dp)
                    .clickable(
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() }
                    ) {
                        // Removal is only reported through onFail with the same index and path;
                        // this composable never changes the list itself.
                        clickListener?.onFail(index, picturePath)
                    }
            )
        }

    }
}

/**
 * Creates its state without remember, which is why the lint warning is suppressed. Each
 * composition builds a fresh list that holds only the "add" placeholder and passes a null
 * listener.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun Preview() {
    val list = mutableStateListOf<String>()
    list.add("add")
    // Setting showConfirmGoodsMoney to 0 keeps PriceInput hidden in this preview.
    val goodsMoneyLimit = GoodsMoneyLimit().apply { showConfirmGoodsMoney = 0 }
    Content(pictures = list, goodsMoneyLimit, mutableStateOf(false), null)
}

/**
 * Full-width 44 dp button. canSubmit only chooses between the orange and grey backgrounds; the
 * click handler calls onComplete without reading it.
 */
@Composable
fun SubmitButton(
    clickListener: SgbActionListener?,
    canSubmit: Boolean
) {
    Box(
        modifier = Modifier
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() }
            ) {
                clickListener?.onComplete()
            }
            .padding(start = 12.dp, end = 12.dp, bottom = 12.dp)
            .clip(RoundedCornerShape(4.dp))
            .height(44.dp)
            .fillMaxWidth(), contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .fillMaxWidth()
                .background(
                    colorResource(
                        if (canSubmit) R.color.bg_Color_FF8B03 else R.color.bg_Color_CCCCCC
                    )
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "提交",
                style = TextStyle(
                    color = colorResource(R.color.text_Color_FFFFFF), fontSize = 18.sp
                ),
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun Content(
    pictures: List<String>,
    sureGoodsBean: GoodsMoneyLimit?,
    canSubmit: MutableState<Boolean>,
    listener: SgbActionListener?
) {
    // Only the section below the title bar scrolls; the title bar itself stays fixed.
    Column(
        verticalArrangement = Arrangement.Top
    ) {
        ColoredTitleBar(
            "购买凭证",
            {
                // The title bar's back action reports cancellation and does nothing else here.
                listener?.onCancel()
            }
        )

        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .background(colorResource(R.color.page_bg_white))
                .fillMaxWidth()
                .fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With a null sureGoodsBean, run is skipped, so only the title bar and an empty scroll
            // area appear. Inside the block, showConfirmGoodsMoney is read from the bean as
            // receiver.
            sureGoodsBean?.run {
                FakeVoucherWarning()
                PictureRow(listener, pictures)
                // Only the value 1 shows the price field; 0, as in Preview, or any other value
                // hides it.
                if (showConfirmGoodsMoney == 1) {
                    PriceInput(listener)
                }
                Spacer(modifier = Modifier.height(50.dp).width(0.dp))
                // Reading canSubmit.value here means a change in the caller's state recomposes the
                // button with the new colour.
                SubmitButton(clickListener = listener, canSubmit.value)
            }
        }
    }
}

/**
 * Shows the photo heading and instructions, followed by one PictureItem per list entry in a
 * horizontally scrolling row.
 */
@Composable
fun PictureRow(listener: SgbActionListener?, pictureList: List<String>?) {
    Column(
        modifier = Modifier.padding(start = 16.dp, top = 19.dp, end = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "请拍摄照片",
            style = TextStyle(
                color = colorResource(R.color.text_Color_333333), fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Text(
            text = "请拍摄购买的商品、小票(购买凭证)以及门店门头照片，三张图片都必须上传，无小票时可上传支付截图",
            modifier = Modifier.padding(top = 8.dp),
            style = TextStyle(
                color = colorResource(R.color.text_Color_999999),
                fontSize = 15.sp,
                lineHeight = 24.sp
            )
        )
        LazyRow(modifier = Modifier.padding(top = 17.dp)) {
            // The non-null assertion makes a null pictureList throw NullPointerException, so
            // callers must pass a list. The entry index is passed along, so tiles report their
            // position.
            itemsIndexed(pictureList!!) { index, item ->
                PictureItem(
                    listener,
                    index = index,
                    picturePath = item,
                )
            }
        }
    }
}

/**
 * Fixed 36 dp tinted banner with a small icon and a line warning that supplying false purchase
 * vouchers carries legal liability. It takes no parameters and reports no events.
 */
@Composable
fun FakeVoucherWarning() {
    Box(
        modifier = Modifier
            .background(colorResource(R.color.color_1AFF6900))
            .padding(start = 16.dp)
            .height(36.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.icon_sure_goods_money_hint),
                contentDescription = null,
                modifier = Modifier.width(12.dp).height(12.dp)
            )
            Text(
                text = "提供虚假购物凭证的，将承担相关法律责任",
                modifier = Modifier.padding(start = 6.dp),
                style = TextStyle(
                    color = colorResource(R.color.text_Color_FF8B03),
                    fontSize = 14.sp
                )
            )
        }
    }
}
