/*
 * Parses a profile JSON string during construction into a UserProfile held in selfInformationBean.
 * Several source keys land in profile fields under other names, so code reading the profile must
 * follow the mapping here. Parsing also writes global state: the driver name through
 * BaseUserInfoAccessor, and the account state and money through the user config. Malformed JSON
 * makes the constructor throw.
 */
package com.dradevio.net.driver

import android.graphics.Color
import androidx.compose.runtime.internal.StabilityInferred
import app.profile.ItemGroup
import app.profile.UserProfile
import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class DriverSelfInfo(val json : String) : JsonBean(json) {

    /**
     * Assigned in parseSelfInfo; after a successful construction it always holds a profile,
     * because init passes a freshly parsed, non-null object.
     */
    var selfInformationBean: UserProfile? = null

    init {
        // JSONObject throws JSONException on malformed input, so construction fails instead of
        // leaving the profile null.
        val jsonObj = JSONObject(json)
        parseSelfInfo(jsonObj)
    }

    private fun parseSelfInfo(jsonObject: JSONObject?) {
        if (jsonObject == null) {
            return
        }
        selfInformationBean = UserProfile()
        // optString returns an empty string for a missing key, so every scalar field below
        // defaults to "".
        val realName = jsonObject.optString("RealName")

        // 头像
        val photo = jsonObject.optString("Photo")

        val badScore = jsonObject.optString("BadScore")

        // 零钱
        val money = jsonObject.optString("Money")

        val accountStateName = jsonObject.optString("AccountStateName")

        val newRobOrderScore = jsonObject.optString("NewRobOrderScore")

        // 顶部背景图
        val photoBottonIcon = jsonObject.optString("PhotoBottonIcon")

        val cardNum = jsonObject.optString("CardNum")


        // 综合评分
        val syntheticGradeIcon = jsonObject.optString("SyntheticGradeIcon")

        val badgePhoto = jsonObject.optString("BadgePhoto")

        val badgeCount = jsonObject.optString("BadgeCount")

        // 累计出车
        val finishOrderNum = jsonObject.optString("FinishOrderNum")

        // 实名配置
        val realNameStyleObject = jsonObject.optJSONObject("RealNameStyle")
        // When RealNameStyle is absent, realNameStyle is not assigned at all.
        if (realNameStyleObject != null) {
            val color = realNameStyleObject.optString("Color")
            val icons = realNameStyleObject.optJSONArray("Icons")
            val list = ArrayList<UserProfile.StyleIcon>()
            // A missing or empty Icons array still builds a RealNameStyle with the color and an
            // empty icon list.
            if (icons != null && icons.length() > 0) {
                for (index in 0 until icons.length()) {
                    // getJSONObject throws if an entry is not an object, unlike the opt calls used
                    // elsewhere.
                    val item = icons.getJSONObject(index)
                    list.add(
                            UserProfile.StyleIcon(
                                    item.optString("IconTitle"),
                                    item.optString("IconUrl"),
                                    item.optString("Url")
                            )
                    )
                }
            }
            selfInformationBean?.realNameStyle = UserProfile.RealNameStyle(color, list)
        }

        val driverVipInfo = jsonObject.optJSONObject("DriverVipInfo")
        if (driverVipInfo != null) {
            val iconUrl = driverVipInfo.optString("IconUrl", "")
            val url = driverVipInfo.optString("Url")
            val name = driverVipInfo.optString("Name", "")
            val expireTime = driverVipInfo.optString("ExpireTime")
            val colors = driverVipInfo.optJSONArray("Color")
            val titleColor = driverVipInfo.optString("FontColor")
            // Two fixed ARGB values are used unless the Color array has at least one entry.
            var background: IntArray = intArrayOf(
                    0xFFFFFAE6.toInt(),
                    0xFFFAE5BC.toInt()
            )
            if (colors != null && colors.length() > 0) {
                background = IntArray(colors.length())
                for (i in background.indices) {
                    // An entry that cannot be parsed becomes 0 instead of aborting, e.g.
                    // ["#FFFFFF", "x"] gives [-1, 0].
                    background[i] = try {
                        Color.parseColor(colors.optString(i))
                    } catch (e: Exception) {
                        0
                    }
                }
            }
            selfInformationBean?.vipInfo = UserProfile.VipInfo(
                    iconUrl,
                    url,
                    name,
                    try {
                        // A missing FontColor yields "", which parseColor rejects, so the title
                        // color falls back to Color.BLACK.
                        Color.parseColor(titleColor)
                    } catch (e: Exception) {
                        Color.BLACK
                    },
                    expireTime,
                    background
            )
        }

        // Keys are copied into differently named fields: BadgePhoto to birthday, BadgeCount to
        // email, BadScore to name, FinishOrderNum to signature, NewRobOrderScore to phone, CardNum
        // to occupation, Money to city and RealName to nickname.
        selfInformationBean?.birthday = badgePhoto
        selfInformationBean?.email = badgeCount

        selfInformationBean?.name = badScore
        selfInformationBean?.signature = finishOrderNum

        selfInformationBean?.phone = newRobOrderScore

        selfInformationBean?.occupation = cardNum
        selfInformationBean?.city = money
        selfInformationBean?.nickname = realName
        // 设置司机姓名
        BaseUserInfoAccessor.setDriverName(realName)

        selfInformationBean?.avatarUrl = photo

        // Both values go to the user config on every parse, so the most recently built instance
        // wins.
        AppServices.getUserConfig().setAccountStateName(accountStateName)
        AppServices.getUserConfig().setMoney(money)

        val functionList = jsonObject.optJSONArray("FunctionList")
        if (functionList != null) {
            val styleList = ArrayList<ItemGroup>()
            val totalCount = functionList.length()
            // nowPosition is never reset between groups, so items are numbered across the whole
            // list: groups with 2 and 3 items get positions 0 to 4.
            var nowPosition = 0
            for (i in 0 until totalCount) {
                val group = ItemGroup()
                // This jsonObject shadows the method parameter for the rest of the loop body.
                val jsonObject = functionList.optJSONObject(i)
                val name = jsonObject.optString("Name")
                val showLoc = jsonObject.optInt("ShowLoc", 0)
                group.groupTitle = name
                group.groupType = showLoc
                val functionObject = jsonObject.optJSONArray("FunctionList")
                // A group without its own FunctionList is still added, with items left unassigned.
                if (functionObject != null) {
                    val itemList = ArrayList<ItemGroup.GroupItem>()
                    for (index in 0 until functionObject.length()) {
                        val object1 = functionObject.optJSONObject(index)
                        val icon = object1.optString("Icon")
                        val name1 = object1.optString("Name")
                        val remark = object1.optString("Note")
                        val action = object1.optString("Action")
                        // Sort falls back to 0 via optInt when missing or not numeric.
                        val sort = object1.optInt("Sort")
                        val markLabel = object1.optString("MarkLabel")
                        itemList.add(
                                ItemGroup.GroupItem(
                                        name1,
                                        remark,
                                        action,
                                        icon,
                                        sort,
                                        markLabel,
                                        nowPosition
                                )
                        )
                        nowPosition++
                    }
                    group.items = itemList

                }
                styleList.add(group)
            }
            // Groups are appended to the profile's existing styles list; nothing is added if
            // styles is null.
            selfInformationBean?.styles?.addAll(styleList)
        }
        val driverSpecialTypeList = jsonObject.optJSONArray("DriverSpecialTypeList")
        if (driverSpecialTypeList != null) {
            // Each entry becomes one GiftItem appended to giftItems, in array order.
            for (index in 0 until driverSpecialTypeList.length()) {
                val item = driverSpecialTypeList.optJSONObject(index)
                val giftItem = UserProfile.GiftItem()
                giftItem.iconTitle = item.optString("IconTitle")
                giftItem.iconUrl = item.optString("IconUrl")
                selfInformationBean?.giftItems?.add(giftItem)
            }
        }

        // 顶部背景图
        selfInformationBean?.background = photoBottonIcon
        // 综合评分
        selfInformationBean?.subtitle = syntheticGradeIcon


        // This section uses lower-case keys (topItemList, name, value, url), unlike the
        // capitalised keys above.
        val topItemList = jsonObject.optJSONArray("topItemList")
        if (topItemList != null) {
            var i = 0
            val length = topItemList.length()
            while (i < length) {
                val itemObj = topItemList.optJSONObject(i)
                val name = itemObj.optString("name")
                val value = itemObj.optString("value")
                val url = itemObj.optString("url")
                selfInformationBean?.topItems?.add(
                        UserProfile.TopItem(name, value, url)
                )
                i++
            }
        }

    }

    companion object {
        const val STABLE_BITS = 8
    }
}
