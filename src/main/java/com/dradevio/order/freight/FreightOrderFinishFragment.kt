/*
 * Shows the layout the activity uses for order types 10 and 11. A FreightLoadingController is
 * created in onCreate. initData, which runs again on each refresh, passes the order's pickupCode
 * to the finish view and shows loading, and the loading is hidden when the fragment is destroyed.
 * The app bar's first item and the finish view's go action both close the activity.
 */
package com.dradevio.order.freight

import android.os.Bundle
import com.dradevio.freight.order.ui.ActionCallback
import com.dradevio.freight.order.ui.FreightAppBar
import com.dradevio.freight.order.ui.FreightFinishView
import com.dradevio.freight.order.ui.OnItemClickListener
import com.dradevio.order.freight.fragment.FreightBaseFragment

class FreightOrderFinishFragment : FreightBaseFragment() {

    private var appBar: FreightAppBar? = null

    private var finishView: FreightFinishView? = null

    private var presenter: FreightLoadingController? = null

    override fun initData() {
        // A missing order or pickupCode becomes an empty string. presenter stays null until
        // onCreate has run, and until then the loading call is skipped.
        finishView?.showMoney(orderModel?.pickupCode ?: "")
        presenter?.showLoading()
    }

    override fun getLayoutId(): Int {
        return R.layout.freight_order_fragment_finish
    }

    override fun initView() {
        appBar = findViewById(R.id.title)
        appBar?.setOnAppBarClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position == 0){
                    mActivity.finish()
                }
            }
        })
        finishView = findViewById(R.id.finish_view)
        finishView?.setOnGoListener(object : ActionCallback {
            override fun onAction() {
                mActivity.finish()
            }
        })
    }

    override fun onShowHook() {

    }

    override fun onHideHook() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = FreightLoadingController(mActivity)
    }

    override fun onRefresh() {
        initData()
    }

    override fun showMessage(msg: String) {

    }

    override fun onDestroy() {
        // Hides the loading shown by initData before the fragment goes away.
        presenter?.hideLoading()
        super.onDestroy()
    }
}
