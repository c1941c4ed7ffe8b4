/*
 * Builds the home "more tools" panel as vertically stacked groups of tappable tool icons and sends
 * each tap to a screen, a web page or chat. refreshTools builds two groups from application
 * caches, shared preferences and a JSON sidebar string. addToolGroups then inflates one row layout
 * per group and hands its items to a MoreToolsItemViewHome grid. Every grid reports clicks back
 * through onItemClick, which dispatches on the integer code stored in each item: codes 1 to 7 are
 * fixed actions and codes from 8 upward are sidebar web tools. refreshTools can be called
 * repeatedly, since it clears existing rows first.
 */
package com.dradevio.homeother.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.CommonUtils
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.HomeDynamicView
import com.dradevio.ChatHelper
import com.dradevio.homeother.R
import com.dradevio.homeother.bean.ToolsBean
import com.dradevio.homeother.bean.ToolsRowBean
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.util.StringUtils
import org.json.JSONArray

class HomeMoreToolsView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        // Groups are stacked top to bottom, one inflated row per group.
        orientation = VERTICAL
    }

    fun refreshTools() {
        // Clearing first keeps repeated refreshes from appending duplicate groups.
        removeAllViews()
        val application: UuApplication = AppUtils.getUuApplication(context)
        // 分组数据
        val rowList: MutableList<ToolsRowBean> = ArrayList()
        // 分组1的items
        val dataList1: MutableList<ToolsBean> = ArrayList()
        dataList1.add(
            ToolsBean(
                "接单检测", "",
                R.drawable.icon_home_hall_comment_check, "",
                false, "", ACTION_ORDER_CHECK
            )
        )
        dataList1.add(
            ToolsBean(
                "位置更新", "",
                R.drawable.icon_home_hall_address_update, "",
                false, "", ACTION_LOCATION_UPDATE
            )
        )
        // 分组1数据
        rowList.add(
            ToolsRowBean(
                "接单工具",
                dataList1
            )
        )
        // 分组2的items
        val dataList2: MutableList<ToolsBean> = ArrayList()
        // 小优二
        val strXiaoYou = application.orderCache.configInfo.xiaoYouConfig
        // The config string is split on the pipe character into title, icon URL and link, e.g.
        // "A|B|C" gives title A, icon B and link C. With fewer than three parts the index access
        // throws, the catch swallows it and no entry is added.
        if (!TextUtils.isEmpty(strXiaoYou)) {
            try {
                val dataList = StringUtils.splitSafe(strXiaoYou, "\\|")
                val title = dataList[0]
                val iconUrl = dataList[1]
                val keyUrl = dataList[2]
                dataList2.add(
                    ToolsBean(
                        title, iconUrl, 0, keyUrl,
                        false, "", ACTION_XIAOYOU_URL
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //UU战队
        if (application.dataCache.teamId != 0) { // 有战队
            dataList2.add(
                ToolsBean(
                    "UU战队", "", R.drawable.icon_home_hall_uu_group, "",
                    false, "", ACTION_UU_TEAM
                )
            )
            // 战队聊天
            val unReadCount = ChatHelper.getUnreadCount(application)
            // The unread count only sets the red-dot flag here; onItemClick clears it again when
            // the chat is opened.
            val teamChat = ToolsBean(
                "战队聊天", "",
                R.drawable.icon_uu_chat, "",
                unReadCount > 0, "", ACTION_TEAM_CHAT
            )
            dataList2.add(teamChat)
        } else { // 加入战队
            dataList2.add(
                ToolsBean(
                    "加入战队", "", R.drawable.icon_uu_group_add, "",
                    false, "", ACTION_JOIN_TEAM
                )
            )
        }
        // 我的二维码
        val url = SharedPrefsHelper.readString(context, "11")
        // The QR entry appears only when the preference stored under this key is non-empty; the
        // stored value itself is not used further here.
        if (!TextUtils.isEmpty(url)) {
            dataList2.add(
                ToolsBean(
                    "我的二维码", "",
                    R.drawable.icon_my_or_code, "",
                    false, "", ACTION_MY_QR_CODE
                )
            )
        }
        //配置的工具
        val strUrl = AppServices.getCustomUserInfo2().sidebar

        // Each element of the sidebar JSON array becomes a tool whose click code is
        // ACTION_WEB_TOOL plus its index, e.g. three entries get codes 8, 9 and 10, which
        // onItemClick catches with its open-ended range. Missing fields become empty strings
        // through optString. A bad element stops the loop there but keeps the entries already
        // added, while an unparsable string adds none.
        if (CommonUtils.isNotEmpty(strUrl)) {
            try {
                val rows = JSONArray(strUrl)
                var i = 0
                val size = rows.length()
                while (i < size) {
                    val rowObj = rows.getJSONObject(i)
                    val title = rowObj.optString("Title")
                    val url2 = rowObj.optString("Url")
                    val imageUrl = rowObj.optString("IconPicUrl")
                    dataList2.add(
                        ToolsBean(
                            title, imageUrl, 0, url2,
                            false, "", ACTION_WEB_TOOL + i
                        )
                    )
                    i++
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        rowList.add(
            ToolsRowBean(
                "跑男助手",
                dataList2
            )
        )
        // Both groups are non-empty here: the first has two fixed entries and the second always
        // gets either the team pair or the join entry.
        addToolGroups(rowList)
    }

    private fun addToolGroups(groupList: List<ToolsRowBean>?) {
        // A null or empty list hides the whole view rather than leaving an empty container.
        if (groupList == null || groupList.isEmpty()) {
            visibility = GONE
            return
        }
        visibility = VISIBLE
        var index = 0
        val len = groupList.size
        while (index < len) {
            val rowBean: ToolsRowBean = groupList[index]
            // Inflated without a parent and attached by addView below, so each group gets its own
            // row view.
            val view: View = LinearLayout.inflate(
                context,
                R.layout.view_home_more_tools, null
            )
            val rowNameText: TextView = view.findViewById<TextView>(R.id.tv_row_name)
            val toolsView: HomeDynamicView<ToolsBean> = view.findViewById<MoreToolsItemViewHome>(
                R.id.more_tools_view
            )
            // Each grid forwards its clicks together with itself, so the handler can look up and
            // redraw the item in the group that was tapped.
            toolsView.setOnItemClick(object : HomeDynamicView.OnItemClickListener<ToolsBean> {
                override fun onItemClick(
                    clickCode: Int,
                    toolsBeanHomeDynamicView: HomeDynamicView<ToolsBean>?
                ) {
                    if (toolsBeanHomeDynamicView != null) {
                        this@HomeMoreToolsView.onItemClick(clickCode, toolsBeanHomeDynamicView)
                    }
                }
            })


            rowNameText.text = rowBean.toolsRowName
            toolsView.setListData(rowBean.toolsBeanList)

            //设置分割线背景色
            if (index != groupList.size - 1) {
                view.setBackgroundResource(com.dradevio.homeother.R.color.transparent)
            }
            addView(view)
            index++
        }
    }

    private fun onItemClick(clickCode: Int, dynamicView: HomeDynamicView<ToolsBean>) {
        // The item is looked up in the grid that was clicked; only the ACTION_XIAOYOU_URL and
        // web-tool branches use it.
        val item = dynamicView.findById(clickCode)
        val application = AppUtils.getUuApplication(
            context
        )
        // Fixed codes 1 to 7 are matched before the open-ended range, which starts at
        // ACTION_WEB_TOOL (8) and so never overlaps them; any other code does nothing.
        when (clickCode) {
            // 接单检测
            ACTION_ORDER_CHECK -> {
                AnalyticsHelper.trackEvent(
                    context, 8,
                    48
                )
                val intent: Intent = IntentRouter.createOrderTest(context)
                ActivityLauncher.startContextActivity(
                    context,
                    intent
                )
            }
            // 位置更新
            ACTION_LOCATION_UPDATE -> {
                val intentMain: Intent = IntentRouter.createAddressUpdate(context)
                ActivityLauncher.startContextActivity(
                    context,
                    intentMain
                )
            }
            // 加入战队
            ACTION_JOIN_TEAM -> {
                AnalyticsHelper.trackEvent(
                    context, 8,
                    45
                )
                // Nothing opens when the cached group URL is empty; the event is still tracked.
                val url = application.fragmentCache.groupUrl
                if (!TextUtils.isEmpty(url)) {
                    val index: Intent = WebPageLauncher.openUrl(context, url)
                    ActivityLauncher.startContextActivity(
                        context,
                        index
                    )
                }
            }
            // uu战队
            ACTION_UU_TEAM -> {
                AnalyticsHelper.trackEvent(
                    context, 8,
                    45
                )
                // Same event and same group URL as the join branch; the two differ only in which
                // entry triggered them.
                val url = application.fragmentCache.groupUrl
                if (!TextUtils.isEmpty(url)) {
                    val index: Intent = WebPageLauncher.openUrl(context, url)
                    ActivityLauncher.startContextActivity(
                        context,
                        index
                    )
                }
            }
            //战队聊天
            ACTION_TEAM_CHAT -> {
                // Clearing selected hides the unread red dot, and refreshItem rebinds that item
                // before the chat starts.
                val item2 = dynamicView.findById(clickCode)
                item2?.selected = false
                dynamicView.refreshItem(item2)
                AnalyticsHelper.trackEvent(
                    context, 8,
                    46
                )
                // The cast requires this view to sit in an Activity context; any other context
                // throws here.
                ChatHelper.startChat(context as Activity)
            }
            //我的二维码
            ACTION_MY_QR_CODE -> {
                AnalyticsHelper.trackEvent(
                    context, 8,
                    49
                )
                val intent: Intent = IntentRouter.createDialIntent(context)
                ActivityLauncher.startContextActivity(
                    context,
                    intent
                )
            }
            //小优二
            ACTION_XIAOYOU_URL -> {
                AnalyticsHelper.trackEvent(
                    context, 8,
                    44
                )
                openItemUrl(item)
            }
            //其它web url
            in ACTION_WEB_TOOL..Int.MAX_VALUE -> {
                val map: MutableMap<String, String> = HashMap()
                // The tool title is reported as the event's Type parameter, or an empty string if
                // it is null. The item's extra holds the URL taken from the sidebar Url field.
                map["Type"] = item!!.title ?: ""
                AnalyticsUtil.reportEventWithParams(
                    context, "OrderTools",
                    map
                )
                AppUtils.openInternalLink(context, item.extra)
            }
            else -> {}
        }
    }

    private fun openItemUrl(item: ToolsBean?) {
        val name = item!!.title
        val url = item.extra
        // A failed internal-link open is reported as a page event that includes the URL; a
        // successful open reports nothing.
        if (!AppUtils.openInternalLink(context, url)) {
            AnalyticsUtil.reportPage(context, "小优二 url异常：$url")
        }
    }

    /**
     * Click codes stored in each ToolsBean. Fixed codes must stay distinct and below
     * ACTION_WEB_TOOL, because every code from 8 upward is treated as a sidebar web tool.
     */
    companion object {
        // 接单检测
        private const val ACTION_ORDER_CHECK = 1

        // 位置更新
        private const val ACTION_LOCATION_UPDATE = 2

        // 加入战队
        private const val ACTION_JOIN_TEAM = 3

        // uu战队
        private const val ACTION_UU_TEAM = 4

        //战队聊天
        private const val ACTION_TEAM_CHAT = 5

        //我的二维码
        private const val ACTION_MY_QR_CODE = 6

        //小优二
        private const val ACTION_XIAOYOU_URL = 7

        //工具类type tag
        private const val ACTION_WEB_TOOL=8
    }
}
