/*
 * Shows an order in progress: initData pushes the bound order into the nav, address, note, reward,
 * info, bottom and function views, and onRefresh repeats this after each reload. A scroll listener
 * fades the title bar in as the content rises under it, and getScrollOffset lets the map read the
 * scroll position. Distance text from the activity goes to the nav view. A success from the bottom
 * view calls closeActivity, as the refresh button does.
 */
package com.dradevio.order.freight

import android.view.View
import com.milanix.beltanex.worker.view.ObserverScrollView
import com.dradevio.freight.order.ui.FreightAppBar
import com.dradevio.freight.order.ui.FreightAppTitle
import com.dradevio.freight.order.ui.FreightOrderScrollView
import com.dradevio.freight.order.ui.OnItemClickListener
import com.dradevio.order.freight.fragment.FreightBaseFragment
import com.dradevio.order.freight.ui.FreightFunViewImpl
import com.dradevio.order.freight.ui.FreightOrderAddressInfoImpl
import com.dradevio.order.freight.ui.FreightOrderBottomViewImpl
import com.dradevio.order.freight.ui.FreightOrderNav
import com.dradevio.order.freight.ui.SuccessCallback
import com.dradevio.order.freight.ui.TakeOrderInfoImpl
import com.dradevio.order.freight.ui.TakeOrderRewardImpl
import com.dradevio.order.freight.ui.TakeUserEffectImpl

class FreightOrderNormalFragment : FreightBaseFragment(),SuccessCallback {

    private var refreshButton: View? = null

    private var orderNav: FreightOrderNav? = null

    private var appBar: FreightAppBar? = null

    private var addressInfo: FreightOrderAddressInfoImpl? = null

    private var effectNote: TakeUserEffectImpl? = null

    private var rewardView: TakeOrderRewardImpl? = null

    private var orderInfoView: TakeOrderInfoImpl? = null

    private var scrollView: FreightOrderScrollView? = null

    private var funView: FreightFunViewImpl? = null

    private var titleBar: FreightAppTitle? = null

    private var contentView: View? = null

    private var bottomView: FreightOrderBottomViewImpl? = null

    /**
     * The pixel distance over which the title fades. It is 100 only until initScrollListener
     * replaces it with the content_150dp dimension.
     */
    private var scrollThreshold = 100

    override fun getLayoutId(): Int {
        return R.layout.freight_order_fragment_normal
    }

    override fun initData() {
        // Nothing is bound while no order has been set.
        orderModel?.let {
            orderNav?.updateNav(it)
            addressInfo?.bindOrderInfo(it)
            effectNote?.update(it)
            rewardView?.bindReward(it)
            orderInfoView?.bindOrderInfo(it)
            bottomView?.bindOrder(it)
            funView?.setOrderModel(it)
        }
    }

    override fun onShowHook() {

    }

    override fun onHideHook() {

    }

    private fun initScrollListener(){
        scrollThreshold = resources.getDimensionPixelSize(R.dimen.content_150dp)
        scrollView?.setOnScrollChangedListener(object : ObserverScrollView.OnScrollChangedListener{
            override fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
                // One array is reused for both window positions. Index 1 holds the y coordinate,
                // so contentTop must be read before the title bar's position overwrites it.
                val location = intArrayOf(0,0)
                contentView?.getLocationInWindow(location)
                val contentTop = location[1]
                titleBar?.getLocationInWindow(location)
                val titleTop = location[1]
                val titleBottom = titleTop + (titleBar?.height ?: 0)
                // Distance between the top of the content and the bottom of the title bar
                val space = contentTop - titleBottom
                // Alpha rises linearly as the gap shrinks. With a threshold of 300 px, a gap of
                // 150 gives (300-150)/300 = 0.5 and a gap of 300 or more gives 0. A negative gap,
                // where the content is already under the title bar, gives 1.
                if (space < 0){
                    titleBar?.setAppbarAlpha(1f)
                }else if (space < scrollThreshold){
                    val alpha = (scrollThreshold.toFloat() - space) / scrollThreshold
                    titleBar?.setAppbarAlpha(alpha)
                }else {
                    titleBar?.setAppbarAlpha(0f)
                }
            }
        })
    }

    override fun initView() {
        appBar = findViewById(R.id.title)
        appBar?.setOnAppBarClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position == 0){
                    activity?.finish()
                }
            }
        })
        refreshButton = findViewById(R.id.refresh)
        refreshButton?.setOnClickListener {
            closeActivity()
        }
        titleBar = findViewById(R.id.total_title)
        orderNav = findViewById(R.id.freight_nav)
        addressInfo = findViewById(R.id.freight_address)
        effectNote = findViewById(R.id.effect_note)
        rewardView = findViewById(R.id.freight_reward)
        orderInfoView = findViewById(R.id.detail)
        contentView = findViewById(R.id.freight_content)
        scrollView = findViewById(R.id.scroll_view)
        bottomView = findViewById(R.id.change_state)
        bottomView?.setSuccessCallback(this)
        funView = findViewById(R.id.freight_func)
        // Called last, after scrollView, contentView and titleBar have been looked up, because the
        // listener reads all three.
        initScrollListener()
    }

    /**
     * Any exception from the nav view is caught and dropped, so a distance update does not break
     * the map callback.
     */
    override fun onMessage(message: String) {
        try {
            orderNav?.setDistance(message)
        }catch (e: Exception){}
    }

    override fun onRefresh() {
        initData()
    }

    override fun showMessage(msg: String) {

    }

    override fun onSuccess() {
        closeActivity()
    }

    /**
     * Returns 0 until the scroll view has been found.
     */
    fun getScrollOffset(): Int{
        return scrollView?.scrollSpace ?: 0
    }

    private fun Int.subtract(other: Int): Int {
        return this - other
    }
}
