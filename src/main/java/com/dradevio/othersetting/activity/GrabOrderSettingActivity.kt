/*
 * Shows the order-taking settings screen as a Compose layout driven by one OtherSettingViewModel.
 * onCreate creates that object before the UI is composed. OrderSettingScreen reads its values to
 * decide which rows appear and how they look, and sends every click back to its methods. Activity
 * results and destruction are forwarded to the same object, so it owns whatever follows those
 * events. OrderSettingPreview lays out the same rows from fixed sample data with no click
 * handlers.
 */
package com.dradevio.othersetting.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.othersetting.R
import com.dradevio.othersetting.bean.MenuItem
import com.dradevio.othersetting.bean.ResultBean
import com.dradevio.othersetting.process.OtherSettingViewModel
import com.dradevio.othersetting.view.grabSetting.AddressSwitchItem
import com.dradevio.othersetting.view.grabSetting.GrabSettingItems
import com.dradevio.othersetting.view.grabSetting.GrabSettingSection
import com.dradevio.othersetting.view.grabSetting.ResultRow
import com.dradevio.othersetting.view.grabSetting.SettingItem
import com.dradevio.othersetting.view.grabSetting.ToolGrid
import com.dradevio.uicore.view.ColoredTitleBar
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/othersetting/mode_setting")
class GrabOrderSettingActivity : BaseActivity() {
    /**
     * Set once in onCreate; every composable lambda and lifecycle override reads it, so touching
     * it before onCreate would throw for an uninitialized lateinit.
     */
    private lateinit var process: OtherSettingViewModel

    /**
     * The title bar stays fixed while the inner column scrolls. The page lays out, top to bottom:
     * the style section, the summary list, the broadcast switch, the result row, the address
     * switch and the tool grid.
     */
    @Composable
    fun OrderSettingScreen() {
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
           ColoredTitleBar(
                title ="接单设置",
                leftClick = {
                    finish()
                },
                showBottomDivider = false,
                background = R.color.bg_Color_FF_25
            )
            Column(
                Modifier
                    .fillMaxHeight()
                    .background(colorResource(id = R.color.page_bg))
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The style section is left out entirely when location is not allowed; the rows
                // below still render.
                if (process.isLocationAllowed()) {
                    val levelValue = process.grabLevel.value
                    // grabLevel enables features cumulatively. Level 1 turns on only the style
                    // option and level 2 turns on both options. For example, level 0 or any other
                    // value leaves both off.
                    val isStyleEnabled = levelValue == 1 || levelValue == 2
                    val isDeliveryEnabled = levelValue == 2
                    val isShowStylePreference = process.readRouteEnabled()
                    val styleType = process.styleType.value
                    // The first option's clicks go to onItemClicked with 1 and the second's with
                    // 2; each also passes the value the section reports.
                    GrabSettingSection(
                        showTipsIcon = isShowStylePreference,
                        style = styleType,
                        firstOpen = isStyleEnabled,
                        secondOpen = isDeliveryEnabled,
                        firstItemClick = { process.onItemClicked(1, it) },
                        secondItemClick = { process.onItemClicked(2, it) }
                    )
                }
                val list = process.summaryItems
                // Rows are dispatched by their type field. Types 1 to 3 open the matching dialog,
                // and any other type does nothing when clicked.
                GrabSettingItems(
                    list = list,
                    itemClick = { item ->
                        when (item.type) {
                            1 -> process.showLevelDialog()
                            2 -> process.showDistanceDialog()
                            3 -> process.showStarLevelDialog()
                        }
                    }
                )
                Spacer(modifier = Modifier.padding(top = 10.dp))
                // Visibility and switch state come from different values: grabEnabled decides
                // whether the row shows, and broadcastEnabled decides whether it appears on.
                val settingIsOpen = process.broadcastEnabled.value
                val settingShow = process.grabEnabled.value
                SettingItem(
                    isOpen = settingIsOpen,
                    isShow = settingShow,
                    desc = process.getOrderBroadcastText(),
                    itemClick = {
                        process.requestWorkState( !(process.grabEnabled.value),4)
                    }
                )
                ResultRow(
                    isShow = process.hasInsulatedBag(),
                    resultText = process.insulatedText.value,
                    itemClick = { process.openRoutePicker() }
                )
                // fastOrderEnabled controls whether this item shows at all, and settingEnabled
                // controls its switch. The switch requests the inverse of settingEnabled, while
                // tapping the row opens the address search.
                AddressSwitchItem(
                    isShow = process.fastOrderEnabled.value,
                    isOpen = process.settingEnabled.value,
                    switchClick = {
                        process.requestBroadcastState( !(process.settingEnabled.value))
                                          },
                    address = process.directionAddress.value,
                    distance = process.distanceText.value,
                    itemClick = { process.openAddressSearch() }
                )

                ToolGrid(
                    list = process.settingItems,
                    itemClick = { item ->
                        // The last tool opens the auxiliary settings page, the others open their own link
                        val index = process.settingItems.indexOf(item)
                        val lastInde = process.settingItems.size - 1
                        if(index == lastInde){
                            val intent =
                                IntentRouter.createAuxiliarySetting(this@GrabOrderSettingActivity)
                            ActivityLauncher.startActivity(
                            this@GrabOrderSettingActivity!!,intent
                            )
                        }else{
                            AppUtils.openInternalLink(this@GrabOrderSettingActivity,
                                item.action
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Builds two summary rows, types 1 and 2, and three tools numbered 0 to 2. It then draws the
     * screen with every state fixed and all click handlers null, so it needs no view model.
     */
    @Composable
    fun OrderSettingPreview() {
        val list = mutableListOf<ResultBean>()
        list.add(
            ResultBean(
                title = "同时接单量",
                result = "无限制",
                desc = "自动接单最大推荐订单数量",
                type = 1
            )
        )
        list.add(
            ResultBean(
                title = "订单距离",
                result = "无限制",
                desc = "自动接单推送距离偏好",
                type = 2
            )
        )
        val settingItems: MutableList<MenuItem> = ArrayList()
        for (i in 0..2) {
            settingItems.add(
                MenuItem(
                    title = "接单量$i",
                    iconPath = "http://pic-bucket.ws.126.net/photo/0003/2021-11-16/GOTKEOOU00AJ0003NOS.jpg",
                    sortOrder = com.dradevio.othersetting.R.drawable.icon_auxiliary_fun,
                    action = ""
                )
            )
        }
        Column(
            Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Style 2 with only the first option open mirrors grabLevel 1 on the live screen.
            GrabSettingSection(
                showTipsIcon = false,
                style = 2,
                firstOpen = true,
                secondOpen = false,
                secondItemClick = null,
                firstItemClick = null
            )
            GrabSettingItems (
                list,
                null
            )
            Spacer(modifier = Modifier.padding(top = 10.dp))
            SettingItem(
                isOpen = true,
                isShow = true,
                desc = "关闭后新订单将只在订单列表显示",
                itemClick = null
            )
            ResultRow(
                isShow = true,
                resultText = "电动车",
                itemClick = null
            )
            AddressSwitchItem(
                isShow = true,
                isOpen = true,
                switchClick = null,
                address = "示例大厦示例大厦示例大厦示例大厦示例大厦示例大厦示例大厦",
                distance = "5公里",
                itemClick = null
            )
            ToolGrid(
                list = settingItems,
                itemClick = null
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContent, because composing OrderSettingScreen reads process right
        // away.
        process = OtherSettingViewModel(this)
       setContent { OrderSettingScreen() }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on unfiltered, whatever its request code, so the view model
        // decides which ones concern it.
        process.onActivityResult(requestCode,resultCode,data)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy, so the view model is released as the activity's last step.
        process.release()
    }
    companion object{
        const val REQUEST_CODE_SETTING = 0x0015
        const val MAX_ORDER_COUNT = 50
    }
}
