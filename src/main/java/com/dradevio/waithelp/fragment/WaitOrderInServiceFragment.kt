/*
 * Shows the in-service screen of a wait order. Once the base fragment reports the view ready, it
 * finds the service page view and the bottom view in the inflated layout. It routes their clicks
 * to the shared controller and to this fragment. refreshView pushes waitOrderDetail into the page
 * view and then into the bottom view. The add-money click creates one WaitHelpDialogManager on
 * first use, reuses it afterwards, and onDestroy resets it.
 */
package com.dradevio.waithelp.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dradevio.wait.R
import com.dradevio.waithelp.utils.WaitHelpDialogManager
import com.dradevio.waithelp.view.WaitOrderDetailBottomView
import com.dradevio.waithelp.view.WaitOrderInServicePageView
import callback.ClickCallback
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
        // Passing false leaves the view unattached to the container. The non-null assertion throws
        // if the inflater is null.
        return inflater!!.inflate(R.layout.frag_wait_in_service, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The safe call skips the reset when reloadAddMoney never created the manager.
        addMoneyRequest?.reset()
    }

    override fun onViewReady() {
        super.onViewReady()
        bottomView = rootView!!.findViewById(R.id.wait_bottom_view)
        bottomView!!.bottomClick = controller

        // 服务中
        servicePageView = rootView!!.findViewById(R.id.help_page_view)
        // The controller fills the first two listener slots and this fragment the third. The
        // add-money click goes through the anonymous callback.
        servicePageView!!.setListeners(
            controller,
            controller,
            this,
            object : ClickCallback {
                override fun onClick() = reloadAddMoney()
            })
    }

    private fun reloadAddMoney() {
        // Without a loaded order model the click does nothing.
        if (getOrderModel() != null) {
            if (addMoneyRequest == null) {
                addMoneyRequest = WaitHelpDialogManager(activity!!)
            }
            // Every click restarts the same manager with the order's fromAddress.
            addMoneyRequest!!.start(getOrderModel()!!.fromAddress)
        }
    }

    override fun refreshBottomView() {
        bottomView?.bindData(waitOrderDetail, true)
    }

    public override fun refreshView() {
        servicePageView?.setViewData(waitOrderDetail)
        refreshBottomView()
    }

    override fun onServiceEnding() {
    }

    override fun onOvertime() {
    }

    override fun updateRedPoint(count: Int) {
        bottomView?.updateRedPoint(count)
    }
}
