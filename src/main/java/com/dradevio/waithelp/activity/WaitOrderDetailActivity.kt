/*
 * Hosts the wait-help order detail screen, choosing a fragment by order type and feeding it data
 * from a WaitOrderDetailProcess. The process is created in onCreate with this activity, saved and
 * restored with the instance state, and released in onDestroy. The OrderModel overload of
 * onOrderLoaded must run before the OrderInfoBean overload, which reads the stored model.
 * Fragments are tagged with their class names so restoreFragments can find them again after
 * recreation.
 */
package com.dradevio.waithelp.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.callback.StringConsumer
import app.order.listener.OrderEventHandler
import app.order.listener.OrderPanel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.view.OrderErrorTipView
import com.dradevio.baseorder.activity.BaseOrderDetailActivity
import com.dradevio.baseorder.utils.OrderUtilsFacade
import com.dradevio.baseorder.view.OrderCancelView
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.support.lib.ColorUtil
import com.dradevio.utils.StatusBarUtils
import com.dradevio.wait.R
import com.dradevio.waithelp.fragment.BaseWaitOrderDetailFragment
import com.dradevio.waithelp.fragment.WaitOrderArriveBeforeFragment
import com.dradevio.waithelp.fragment.WaitOrderCompleteFragment
import com.dradevio.waithelp.fragment.WaitOrderInServiceFragment
import com.dradevio.waithelp.process.WaitOrderDetailProcess
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/waitHelpOrder/wait_order_detail")
class WaitOrderDetailActivity : BaseOrderDetailActivity(), WaitOrderDetailProcess.OrderDataListener, StringConsumer, OrderPanel,
        OrderEventHandler {

    private var errorTipView: OrderErrorTipView? = null
    private var process: WaitOrderDetailProcess? = null
    private var currentFragment: BaseWaitOrderDetailFragment? = null
    /**
     * Despite its name this holds the order content container. setLoadingVisible shows it and
     * hides the error tip, or does the reverse.
     */
    private var loadingView: View? = null
    private var titleView: TextView? = null
    private var orderModel: OrderModel? = null
    private var cancelView: OrderCancelView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so currentFragment points at any fragment the FragmentManager
        // re-created. showFragment then finds it already added and does not add it again.
        restoreFragments(savedInstanceState)
        setContentView(R.layout.activity_wait_order_detail)
        findViewById<View>(R.id.back_button).setOnClickListener {
            navigateBack()
        }
        findViewById<View>(R.id.function).visibility = View.GONE
        errorTipView = findViewById(R.id.help_order_load_fail)
        // Retry asks the process to reload the order through refreshView.
        errorTipView!!.setRetryListener(object : OrderErrorTipView.OnRetryListener {
            override fun onRetry() {
                refreshView()
            }
        })
        loadingView = findViewById(R.id.ll_order_content)
        titleView = findViewById(R.id.common_title)
        cancelView = findViewById(R.id.wait_order_cancel)
        // Tapping the cancel view's bottom button leaves the screen through hideDialog.
        cancelView!!.setBottomClickListener { onCancelClicked(it) }
        titleView!!.text = "订单详情"
        initProcess(savedInstanceState)
    }

    private fun onCancelClicked(view: View?) {
        hideDialog()
    }

    private fun initProcess(savedInstanceState: Bundle?) {
        // order comes from the base activity and must be non-null here, or onCreate throws.
        process = WaitOrderDetailProcess(this, order!!)
        process?.restoreState(savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
        process?.release()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        process?.saveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun setStatusBarColor() {
        StatusBarUtils.setColor(this, ColorUtil.getColor(this, R.color.alias_bg_Color_252525))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for REQUEST_CODE (17) refreshes the current fragment; all other
        // results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE -> {
                    currentFragment?.refreshView()
                }
            }
        }
    }

    override fun hideDialog() {
        navigateBack()
    }

    override fun onOrderChanged(msg: String) {
        // Shows the error tip and hides the content; msg is not used.
        setLoadingVisible(false)
    }

    override fun showError(error: String?, type: Int) {
        currentFragment?.showErrorMessage(error,type)
    }

    override fun onOrderLoaded(r: OrderModel?) {
        orderModel = r
        // Shows the content area before deciding which view to display.
        setLoadingVisible(true)
        // Types -1 and 1 clear the fragment and show the cancel view instead of order content.
        // Every other type goes to showOrderState.
        if (orderModel?.orderType==-1 || orderModel?.orderType==1){
            resetViews(orderModel!!)
        }else {
            showOrderState(orderModel!!)
        }
    }

    override fun onOrderLoaded(info: OrderInfoBean?) {
        // Always selects the complete fragment, reusing it if it is already current. It needs
        // orderModel from the OrderModel overload, otherwise the !! below throws.
        ensureFragmentForState(10)
        currentFragment?.apply {
            setOrderModel(this@WaitOrderDetailActivity.orderModel!!)
            orderInfo = info
        }
        showFragment()
    }

    override fun onOrderError(error: String?) {
        // Shows the error tip and hides the content; the error text is not used.
        setLoadingVisible(false)
    }

    override fun refreshView() {
        process?.requestOrder(2)
    }

    /**
     * The string argument is ignored. The red point is updated from the current fragment's order
     * category, and nothing happens when there is no fragment, model or category.
     */
    override fun accept(t: String?) {
        currentFragment?.getOrderModel()?.let {
            val orderCategory = OrderUtilsFacade.getOrderCategory(uuApplication, it)
            orderCategory?.let {
                currentFragment!!.updateRedPoint(it)
            }
        }
    }

    override fun dismiss() {
    }


    /**
     * 按照不同状态生成不同的fragment
     */
    private fun ensureFragmentForState(orderType: Int) {
        // Example: 10 gives the complete fragment, 5 or 6 gives the in-service one, and any value
        // below 5 gives the arrive-before one. Values 7, 8, 9 and those above 10 leave
        // currentFragment unchanged.
        when (orderType) {
            10 -> {
                currentFragment?.let {
                    // A current fragment of the wanted class is kept, so repeated loads do not
                    // replace it or lose its state.
                    if (WaitOrderCompleteFragment::class.java.canonicalName == it.javaClass.name) {
                        return
                    }
                }
                currentFragment = WaitOrderCompleteFragment()
                return
            }
            5, 6 -> {
                currentFragment?.let {
                    if (WaitOrderInServiceFragment::class.java.canonicalName == it.javaClass.name) {
                        return
                    }
                }
                currentFragment = WaitOrderInServiceFragment()
                return
            }
            else -> {
                if (orderType < 5) {
                    currentFragment?.let {
                        if (WaitOrderArriveBeforeFragment::class.java.canonicalName == it.javaClass.name) {
                            return
                        }
                    }
                    currentFragment = WaitOrderArriveBeforeFragment()
                }
            }
        }
    }


    /**
     * 重置所有的view
     */
    private fun resetViews(model: OrderModel) {
        if (currentFragment != null) {
            supportFragmentManager.beginTransaction().apply {
                remove(currentFragment!!)
            }.also {
                // Commits with state loss allowed once state is saved, because a plain commit
                // would then throw.
                if (supportFragmentManager.isStateSaved) it.commitAllowingStateLoss() else it.commit()
            }
            currentFragment = null
        }
        // The cancel view is shown while the error tip and content container are hidden; model is
        // not used.
        cancelView?.visibility = View.VISIBLE
        errorTipView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
    }

    /**
     * 根据订单信息展示对应的fragment
     */
    private fun showOrderState(model: OrderModel) {
        process?.let {
            if (titleView != null) {
                // The title comes from the process for every type handled here.
                titleView?.text = it.getTitle()
            }
            // Type 10 picks no fragment here and starts the process instead.
            if (model.orderType == 10) {
                it.startProcess()
            } else {
                ensureFragmentForState(model.orderType)
                currentFragment?.let { fragment ->
                    fragment.setOrderModel(model)
                    // waitOrderDetail is rebuilt from the process on each load.
                    fragment.waitOrderDetail = process!!.buildOrderInfo()
                }
                showFragment()
            }
        }
    }

    private fun showFragment() {
        currentFragment?.let {
            if (!it.isAdded) {
                supportFragmentManager.beginTransaction().let { ft ->
                    ft.replace(R.id.ll_order_content, it, it::class.java.name)
                    // When the activity is finishing, the transaction is not committed, but
                    // initView below still runs.
                    if (!isFinishing) {
                        if (supportFragmentManager.isStateSaved) {
                            ft.commitAllowingStateLoss()
                        } else {
                            ft.commit()
                        }
                    }
                }
            }
            // initView runs on every call, including when the fragment was already added.
            it.initView()
        }
    }

    /**
     * 恢复因系统异常销毁的fragment
     */
    private fun restoreFragments(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            // When several tagged fragments exist, the last match in this order wins: complete
            // beats in-service, which beats arrive-before.
            val tagArray = arrayOf(
                    WaitOrderArriveBeforeFragment::class.java.name,
                    WaitOrderInServiceFragment::class.java.name,
                    WaitOrderCompleteFragment::class.java.name)
            supportFragmentManager.let { manager ->
                tagArray.forEach{tag->
                    val fragment = manager.findFragmentByTag(tag)
                    if (fragment != null) {
                        when (fragment) {
                            is WaitOrderArriveBeforeFragment -> {
                                currentFragment = fragment
                            }
                            is WaitOrderInServiceFragment -> {
                                currentFragment = fragment
                            }
                            is WaitOrderCompleteFragment -> {
                                currentFragment = fragment
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            errorTipView!!.visibility = View.GONE
            loadingView!!.visibility = View.VISIBLE
        } else {
            errorTipView!!.visibility = View.VISIBLE
            loadingView!!.visibility = View.GONE
        }
    }

    companion object {
        const val REQUEST_CODE = 17
    }

}
