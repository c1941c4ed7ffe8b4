/*
 * Fragment for a finished order that shows completion details, an optional tip and a button to go
 * back to taking orders. The order model comes from setOrderData or, failing that, from a host
 * activity that implements OrderDataSource. Once the fragment is added, loadDoneInfo asks a
 * CompleteInfoProcess for the completion info, and its callback fills completeView and the tip.
 * The root view is inflated once and reused, and onCreateView replays setOrderData with the stored
 * model, so data set before attachment still gets shown.
 */
package com.dradevio.grouporder.frag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.order.listener.OrderDataSource
import app.order.listener.OrderEventHandler
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.process.CompleteInfoProcess
import com.dradevio.baseorder.view.BaseTipsView
import com.dradevio.doneorderui.DoneOrderBottomRightView
import com.dradevio.grouporder.R
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.sendgetbuy.view.SgbCompleteView
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter

/**
 * 订单完成界面的fragment
 *
 */
class IndentStateDoneNewFragment : Fragment(), View.OnClickListener {

    /**
     * Captured in onCreate and used for the processor, links and finishing the host. loadDoneInfo
     * does no work while it is null.
     */
    private var activity: Activity? = null

    // ---业务相关----
    // 订单模型
    private var orderModel: OrderModel? = null

    // -----UI相关-----
    private var rootView: View? = null

    // 详情视图
    private var completeView: SgbCompleteView? = null

    private var tipsView: BaseTipsView? = null

    // 去接单
    private var goOrderView: DoneOrderBottomRightView? = null

    // -----业务相关----
    private var orderProcessor: CompleteInfoProcess? = null

    /**
     * 初始化
     */
    private fun initViews(rootView: View?) {
        // This runs on every onCreateView, so views and listeners are looked up again on the
        // reused root each time.
        completeView = rootView?.findViewById<SgbCompleteView?>(R.id.finish)
        tipsView = rootView?.findViewById<BaseTipsView?>(R.id.ll_comment)
        // The fragment's onClick ignores this view, so tapping the tip does nothing until bindTips
        // installs its own listener.
        tipsView?.setOnClickListener(this)
        //底部右边需要绑定的view
        goOrderView = rootView?.findViewById<DoneOrderBottomRightView?>(R.id.go_order)
        goOrderView?.setBottomRightText("继续接单")
        goOrderView?.setOnClickListener(this)
    }

    private fun resolveOrderModel(order: OrderModel?, activity: Activity?) {
        // An explicit model wins. If the model is null and the host is not an OrderDataSource, the
        // previously stored model is kept.
        if (order == null) {
            if (activity is OrderDataSource) {
                this.orderModel = activity.getOrder()
            }
        }else{
            this.orderModel = order
        }
    }

    /**
     * 传递订单信息对象
     *
     * @param model OrderModel 订单信息对象
     */
    fun setOrderData(model: OrderModel?, activity: Activity?) {
        resolveOrderModel(model, activity)
        // Before attachment the model is only stored; onCreateView calls this method again to load
        // it.
        if (!this.isAdded) {
            return
        }
        loadDoneInfo()
        sendUpdateBroadcast()
    }


    /**
     * 请求订单完成信息
     */
    private fun loadDoneInfo() {
        // The value sent as the order id is the model's fromAddress, or an empty string when no
        // model is held.
        val orderId = orderModel?.fromAddress ?: ""
        if (activity != null) {
            // The processor is created on the first request and reused for later ones.
            if (orderProcessor == null) {
                orderProcessor = CompleteInfoProcess(this.activity!!)
            }
            orderProcessor?.requestCompleteInfo(orderId, object : OrderEventHandler {

                override fun onOrderLoaded(orderInfo: OrderInfoBean?) {
                    completeView?.setViewData(orderInfo)
                    bindTips(orderInfo)
                }

                override fun onOrderChanged(msg: String) {
                    showMessage(msg)
                }
            })
        } else {
            showMessage("未知异常")
        }
    }

    private fun sendUpdateBroadcast() {
        val intent = Intent()
        intent.setAction("update_my_order")
        // This is sent right after each load request is made, without waiting for or depending on
        // its result.
        AppUtils.startIntent(this.activity, intent)
    }


    private fun bindTips(orderInfo: OrderInfoBean?) {
        // A null info or a missing button hides the tip. Otherwise the tip shows the comment icon
        // and the button text, and opens the button's url on tap.
        if (orderInfo?.button != null) {
            tipsView?.update(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.icon_order_comment,
                    null
                ), orderInfo.button!!.btnTxt
            )
            tipsView?.setVisibility(View.VISIBLE)
            tipsView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    AppUtils.openInternalLink(activity, orderInfo.button!!.url)
                }
            })
        } else {
            tipsView?.setVisibility(View.GONE)
        }
    }


    override fun onClick(v: View?) {
        if (v != null) {
            // Only the continue button is handled. It logs event 16/106, opens the freight main
            // screen on page 0 and finishes the host activity.
            if (v == goOrderView) {
                //点击继续接单
                AnalyticsHelper.trackEvent(activity, 16, 106)
                //点击进入接单
                val it = IntentRouter.createFreightMainDefault(activity)
                it.putExtra("Page", 0)
                ActivityLauncher.startFragmentActivity(this, it)
                activity!!.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = getActivity()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated view outlives view recreation, so it may still be attached to an old
        // container.
        if (rootView == null) {
            rootView =
                inflater.inflate(R.layout.include_order_done_info, container, false)
        }
        // 复用的根视图需先从原父容器中移除
        val parent = rootView!!.parent
        if (parent is ViewGroup) {
            parent.removeView(rootView)
        }
        initViews(rootView)
        // 显示界面
        setOrderData(orderModel, activity)
        return rootView
    }

    override fun onDestroy() {
        // dismissRedBag runs on the completion view before the fragment is torn down.
        if (completeView != null) {
            completeView?.dismissRedBag()
        }
        super.onDestroy()
    }

    private fun showMessage(msg: String?) {
    }
}
