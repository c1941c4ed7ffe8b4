/*
 * Extends the user-center navigator with actions for the side menu. It maps top-view button types
 * to intents and launches them, passes card-ad titles on as internal links, and turns profile
 * fields into the InfoItem list shown in the center value strip. Its context is the activity that
 * created it.
 */
package com.dradevio.slidemenu.activity

import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import app.profile.InfoItem
import app.profile.UserProfile
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.slidemenu.view.SlideTopView
import com.dradevio.userbase.UserCenterNavigator
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter

class SlideMenuPresenter(
    mContext: AppCompatActivity,
    userLevel: Int
) : UserCenterNavigator(mContext, userLevel) {

    private val context: AppCompatActivity = mContext

    /**
     * 处理点击
     */
    fun navigate(btnType: Int) {
        // If btnType matches none of the three types, the intent stays null and is still passed to
        // startActivity.
        var intent: Intent? = null
        if (btnType == SlideTopView.clickTypeUser) {
            // 用户信息点击
            intent = IntentRouter.createPersonInfo(context)
        } else if (btnType == SlideTopView.clickTypeQr) {
            intent = IntentRouter.createDialIntent(context)
        } else if (btnType == SlideTopView.clickTypeLevel) {
            // 等级详情页
            AnalyticsHelper.trackEvent(
                context,
                21,
                138
            )
            intent = IntentRouter.createDriverLevel(context)
        }
        ActivityLauncher.startActivity(context, intent)
    }

    /**
     * 打开广告链接
     */
    fun saveRoleTitle(adTitle: String?) {
        // The ad title itself is passed as the link to open.
        AppUtils.openInternalLink(context, adTitle)
    }

    /**
     * 转换为动态视图控件数据集
     */
    fun buildItems(profile: UserProfile?): List<InfoItem> {
        // Items are appended in a fixed order with ids 0, 1, 3, 2, and null or empty fields are
        // skipped; for example, only city and name set gives two items, with ids 0 and 2. A null
        // profile gives an empty list.
        val items: MutableList<InfoItem> = ArrayList()
        if (null != profile) {
            if (!TextUtils.isEmpty(profile.city)) {
                items.add(
                    InfoItem(
                        "余额",
                        profile.city!!,
                        0
                    )
                )
            }
            if (!TextUtils.isEmpty(profile.phone)) {
                items.add(
                    InfoItem(
                        "U点",
                        profile.phone!!,
                        1
                    )
                )
            }
            if (!TextUtils.isEmpty(profile.signature)) {
                items.add(
                    InfoItem(
                        "订单",
                        profile.signature!!,
                        3
                    )
                )
            }
            if (!TextUtils.isEmpty(profile.name)) {
                items.add(
                    InfoItem(
                        "信用分",
                        profile.name!!,
                        2
                    )
                )
            }
        }
        return items
    }
}
