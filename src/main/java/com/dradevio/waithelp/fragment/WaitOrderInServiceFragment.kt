package com.dradevio.waithelp.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradevio.wait.R
import com.dradevio.waithelp.utils.WaitHelpDialogManager
import com.dradevio.waithelp.view.WaitOrderDetailBottomView
import com.dradevio.waithelp.view.WaitOrderInServicePageView
import callback.WaitOrderStateListener

/**
 * 等啊等订单服务中
 */
class WaitOrderInServiceFragment : BaseWaitOrderDetailFragment(),
    WaitOrderStateListener {

    private var servicePageView: WaitOrderInServicePageView? = null

    private var bottomView: WaitOrderDetailBottomView? = null

    private var addMoneyRequest: WaitHelpDialogManager? = null

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View? {
        return inflater!!.inflate(R.layout.frag_wait_in_service, container, false)
    }

    /**
     * The add-money manager is created on first use and may still be null here.
     */
    override fun onDestroy() {
        super.onDestroy()
        addMoneyRequest?.reset()
    }

    override fun onViewReady() {
        super.onViewReady()
        bottomView = mRootView!!.findViewById(R.id.wait_bottom_view)
        bottomView!!.setBottomClick(controller)

        // 服务中
        servicePageView = mRootView!!.findViewById(R.id.help_page_view)
        // The trailing callback re-runs the add-money request for the current order's start
        // address.
        servicePageView!!.bind(
            controller,
            controller,
            this
        ) { reloadAddMoney() }
    }

    /**
     * Does nothing until an order model is loaded. The manager is created once and reused for
     * every later call.
     */
    private fun reloadAddMoney() {
        if (getOrderModel() != null) {
            if (addMoneyRequest == null) {
                addMoneyRequest = WaitHelpDialogManager(mActivity!!)
            }
            addMoneyRequest!!.start(getOrderModel()!!.fromAddress)
        }
    }

    override fun updateBottomView() {
        bottomView?.bindData(getOrderDetail(), true)
    }

    override fun refreshData() {
        servicePageView?.setViewData(getOrderDetail())
        updateBottomView()
    }

    override fun onPageShow() {
    }

    override fun onPageHide() {
    }

    /**
     * bottomView is null until onViewReady, so early state changes are dropped.
     */
    override fun onStateChange(state: Int) {
        bottomView?.updateRedPoint(state)
    }
}
