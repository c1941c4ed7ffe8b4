/*
 * Parses a driver summary JSON string into flat fields, a nested sidebar menu list and an optional
 * VIP info object. The constructor throws JSONException when the text is not a JSON object. Every
 * field is read with an opt* call, so a missing key falls back to an empty string or zero. Sidebar
 * menus reuse FreightOrderSummary and FreightOrderDetail to carry their data, with the menu keys
 * stored in order-named fields.
 */
package com.dradevio.net.freight.order

import android.graphics.Color
import app.profile.UserProfile
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONException
import org.json.JSONObject

/**
 * 司机信息响应
 */
class DriverInfo @Throws(JSONException::class) constructor(json: String) : JsonBean(json) {
    /**
     * 司机ID
     */
    var userId: String? = null

    /**
     * 司机姓名
     */
    var realName: String? = null

    /**
     * 司机头像
     */
    var photo: String? = null

    /**
     * 账户状态
     */
    var accountState: String? = null

    /**
     * 账户状态名称
     */
    var accountStateName: String? = null

    /**
     * 头像底部图标
     */
    var photoBottonIcon: String? = null

    /**
     * 今日完成单量
     */
    var todayFinishNum: Int = 0

    /**
     * 今日完成金额
     */
    var todayFinishMoney: String? = null

    /**
     * 在线时长
     */
    var onlineTime: String? = null

    /**
     * 在线时长（数值）
     */
    var onlineTimeInt: String? = null

    /**
     * 司机vip信息
     */
    var driverVipInfo: UserProfile.VipInfo? = null

    /**
     * 快捷菜单项
     */
    var sidebarItems: List<FreightOrderSummary>? = ArrayList()


    /**
     * This block runs after the property initializers above, so its values replace their defaults;
     * moving those declarations below it would reset the parsed values.
     */
    init {
        val jsonObject = JSONObject(json)
        userId = jsonObject.optString("UserId", "")
        realName = jsonObject.optString("RealName", "")
        photo = jsonObject.optString("Photo", "")
        accountState = jsonObject.optString("AccountState", "")
        accountStateName = jsonObject.optString("AccountStateName", "")
        photoBottonIcon = jsonObject.optString("PhotoBottonIcon", "")
        todayFinishNum = jsonObject.optInt("TodayFinishNum", 0)
        todayFinishMoney = jsonObject.optString("TodayFinishMoney", "")
        onlineTime = jsonObject.optString("OnlineTime", "")
        onlineTimeInt = jsonObject.optString("OnlineTimeInt", "")
        // When sidebarItems is absent, the field keeps its initial empty list rather than null.
        val array = jsonObject.optJSONArray("sidebarItems")
        if (array != null) {
            val summaries = ArrayList<FreightOrderSummary>()
            val count = array.length()
            for (i in 0 until count) {
                val it = array.optJSONObject(i)
                val summary = FreightOrderSummary()
                // Menu keys go into order-named fields: menuTitle into title, menuType into
                // subtitle and menuSwitch into address, and readers must use the same mapping.
                summary.title = it.optString("menuTitle", "")
                summary.subtitle = it.optString("menuType", "")
                summary.address = it.optString("menuSwitch", "")
                val details = it.optJSONArray("menuLists")
                // A menu without menuLists leaves summary.items as FreightOrderSummary sets it.
                if (details != null) {
                    val detailList = ArrayList<FreightOrderDetail>()
                    val tab = details.length()
                    for (j in 0 until tab) {
                        val detailItem = details.optJSONObject(j)
                        val detail = FreightOrderDetail()
                        // Each menu entry is mapped the same way: id into status, title into
                        // remark, icon into note, nightIcon into timeNote and turnUrl into
                        // extraInfo.
                        detail.status = detailItem.optInt("id", 0)
                        detail.remark = detailItem.optString("title", "")
                        detail.note = detailItem.optString("icon", "")
                        detail.timeNote = detailItem.optString("nightIcon", "")
                        detail.extraInfo = detailItem.optString("turnUrl", "")
                        detailList.add(detail)
                    }
                    summary.items = detailList
                }
                summaries.add(summary)
            }
            sidebarItems = summaries
        }
        // 司机Vip信息
        val vipJson = jsonObject.optJSONObject("DriverVipInfo")
        // driverVipInfo stays null when DriverVipInfo is missing.
        if (null != vipJson) {
            var iconUrl = vipJson.optString("IconUrl", "")
            var jumpUlr = vipJson.optString("Url")
            var vipName = vipJson.optString("Name", "")
            var vipExpire = vipJson.optString("ExpireTime")
            var vipColor = vipJson.optJSONArray("Color")
            var fontColor = vipJson.optString("FontColor")
            // These two default colors are used when Color is absent or empty.
            var listColor = intArrayOf(0XFFFFFAE6.toInt(), 0XFFFAE5BC.toInt())
            // A non-empty Color array replaces the defaults with one entry per element in array
            // order, so three strings give a three-entry IntArray.
            vipColor?.takeIf { it.length() > 0 }?.let {
                val colors = IntArray(vipColor.length())
                for (index in colors.indices) {
                    var color = 0;
                    // An element that Color.parseColor rejects becomes 0 instead of failing the
                    // whole parse, so for ["#FF0000", "bad"] the second entry is 0.
                    color = try {
                        Color.parseColor(it.optString(index))
                    } catch (e: Exception) {
                        0
                    }
                    colors[index] = color
                }
                listColor = colors
            }
            // This default is kept when FontColor is missing or cannot be parsed.
            var fColor = -0x1000000
            fColor = try {
                Color.parseColor(fontColor)
            } catch (e: Exception) {
                fColor
            }
            // Arguments go in this order: icon URL, jump URL, name, font color, expiry time and
            // background colors.
            driverVipInfo = UserProfile.VipInfo(iconUrl, jumpUlr, vipName, fColor, vipExpire, listColor)
        }

    }
}
