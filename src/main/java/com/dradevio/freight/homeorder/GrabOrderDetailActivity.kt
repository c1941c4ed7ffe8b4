/*
 * Shows one freight order so the user can grab it. The order model or id comes from the intent,
 * and the code fills in the map, header, address and info views, then lets the user slide a button
 * to claim the order. onCreate runs bindViews, initMap, initScrollListener and initData in that
 * order. initData hands the order to GrabOrderProcess, whose ready callback stores the model and
 * rebinds the views. A countdown taken from the order keeps the grab button disabled and ticks
 * through mainHandler. A wake lock is held from initData until onDestroy, which also releases the
 * map, pending callbacks and the process.
 */
package com.dradevio.freight.homeorder

import com.milanix.beltanex.worker.view.ObserverScrollView
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.LinearLayout
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.WakeLockHelper
import com.dradevio.freight.baseorder.BaseOrderUtils
import com.dradevio.freight.baseorderui.view.order.OrderEndAddressView
import com.dradevio.freight.baseorderui.view.order.OrderHeaderView
import com.dradevio.freight.baseorderui.view.order.OrderStartAddressView
import com.dradevio.freight.homeorder.process.GrabOrderProcess
import com.dradevio.freight.homeorder.view.GrabOrderCustomMap
import com.dradevio.freight.homeorder.view.GrabOrderInfoImpl
import com.dradevio.freight.homeorder.view.GrabOrderScrollView
import com.dradevio.freight.homeorder.view.GrabOrderUserEffectImpl
import com.dradevio.freight.order.ui.FreightAppBar
import com.dradevio.freight.order.ui.FreightAppTitle
import com.dradevio.freight.order.ui.OnItemClickListener
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.support.lib.ColorUtil
import com.alnodor.ui.slide.YProfileSlideView
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/worker/speak_order")
class GrabOrderDetailActivity : BaseActivity() {

    private var appBar: FreightAppBar? = null
    private var customMap: GrabOrderCustomMap? = null
    private var headerView: OrderHeaderView? = null
    private var startAddressView: OrderStartAddressView? = null
    private var endAddressView: OrderEndAddressView? = null
    private var userEffectView: GrabOrderUserEffectImpl? = null
    private var orderInfoView: GrabOrderInfoImpl? = null
    private var grabButton: YProfileSlideView? = null
    private var scrollView: GrabOrderScrollView? = null
    private var titleView: FreightAppTitle? = null

    private var contentLayout: LinearLayout? = null
    private var applicationHelper: WakeLockHelper? = null
    private var orderModel: FreightOrderModel? = null
    private var orderProcess: GrabOrderProcess? = null
    /**
     * Seconds left before grabbing is allowed; bindOrderViews sets it from the model, and
     * countdownRunnable lowers it by one.
     */
    private var countdownSeconds = 0
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Each run lowers the count once and calls updateGrabButton, which posts this runnable again
     * while the count stays positive. A count of 3 shows 3s, 2s, then 1s, and reaching 0 enables
     * the button.
     */
    private val countdownRunnable = Runnable {
        countdownSeconds--
        updateGrabButton()
    }

    private fun initData() {
        // 初始化appbar
        appBar?.setTitle("")
        appBar?.setOnAppBarClickListener(object : OnItemClickListener {
            override fun onItemClick(postion: Int) {
                // Only position 0 closes the screen; other positions are ignored.
                if (postion == 0) {
                    finish()
                }
            }

        })

        orderModel = intent.getParcelableExtra<FreightOrderModel?>("OrderModel")
        // With a model in the intent, its fromAddress value is used as the id; without one, the
        // "orderId" string extra is used.
        val orderId = if (orderModel != null) orderModel?.fromAddress else intent.getStringExtra("orderId")
        // On a null or empty id the screen closes before the wake lock or process exists, so the
        // null checks in onDestroy skip releasing them.
        if (orderId.isNullOrEmpty()) {
            AppUtils.showToast(this, "数据错误")
            finish()
            return
        }
        applicationHelper = WakeLockHelper(application)
        applicationHelper!!.acquireWakeLock()
        // Each time the process reports an order, it replaces orderModel and the views are bound
        // again.
        orderProcess = GrabOrderProcess(this, orderId).apply {
            setListener(object : GrabOrderProcess.OnOrderReadyListener {
                override fun onOrderReady(model: FreightOrderModel) {
                    orderModel = model
                    bindOrderViews()
                }
            })
        }
        // The model may be null here; when it is present, the views are bound at once without
        // waiting for the listener.
        orderProcess?.setOrder(orderModel)
        if (orderModel != null) {
            bindOrderViews()
        }
        // The non-null assertion relies on bindViews having run first; finishing the slide starts
        // the grab.
        grabButton!!.setSlideListener {
            orderProcess?.grabOrder()
        }
    }

    private fun initMap(savedInstanceState: Bundle?) {
        // The centre is set before the map's onCreate; the activity's lifecycle calls are
        // forwarded to the map below.
        customMap?.apply {
            setCenter(AppUtils.getCurrentLocation(this@GrabOrderDetailActivity), 17f)
            onCreate(savedInstanceState)
        }
    }

    private fun bindOrderViews() {
        // Both callers run this only after orderModel is set, so the assertion holds on those
        // paths.
        val model = orderModel!!
        customMap?.showOrder(model)

        // 头部
        val headerBean = OrderHeaderView.OrderHeaderBean().apply {
            type = 4
            reserved = OrderTypeJudge.isOneFlag(model.hint)
            startTime = model.pickupAddress
            freightMoney = model.pickupCode
            // Marked paid only when sendMode equals 1.
            paid = model.sendMode == 1
            orderNo = model.goodsType2
        }
        headerView?.bindBean(headerBean)


        // 起点
        startAddressView?.setAddressInfo(
            0, BaseOrderUtils.buildDistanceText(this, model.myDistance), model.startAddress
        )
        // 终点
        endAddressView?.setAddressInfo(
            0, BaseOrderUtils.buildDistanceText(this, model.distance), model.destination
        )
        userEffectView?.update(model)
        orderInfoView?.bindOrder(model)
        // Each bind restarts the countdown from status3; a value of 0 or less enables the button
        // at once.
        countdownSeconds = model.status3
        updateGrabButton()
    }

    private fun initScrollListener() {
        // Fade the title bar in as the order content scrolls up towards it
        scrollView?.setOnScrollChangedListener(object : ObserverScrollView.OnScrollChangedListener {
          override fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
            val firstView = scrollView?.getChildAt(0)
            // The fade range is half the first child's top padding, falling back to a fixed
            // dimension when there is no child.
            val firstViewPaddingTop: Int = firstView?.paddingTop?.div(2)
                ?: resources.getDimensionPixelSize(R.dimen.content_150dp)
            // One array is reused; locations[1] is read into contentViewY before the second call
            // overwrites it.
            val locations = IntArray(2) { 0 }
            contentLayout?.getLocationInWindow(locations)
            val contentViewY = locations[1]
            titleView?.getLocationInWindow(locations)
            // Gap in window pixels between the top of the content and the bottom of the title.
            // With a range of 200: a gap of 300 gives alpha 0, a gap of 100 gives (200-100)/200 =
            // 0.5, and a negative gap gives 1.
            val distance = contentViewY - (locations[1] + (titleView?.height ?: 0))
            if (distance < 0) {
                titleView?.setAppbarAlpha(1f)
            } else if (distance < firstViewPaddingTop) {
                val range = firstViewPaddingTop.toFloat()
                titleView?.setAppbarAlpha((range - distance) / range)
            } else {
                titleView?.setAppbarAlpha(0f)
            }
          }
        })
    }

    private fun bindViews() {
        appBar = findViewById(R.id.app_bar)
        headerView = findViewById(R.id.orderHeaderView)
        startAddressView = findViewById(R.id.orderStartAddressView)
        endAddressView = findViewById(R.id.orderEndAddressView)
        userEffectView = findViewById(R.id.grabOrderUserEffectImpl)
        orderInfoView = findViewById(R.id.grabOrderInfoImpl)
        grabButton = findViewById(R.id.btn_grab)
        customMap = findViewById(R.id.mapView)
        titleView = findViewById(R.id.total_title)
        scrollView = findViewById(R.id.grabOrderScrollView)
        contentLayout = findViewById(R.id.ll_order_content)

    }

    override fun setStatusBarColor() {
        AppUtils.setStatusBarStyle(this, AppUtils.isDarkMode(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before bindViews looks up views; initData comes last because it
        // uses grabButton and the bound views.
        setContentView(R.layout.activity_grab_order_detail)
        bindViews()
        initMap(savedInstanceState)
        initScrollListener()
        initData()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (customMap != null) {
            customMap!!.onDestroy()
        }
        if (applicationHelper != null) {
            applicationHelper!!.releaseWakeLock()
        }
        // Drops any pending countdown tick so updateGrabButton is not called after destruction.
        mainHandler.removeCallbacksAndMessages(null)
        orderProcess?.release()
    }

    override fun onPause() {
        // The map is paused before the activity's own onPause and resumed before its onResume.
        if (customMap != null) {
            customMap!!.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        if (customMap != null) {
            customMap!!.onResume()
        }
        super.onResume()
    }

    private fun updateGrabButton() {
        // At zero or below, the button is enabled at full opacity with the orange slider and the
        // grab label.
        if (countdownSeconds <= 0) {
            grabButton?.isEnabled = true
            grabButton?.alpha = 1f
            grabButton?.setSlideDrawable(ColorUtil.getDrawable(this, R.drawable.icon_orange_slider))
            grabButton?.text = "抢单"
        } else {
            grabButton?.isEnabled = false
            // While counting, the button is dimmed to 0.4 with a transparent slider and shows the
            // seconds left, and the next tick is scheduled one second later.
            grabButton?.alpha = 0.4f
            grabButton?.setSlideDrawable(ColorUtil.getDrawable(this, R.color.transparent))
            grabButton?.text = "请阅读订单信息 ${countdownSeconds}s"
            mainHandler.postDelayed(countdownRunnable, 1000)
        }
    }

}
