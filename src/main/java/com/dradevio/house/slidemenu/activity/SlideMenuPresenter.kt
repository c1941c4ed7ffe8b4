/*
 * The presenter extends UserCenterNavigator and keeps its own activity reference to build and
 * start intents. It handles top-area clicks and turns a profile's city value into the balance item
 * that the activity shows.
 */
package com.dradevio.house.slidemenu.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.dradevio.house.slidemenu.view.SlideTopView
import com.dradevio.userbase.UserCenterNavigator
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import app.profile.InfoItem
import app.profile.UserProfile

/**
 * 侧拉菜单主页面的Presenter
 * 负责处理侧拉菜单的业务逻辑
 */
class SlideMenuPresenter(
    activity: androidx.appcompat.app.AppCompatActivity, userLevel: Int
) : UserCenterNavigator(activity, userLevel) {
    private val activity: AppCompatActivity

    init {
        this.activity = activity
    }

    /**
     * 处理顶部区域点击事件
     *
     * @param tag 包含标签的数据
     */
    fun handleTopClick(tag: Map<String, String>) {
        var intent: Intent? = null
        val type: String? = tag.get("key")
        // A missing or non-numeric key gives null, which matches neither type, so intent stays
        // null.
        val t = type?.toIntOrNull()

        if (t == SlideTopView.defaultType) {
            // 默认跳转用户详情页面
            intent = IntentRouter.createPersonInfo(this.activity)
        } else if (t == SlideTopView.imageType) {
            // 点击图片跳转链接
            val value: String? = tag.get("value")
            // An image tag with a null or empty value also leaves intent null.
            if (!value.isNullOrEmpty()) {
                intent = WebPageLauncher.openUrl(this.activity, value)
            }
        }
        ActivityLauncher.startActivity(this.activity, intent)
    }

    fun buildBalanceItem(data: UserProfile?): InfoItem? {
        // Returns null when city is null or empty. For example, a city of "12.50" gives an item
        // titled "余额" with value "12.50" and id 0, and the activity uses that id for
        // navigateByType.
        if (data == null || data.city.isNullOrEmpty()) {
            return null
        }
        val item = InfoItem("余额", data.city!!, 0)
        return item
    }
}
