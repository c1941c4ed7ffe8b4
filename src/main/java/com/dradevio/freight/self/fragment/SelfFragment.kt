/*
 * Implements the driver's personal center page. onCreate builds the SelfDataLoader. initViews
 * looks up the header, cost, function, VIP and ad card views, and wires pull-to-refresh plus the
 * person info and settings entries. initListeners registers the callback that pushes a loaded
 * DriverInfo into those views, then fires the first request. Every load, whether from a swipe or
 * from the first request, ends by stopping the refresh indicator, on success or on failure.
 */
package com.dradevio.freight.self.fragment

import android.os.Bundle
import android.view.View
import com.dradevio.freight.homebase.fragment.FreightFragmentBase
import com.dradevio.freight.self.R
import com.dradevio.freight.self.view.FreightCenterBannerCardView
import com.dradevio.freight.self.view.FreightSelfAllFunctionImpl
import com.dradevio.freight.self.view.FreightSelfCostImpl
import com.dradevio.freight.self.view.FreightSelfHeadImpl
import com.dradevio.freight.self.view.SlideVipInfoViewImpl
import com.dradevio.net.freight.order.DriverInfo
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.view.FSwipeRefreshLayout

class SelfFragment : FreightFragmentBase() {

    private var refreshLayout: FSwipeRefreshLayout? = null

    private var settingView: View? = null//设置

    private var headView: FreightSelfHeadImpl? = null //头部信息展示

    private var costView: FreightSelfCostImpl? = null //费用入口

    private var moreView: FreightSelfAllFunctionImpl? = null //底部的所有功能入口展示

    private var vipView: SlideVipInfoViewImpl? = null

    private var adCardView: FreightCenterBannerCardView? = null

    private var dataLoader: SelfDataLoader? = null

    override fun getLayoutId(): Int {
        return R.layout.freight_self_fragment
    }

    override fun initViews() {
        refreshLayout = rootView?.findViewById(R.id.refresh)
        refreshLayout?.setOnRefreshListener {
            // The result arrives through the callback set in initListeners, which also stops the
            // spinner.
            dataLoader?.requestData()
        }
        headView = rootView?.findViewById(R.id.head)
        headView?.setOnClickListener {
            val intent = IntentRouter.createPersonInfo(mainActivity)
            ActivityLauncher.startActivity(mainActivity, intent)
        }
        settingView = rootView?.findViewById(R.id.setting)
        moreView = rootView?.findViewById(R.id.more)
        costView = rootView?.findViewById(R.id.cost)
        settingView?.setOnClickListener {
            val intent = IntentRouter.createSetting(mainActivity)
            // Settings are launched through the fragment itself, whereas the person info page is
            // started from mainActivity.
            ActivityLauncher.startFragmentActivity(this,intent)
        }
        vipView = rootView?.findViewById(R.id.vip)
        adCardView = rootView?.findViewById(R.id.ad_card)
    }

    override fun initListeners() {
        // Both this callback and the first request depend on dataLoader already existing. With a
        // null loader, the null-checked calls skip both silently.
        dataLoader?.setCallback(object : ResponseCallback {
            override fun onSuccess(response: DriverInfo) {
                headView?.update(response)
                moreView?.update(response)
                // Unlike its neighbours, the cost entry is refreshed without the driver info.
                costView?.update()
                vipView?.bindVipInfo(response.driverVipInfo)
                adCardView?.refresh()
                refreshLayout?.isRefreshing = false
            }

            override fun onFailure(msg: String) {
                // The loader already shows the failure message as a toast, so only the spinner is
                // stopped here.
                refreshLayout?.isRefreshing = false
            }
        })
        dataLoader?.requestData()
    }

    override fun getItemId(): Long {
        return 2
    }

    override fun refreshData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // mainActivity!! throws if the fragment has no main activity at this point.
        dataLoader = SelfDataLoader(mainActivity!!)
    }


    override fun onDestroy() {
        // The loader is released before the fragment's own teardown runs.
        dataLoader?.release()
        super.onDestroy()
    }



}
