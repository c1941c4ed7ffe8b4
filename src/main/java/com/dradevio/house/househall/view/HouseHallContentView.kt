/*
 * Builds the four shortcut tiles of the house hall (skills, honor list, location update, order
 * check) on HomeDynamicView. setData stores the image source and calls refreshItems, which
 * rebuilds the whole list with optional remote icon paths and registers the click listener again.
 * bindItemView shows a remote icon when a path is present and a bundled drawable otherwise.
 * openItem turns a tap into either a titled web page whose URL comes from shared preferences or an
 * in-app screen built by IntentRouter.
 */
package com.dradevio.house.househall.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.bean.HomeImageResolver
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.view.HomeDynamicView
import com.dradevio.house.househall.R
import com.dradevio.house.househall.bean.HallListItem
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter

class HouseHallContentView : HomeDynamicView<HallListItem> {


    /**
     * Holds the image paths for the tiles; while it is null, every tile uses its bundled icon.
     */
    private var homeBean : HomeImageResolver? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!,attrs)


    fun refreshItems() {
        // Empty defaults make bindItemView fall back to the drawable when no image source is set.
        var homeCenter1 = ""
        var homeCenter2 = ""
        var homeCenter3 = ""
        var homeCenter4 = ""
        homeBean?.run {
            homeCenter1 = getHomeCenter1Path()
            homeCenter2 = getHomeCenter2Path()
            homeCenter3 = getHomeCenter3Path()
            homeCenter4 = getHomeCenter4Path()
        }
        // A fresh list is built on each call, so the tiles reflect only the latest setData value.
        val list = ArrayList<HallListItem>()
        list.add(
            HallListItem(
                "我的技能",
                R.drawable.icon_my_skill,
                homeCenter1,
                TYPE_SKILL
            )
        )
        list.add(
            HallListItem(
                "荣誉榜",
                R.drawable.icon_honor_list,
                homeCenter2,
                TYPE_HONOR
            )
        )
        list.add(
            HallListItem(
                "位置更新",
                R.drawable.icon_home_hall_address_update,
                homeCenter3,
                TYPE_ADDRESS
            )
        )
        list.add(
            HallListItem(
                "接单检测 ",
                R.drawable.icon_home_hall_comment_check,
                homeCenter4,
                TYPE_CHECK
            )
        )

        setListData(list)
        // The listener is registered again on every refresh and forwards the tapped position to
        // openItem.
        setOnItemClick(object : OnItemClickListener<HallListItem> {
            override fun onItemClick(position: Int, view: HomeDynamicView<HallListItem>?) {
                view?.run {
                    openItem(position, this)
                }
            }
        })
    }


    /**
     * 打开点击的Item项
     */
    private fun openItem(type: Int, view: HomeDynamicView<HallListItem>) {
        // Each branch builds an intent and starts it through ActivityLauncher; a value matching no
        // constant starts nothing.
        when (type) {
            TYPE_SKILL -> {
                //我的技能
                val webIntent = WebPageLauncher.openUrlWithTitle(
                    context,
                   "我的技能" ,
                    SharedPrefsHelper.readString(context,"29")
                )
                ActivityLauncher.startContextActivity(context, webIntent)

            }

            TYPE_HONOR -> {
                //荣誉榜
                val webIntent = WebPageLauncher.openUrlWithTitle(
                    context,
                    "荣誉版" ,
                    SharedPrefsHelper.readString(context,"30")
                )
                ActivityLauncher.startContextActivity(context, webIntent)

            }
            TYPE_ADDRESS -> {
                //位置更新
                val intent = IntentRouter.createAddressUpdate(context)
                ActivityLauncher.startContextActivity(context, intent)

            }
            // Only this branch records an analytics event before opening its screen.
            TYPE_CHECK -> {
                //接单检测
                AnalyticsHelper.trackEvent(context, 8, 48)
                val intent = IntentRouter.createOrderTest(context)
                ActivityLauncher.startContextActivity(context, intent)
            }
        }
    }

    override fun createItemView(inflater: LayoutInflater, tag: HallListItem): View {
        return inflater.inflate(R.layout.view_item_home_hall_content, null)
    }

    override fun bindItemView(root: View, contentItem: HallListItem) {
        val img_content = root.findViewById<ImageView>(R.id.img_content)
        val tv_bottom_text = root.findViewById<TextView>(R.id.tv_bottom_text)
        val view_red_point = root.findViewById<View>(R.id.view_red_point)

        // An empty iconUrl uses the resource id carried in count; otherwise ImageLoader loads the
        // URL into the same ImageView.
        if (TextUtils.isEmpty(contentItem.iconUrl)) {
            img_content.setImageResource(contentItem.count)
        } else {
            ImageLoader.with(context).load(img_content,contentItem.iconUrl)
        }
        tv_bottom_text.text = contentItem.title
        // The red dot follows the item's selected flag and is hidden with GONE, so it takes no
        // space.
        view_red_point.visibility = if (contentItem.selected) View.VISIBLE else View.GONE


    }


    companion object {
        /**
         * 我的技能
         */
        const val TYPE_SKILL = 1

        /**
         * 荣誉榜
         */
        const val TYPE_HONOR = 2

        /**
         * 位置更新
         */
        const val TYPE_ADDRESS = 3

        /**
         * 接单检测
         */
        const val TYPE_CHECK = 4
    }

    /**
     * This is the caller's entry point; the tile list exists only after the first call, because
     * the constructors do not build it.
     */
    fun setData(imageBean: HomeImageResolver?) {
        homeBean = imageBean
        refreshItems()
    }



}
