package com.dradevio.freight.home.activity

import android.content.Intent
import android.os.Bundle
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.freight.R
import com.dradevio.freight.home.ui.view.BottomTabItemView
import com.dradevio.freight.home.ui.view.BottomTabLayout
import com.dradevio.freight.homebase.fragment.FreightFragmentBase
import com.dradevio.freight.homebase.fragment.MainFragmentPagerAdapter
import com.dradevio.freight.homehall.fragment.HallFragment
import com.dradevio.freight.homeorder.fragment.OrderFragment
import com.dradevio.freight.self.fragment.SelfFragment
import com.dradevio.system.activity.FreightMainBaseActivity
import com.dradevio.system.app.AppServices
import com.milanix.beltanex.worker.asyn.net.ActivityListTask
import finals.view.FViewPager
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 货运主页：大厅、运单、我的三个标签。Intent 的 Page 为标签下标（0 大厅，1 运单，2 我的），-1 不切换。
 */
@Route(path = "/freightOrderfreight_main")
class FreightMainActivity : FreightMainBaseActivity() {
    private var viewPager: FViewPager? = null
    private var bottomTab: BottomTabLayout? = null
    private var fragments: List<FreightFragmentBase> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_freight_main)
        viewPager = findViewById(R.id.main_viewpager)
        bottomTab = findViewById(R.id.main_bottom_tab)
        fragments = listOf(HallFragment(), OrderFragment(), SelfFragment())
        viewPager?.offscreenPageLimit = fragments.size
        viewPager?.adapter = MainFragmentPagerAdapter(supportFragmentManager, fragments)
        bottomTab?.setOnTabItemSelectedListener(object : BottomTabLayout.OnTabItemSelectedListener {
            override fun onTabItemSelected(index: Int, tabView: BottomTabItemView) {
                viewPager?.setCurrentItem(index, false)
            }
        })
        selectPage(intent)
        // The activities (the hall's banners, the "me" tab's card), asked for as the other main screens do.
        ActivityListTask(this, object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any) {
                fragments.forEach { it.refreshData() }
            }
        }).requestActivities(0, 0)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        selectPage(intent)
    }

    private fun selectPage(intent: Intent?) {
        val page = intent?.getIntExtra("Page", -1) ?: -1
        if (page in fragments.indices) {
            bottomTab?.selectTab(page)
        }
    }

    /** 大厅有订单时在大厅标签上显示红点 */
    override fun onNetworkStateChanged(connected: Boolean) {
        bottomTab?.setDotVisible(0, connected)
    }

    /** 运单列表刷新后更新运单标签上的数量 */
    override fun onPositionReady() {
        val count = AppServices.getCustomUserInfo2().getGoingOrderNum()
        bottomTab?.setNumberText2(1, if (count > 0) count.toString() else null)
    }
}
