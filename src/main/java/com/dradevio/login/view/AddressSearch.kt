/*
 * Builds a Compose screen for picking an address within a fixed city. Each edit to the input goes
 * both into local text state and into a caller-owned MutableLiveData. The caller is expected to
 * run the search from that keyword and write results into the MutableState list the screen reads,
 * which triggers recomposition. AddressSearchScreen lays out a title bar, the city label, the
 * input, a hint and a lazy list of AddressItem rows. Tapping a row hands its NearbyPlace to the
 * optional callback. AddressSearchPreview feeds sample data with no callback.
 */
package com.dradevio.login.view

import android.annotation.SuppressLint
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.dradevio.main.login.R
import com.dradevio.poi.NearbyPlace
import com.dradevio.uicore.view.ColoredTitleBar
import com.dradevio.uicore.view.DecoratedTextField
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack

/**
 * The state is built without remember, with the matching lint warnings suppressed, so it is
 * recreated on every recomposition; the preview only shows fixed sample data.
 */
@SuppressLint("UnrememberedMutableState", "MutableCollectionMutableState")
@Composable
fun AddressSearchPreview() {
    val state = mutableStateOf<List<NearbyPlace>>(mutableListOf())
    val items = mutableListOf<NearbyPlace>()
    // Five identical sample places, enough to show several rows and their dividers.
    repeat(5) {
        items.add(NearbyPlace().apply {
            this.name = "示例广场"
            this.address = "示例新区示例小区100号"
        })
    }
    state.value = items
    val keyWords = MutableLiveData<String>("")
    // A null itemClick leaves every row inert in the preview.
    AddressSearchScreen({}, "郑州", state, keyWords, null)
}

/**
 * keyWords is only written here, never read, and results arrive only through addressList.value, so
 * search logic must live with the caller.
 */
@Composable
fun AddressSearchScreen(
    backClick: () -> Unit, limitCity: String,
    addressList: MutableState<List<NearbyPlace>>,
    keyWords: MutableLiveData<String>,
    itemClick: BaseWithParaCallBack<NearbyPlace>?,
) {
    // Remembered so typed text survives recomposition; it always starts empty and is not seeded
    // from keyWords.
    val inputValue = remember {
        mutableStateOf("")
    }
    Column() {
        // The back arrow only forwards to backClick; this screen does no navigation itself.
        ColoredTitleBar(title = "常驻地址", leftClick = { backClick.invoke() })
        Column(
            modifier = Modifier
                .background(
                    colorResource(id = R.color.bg_Color_FFFFFF)
                )
                .padding(start = 12.dp, end = 12.dp)
        ) {
            Row(
                modifier = Modifier.padding(top = 5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = limitCity, style = TextStyle(
                        color = colorResource(id = R.color.text_Color_666666),
                        fontSize = 18.sp
                    )
                )
                // Every keystroke is forwarded with no debounce: typing "a" then "b" sets keyWords
                // to "a" and then "ab".
                DecoratedTextField(
                    value = inputValue.value,
                    onValueChange = { newValue ->
                        inputValue.value = newValue
                        keyWords.value = newValue
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                        .background(
                            color = colorResource(id = R.color.bg_Color_F7F7F7),
                            shape = RoundedCornerShape(4.dp)
                        ),
                    textStyle = TextStyle(
                        color = colorResource(id = R.color.text_Color_333333),
                        fontSize = 16.sp
                    ), placeholder = "请输入地址关键字",
                    placeholderStyle = TextStyle(
                        color = colorResource(id = R.color.text_Color_CCCCCC), fontSize = 16.sp
                    ),
                    singleLine = true,
                    selfMaxLines = 100,
                    cursor = SolidColor(colorResource(id = R.color.text_Color_FF6900))
                )
            }

            // The hint shows while there are no results, for example before any search or after
            // one that finds nothing, and disappears once the list holds at least one place.
            if (addressList.value.isNullOrEmpty()) {
                Text(
                    text = "温馨提示：推荐选择住址附近或者熟悉的地点接单",
                    modifier = Modifier.padding(top = 5.dp, bottom = 5.dp),
                    style = TextStyle(
                        color = colorResource(id = R.color.text_Color_666666),
                        fontSize = 12.sp
                    )
                )
            }

            LazyColumn() {
                // No key is given, so rows are identified by position in the list.
                items(addressList.value) { item ->
                    AddressItem(item = item, itemClick)
                }
            }
        }
    }
}

@Composable
fun AddressItem(item: NearbyPlace, itemClick: BaseWithParaCallBack<NearbyPlace>?) {
    Column(
        modifier = Modifier.clickable {
            // With a null callback the click still registers but does nothing.
            itemClick?.WithParaCallBack(item)
        }
    ) {
        Text(
            text = item.name,
            modifier = Modifier.padding(top = 10.dp),
            style = TextStyle(
                color = colorResource(id = R.color.text_Color_333333),
                fontSize = 16.sp
            )
        )
        Text(
            text = item.address,
            style = TextStyle(
                color = colorResource(id = R.color.text_Color_CCCCCC),
                fontSize = 14.sp
            )
        )
        // The divider under each row, including the last, separates entries.
        Divider(
            modifier = Modifier.padding(top = 10.dp),
            color = colorResource(id = R.color.bg_Line_DDDDDD),
            thickness = 0.5.dp
        )
    }
}
