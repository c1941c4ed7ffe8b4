/*
 * Settings screen that builds three lists of settings entries, routes each entry click by its
 * integer position to a SettingProcess action, and handles the exit button and the hot-line text.
 * onCreate runs initView before initData because initData writes into the hot-line view that
 * initView looks up. The SettingProcess is created lazily on first use, and its servicePhone feeds
 * both the hot-line label and the clipboard copy. onDestroy cancels the process's tasks before the
 * activity is torn down.
 */
package com.dradevio.settinglist.activity

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.alvirel.common.ClipboardHelper
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.dradevio.settinglist.R
import com.dradevio.settinglist.process.SettingProcess
import com.dradevio.settinglist.view.SettingActivityListView
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.AnalyticsHelper
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/settinglist/setting")
class SettingActivity : BaseActivity(), View.OnClickListener {
    /**
     * Built on first access of process, not at construction; onDestroy still touches it, so it is
     * created then if nothing used it earlier.
     */
    private val processLazy = lazy { SettingProcess(this) }
    val process: SettingProcess
        get() {
            return processLazy.value
        }

    var generalSettingList: SettingActivityListView? = null


    var accountSettingList: SettingActivityListView? = null


    var aboutSettingList: SettingActivityListView? = null


    private var exitButton: TextView? = null

    private var hotLineView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initView()
        initData()
    }

    override fun onDestroy() {
        process.cancelAllTasks()
        super.onDestroy()
    }

    private fun initData() {
        // The view is looked up in initView and may be missing from the layout, so the label is
        // only written when it was found.
        if (hotLineView != null) {
            hotLineView!!.text = "客服电话：" + process.servicePhone
        }
    }

    private fun initView() {
        val appBar = findViewById<AppBar>(R.id.app_bar)
        appBar.setTitle("设置")
        appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(type: Int, view: View?) {
                if (type == 0) {
                    finish()
                }
            }
        })
        // Each SettingItem's last argument is its position, which mItemClickListener matches to
        // choose the action; the label plays no part in routing.
        generalSettingList = findViewById(R.id.setting_list0)
        val generalItems = ArrayList<SettingActivityListView.SettingItem>()
        generalItems.add(
            SettingActivityListView.SettingItem(
                "性能设置",
                0,
                true,
                11
            )
        )

        // An API level above 28 (Android 10 and later) adds position 15, so on older devices this
        // list has three entries instead of four.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            generalItems.add(
                SettingActivityListView.SettingItem(
                    "外观设置",
                    0,
                    true,
                    15
                )
            )
        }
        generalItems.add(
            SettingActivityListView.SettingItem(
                "推送设置",
                0,
                true,
                17
            )
        )
        generalItems.add(
            SettingActivityListView.SettingItem(
                "高级权限设置",
                0,
                true,
                16
            )
        )
        // All three lists share one listener, so positions must stay unique across the lists for
        // routing to stay unambiguous.
        generalSettingList?.populate(generalItems)
        generalSettingList?.onItemClickListener = mItemClickListener
        accountSettingList = findViewById(R.id.setting_list1)
        val items = ArrayList<SettingActivityListView.SettingItem>()
        items.add(
            SettingActivityListView.SettingItem(
                "修改登录密码",
                0,
                true,
                0
            )
        )
        // Position 2 is shown only when getUserRank returns exactly 1; any other rank gives a
        // three-entry account list.
        if (BaseUserInfoAccessor.getUserRank() == 1) {
            items.add(
                SettingActivityListView.SettingItem(
                    "修改支付密码",
                    0,
                    true,
                    2
                )
            )
        }
        items.add(
            SettingActivityListView.SettingItem(
                "提现账户",
                0,
                true,
                8
            )
        )
        items.add(
            SettingActivityListView.SettingItem(
                "清除缓存",
                0,
                true,
                12
            )
        )


        accountSettingList?.populate(items)
        accountSettingList?.onItemClickListener = mItemClickListener
        aboutSettingList = findViewById(R.id.setting_list2)
        val items2 = ArrayList<SettingActivityListView.SettingItem>()
        items2.add(
            SettingActivityListView.SettingItem(
                "关于我们",
                0,
                true,
                13
            )
        )
        // Position 14 appears only when the string stored under key "3" is non-null and non-empty,
        // since TextUtils.isEmpty treats null as empty.
        if (!TextUtils.isEmpty(SharedPrefsHelper.readString(this, "3"))) {
            items2.add(
                SettingActivityListView.SettingItem(
                    "法律条款与隐私政策",
                    0,
                    true,
                    14
                )
            )
        }
        items2.add(
            SettingActivityListView.SettingItem(
                "第三方SDK列表",
                0,
                true,
                20
            )
        )
        items2.add(
            SettingActivityListView.SettingItem(
                "申请注销账户",
                0,
                true,
                9
            )
        )
        aboutSettingList?.populate(items2)
        aboutSettingList?.onItemClickListener = mItemClickListener
        // Both views may be absent; a click listener is attached only to the ones found, and
        // onClick tells them apart by comparing against these fields.
        exitButton = findViewById(R.id.btn_more_exit)
        if (exitButton != null) {
            exitButton!!.setOnClickListener(this)
        }
        hotLineView = findViewById(R.id.tv_hot_line)
        if (hotLineView != null) {
            hotLineView!!.setOnClickListener(this)
        }
    }

    /**
     * Initialized as a property during construction, so it is non-null by the time onCreate calls
     * initView, even though it is declared below it.
     */
    val mItemClickListener: SettingActivityListView.OnItemClickListener =
        object : SettingActivityListView.OnItemClickListener {
            override fun onItemClick(item: SettingActivityListView.SettingItem?) {
                // A null item is ignored; otherwise the chain compares position against each
                // value, and a position with no matching branch does nothing.
                if (item == null) {
                    return
                }
                // Most branches log an analytics event before delegating to the process; positions
                // 16, 17 and 20 delegate without logging.
                if (item.position == 0) {
                    AnalyticsHelper.trackEvent(this@SettingActivity, 22, 146)
                    process.openAboutLinks()
                } else if (item.position == 2) {
                    AnalyticsHelper.trackEvent(this@SettingActivity, 22, 225)
                    process.openService()
                } else if (item.position == 15) {
                    //跳转到外观设置
                    AnalyticsHelper.trackEvent(this@SettingActivity, 22, 226)
                    process.openSettings()
                } else if (item.position == 17) {
                    process.openHelpCenter()
                } else if (item.position == 8) {
                    AnalyticsHelper.trackEvent(this@SettingActivity, 22, 152)
                    process.openWithdrawAccount()
                } else if (item.position == 9) {
                    AnalyticsHelper.trackEvent(this@SettingActivity, 22, 153)
                    process.startExitRequest()
                } else if (item.position == 11) {
                    AnalyticsHelper.trackEvent(this@SettingActivity, 22, 155)
                    process.openAccountSecurity()
                } else if (item.position == 16) {
                    process.openAboutUs()
                } else if (item.position == 14) {
                    AnalyticsHelper.trackEvent(this@SettingActivity, 22, 158)
                    process.openPrivacyAgreement()
                } else if (item.position == 12) {
                    AnalyticsHelper.trackEvent(this@SettingActivity, 22, 156)
                    process.startServiceRequest()
                } else if (item.position == 13) {
                    AnalyticsHelper.trackEvent(this@SettingActivity, 22, 157)
                    process.openAccountInfo()
                } else if (item.position == 18) {
                    // 此项不做处理
                } else if (item.position == 20) {
                    process.showThirdPartySdkList()
                }
            }
        }

    /**
     * Exit asks for confirmation through the process rather than finishing directly; tapping the
     * hot line copies servicePhone, the same value shown in its label.
     */
    override fun onClick(v: View) {
        if (v == exitButton) {
            AnalyticsHelper.trackEvent(this, 22, 159)
            process.showExitConfirm()
        } else if (v == hotLineView) {
            ClipboardHelper.copyToClipboard(this, "剪切板", process.servicePhone, "已为您复制到剪切板")
        }
    }
}
