/*
 * Supplies the home top bar's three summary values and their item labels, and handles taps on
 * those items. getSummaryValues and getTopItems line up by position: income, orders completed
 * today, then online hours today. onItemClick acts on types 1 and 3 only. Each logs an analytics
 * event and then opens a web page whose URL is read from SharedPrefsHelper.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.milanix.beltanex.worker.utils.UserStatusChecker
import com.dradevio.homehallview.TopItemView
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper

class HomeTopBarHelper(private val context: Context) {

    // 获取摘要信息
    fun getSummaryValues(): Array<String> {
        return arrayOf(
            AppServices.getCustomUserInfo().totalFinishMoney,
            AppServices.getCustomUserInfo().todayFinishNum.toString() + "",
            AppServices.getCustomUserInfo().onlineTime
        )
    }

    /**
     * The first item is type 1 only when UserStatusChecker.isZeroStatusOther holds. Otherwise it
     * is type 2, which onItemClick ignores, as it also ignores type 4.
     */
    fun getTopItems(): List<TopItemView.ItemBean> {
        return listOf(
            if (UserStatusChecker.isZeroStatusOther)
                TopItemView.ItemBean("今日收入", 1)
            else
                TopItemView.ItemBean("今日预计收入", 2),
            TopItemView.ItemBean("今日成单", 3),
            TopItemView.ItemBean("今日在线(时)", 4)
        )
    }

    fun onItemClick(itemBean: TopItemView.ItemBean) {
        when (itemBean.type) {
            1 -> {
                AnalyticsHelper.trackEvent(
                    context,
                    21,
                    136
                )
                // The preference key depends on FeatureAvailability.isAvailable(), so the same tap
                // can open different stored URLs under the same account-balance title.
                val intent = WebPageLauncher.openUrlWithTitle(
                    context, "账户余额",
                    SharedPrefsHelper.readString(
                        context,
                        if (FeatureAvailability.isAvailable()) "39" else "8"
                    )
                )
                ActivityLauncher.startContextActivity(
                    context,
                    intent
                )
            }

            3 -> {
                AnalyticsHelper.trackEvent(
                    context,
                    21,
                    140
                )
                val intent = WebPageLauncher.openUrl(
                    context,
                    SharedPrefsHelper.readString(
                        context,
                        if (FeatureAvailability.isAvailable()) "40" else "2"
                    )
                )
                ActivityLauncher.startContextActivity(context, intent)
            }
        }
    }

}
