/*
 * Shows the cancelled-order layout that the activity uses for order types 0, 1 and -1. The app
 * bar's first item and the cancel view's action both close the host activity. The data, show,
 * hide, refresh and message hooks are empty, so a rebind from showOrderState changes nothing on
 * screen.
 */
package com.dradevio.order.freight

import com.dradevio.freight.order.ui.FreightAppBar
import com.dradevio.freight.order.ui.FreightCancelView
import com.dradevio.freight.order.ui.OnItemClickListener
import com.dradevio.freight.order.ui.VoidCallback
import com.dradevio.order.freight.fragment.FreightBaseFragment

class FreightOrderCancelFragment : FreightBaseFragment() {

    private var appBar: FreightAppBar? = null

    private var cancelView: FreightCancelView? = null

    override fun getLayoutId(): Int {
        return R.layout.freight_order_fragment_cancel
    }

    override fun initData() {

    }

    override fun onShowHook() {

    }

    override fun onHideHook() {

    }

    override fun initView() {
        appBar = findViewById(R.id.title)
        // Only position 0 reacts; other app bar items do nothing.
        appBar?.setOnAppBarClickListener(object : OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (position == 0){
                    mActivity.finish()
                }
            }
        })
        cancelView = findViewById(R.id.cancel)
        cancelView?.setOnCancelClickListener(object : VoidCallback {
            override fun onAction() {
                mActivity.finish()
            }
        })
    }

    override fun onRefresh() {

    }

    override fun showMessage(msg: String) {

    }
}
