/*
 * Renders one stop of a planned route as a card. bind fills in a service-type label, the start or
 * destination address, a distance badge measured from the stored device location, a chronometer
 * and a tip for the order's state, and it wires the navigation and detail buttons. What shows
 * depends on the order's state code, on isOrderStart and on deliveryTimeMode, which also picks the
 * chronometer class. While the order is bound, the chronometer's tick callback redraws the tip
 * through buildTipText. The first stop applies its plan to the hosting OrderPathPlanActivity
 * directly, while later stops go through a confirmation dialog first.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.baidu.mapapi.model.LatLng
import com.alvirel.activity.OrderPathPlanActivity
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.R
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.utils.MapIconUtils
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.net.driver.OrderListResponse
import com.dradevio.net.driver.OrderListResponse.OrderData
import com.dradevio.net.driver.OrderListResponse.OrderPlanPath
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.support.lib.ColorUtil
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.DateUtil
import com.dradevio.util.IntentRouter
import com.dradevio.util.SpanTextHelper
import geo.DistanceCalculator
import dialog.DialogBuilder

class OrderPathPlanItemView : LinearLayout {

    private lateinit var ivIndex: ImageView
    private lateinit var tvGoodType: TextView
    private lateinit var tvAddress: TextView
    private lateinit var tvDistance: TextView
    /**
     * Created on the first bind and reused after that, so its concrete class is fixed by the
     * deliveryTimeMode of the first order bound.
     */
    private var mTimeChronometer: BasePathPlanTimeChronometer? = null
    private lateinit var flTimeDescContainer: FrameLayout
    private lateinit var tvOrderTip: TextView
    private lateinit var tvOrderDetail: View
    private lateinit var btnNav: View

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    private fun initViews() {
        // The two-argument inflate attaches the layout to this view, so findViewById below finds
        // its children. Every lateinit field is set here, because bind reads them without any
        // check.
        LayoutInflater.from(context).inflate(R.layout.item_order_path_plan, this)
        orientation = VERTICAL
        setBackgroundResource(R.drawable.shape_white_code_stoke)
        ivIndex = findViewById(R.id.iv_index)
        tvGoodType = findViewById(R.id.tv_good_type)
        tvAddress = findViewById(R.id.tv_address)
        tvDistance = findViewById(R.id.tv_distance)
        flTimeDescContainer = findViewById(R.id.fl_time_desc_container)
        tvOrderTip = findViewById(R.id.tv_order_tip)
        tvOrderDetail = findViewById(R.id.tv_order_detail)
        btnNav = findViewById(R.id.btn_nav)
    }


    fun bind(orderPlanPath: OrderListResponse.OrderPlanPath, index: Int) {
        // Only the first bind creates and adds the chronometer. createTimeChronometer needs
        // orderData to be non-null, and this call comes before the null check below.
        if (mTimeChronometer == null) {
            mTimeChronometer = createTimeChronometer(orderPlanPath)
            flTimeDescContainer.addView(mTimeChronometer)
        }
        ivIndex.setImageResource(
            MapIconUtils.getSmallPathIcon(
                index,
                orderPlanPath
            )
        )
        val orderData: OrderListResponse.OrderData? = orderPlanPath.orderData
        // With no orderData nothing below runs, so the texts, visibility and click listeners from
        // an earlier bind stay as they were.
        if (null != orderData) {
            // isOrderStart chooses the start side of the order: it picks the start address in
            // buildAddressText, and it feeds every show and tip rule below.
            val isSendOrder: Boolean = orderPlanPath.isOrderStart
            //设置顶部标签
            tvGoodType.text = buildFullAddress(orderData)
            tvAddress.text = buildAddressText(orderData, isSendOrder)
            //设置距离
            if (shouldShowDistance(orderData, isSendOrder)) {
                tvDistance.text = buildDistanceText(orderPlanPath.latLng)
                tvDistance.visibility = View.VISIBLE
            } else {
                tvDistance.visibility = View.GONE
            }
            if (shouldShowTimer(orderData, isSendOrder)) {
                // The callback captures this bind's orderData and isSendOrder and replaces any
                // earlier callback. Each tick's time becomes the reference time for the lateness
                // checks in the tip.
                mTimeChronometer?.callBack = object : BasePathPlanTimeChronometer.TimeCallBack {
                    override fun onTick(time: Long) {
                        tvOrderTip.text = buildTipText(time, orderData, isSendOrder)
                    }
                }
                mTimeChronometer?.onPathPlanTime(orderPlanPath)
                mTimeChronometer?.visibility = View.VISIBLE
            } else {
                mTimeChronometer?.visibility = View.GONE
            }
            // The tip is drawn once straight away from the server time, so it has content before
            // the first tick and also when the chronometer is hidden.
            val serverTime =
                AppUtils.getServerTime(AppUtil.getBaseApplication(context))
            tvOrderTip.text = buildTipText(serverTime, orderData, isSendOrder)
            btnNav.isVisible = shouldShowNav(orderData, isSendOrder)
            btnNav.setOnClickListener {
                // Event 250 is reported on every navigation click, before the index is checked.
                AnalyticsUtil.reportEventCodeWithParams(
                    context,
                    250
                )
                // Only index 0 applies the plan at once. Any other index opens the deviation
                // dialog and also reports event 251.
                if (index == 0) {
                    openPathPlanActivity(orderPlanPath)
                } else {
                    showDeviationDialog(orderPlanPath)
                    AnalyticsUtil.reportEventCodeWithParams(
                        context,
                        251
                    )
                }
            }
            tvOrderDetail.setOnClickListener {
                // The intent carries the order ID, send type and service type, plus sourcePage 1,
                // and is started from this view's context.
                val intent =
                    IntentRouter.createFreightOrderMain(
                        context,
                        orderData.orderID,
                        orderData.sendType,
                        orderData.serviceType
                    )
                intent.putExtra("sourcePage", 1)
                ActivityLauncher.startContextActivity(context, intent)
            }
        }
    }

    /**
     * 根据配送时间模式创建计时器
     */
    private fun createTimeChronometer(plan: OrderPlanPath): BasePathPlanTimeChronometer {
        // Precondition: plan.orderData must be non-null, since the !! throws otherwise.
        val order: OrderData = plan.orderData!!
        return if (getPlanType(order) == 0) {
            PathPlanTimeChronometer(context)
        } else {
            PathPlanTimeChronometer_New(context)
        }.apply {
            setTextColor(
                ColorUtil.getColor(
                    context,
                    R.color.color_FF3826
                )
            )
            textSize = 16f
            setSingleLine(true)
        }
    }

    private fun shouldShowTimer(order: OrderData, isSendOrder: Boolean): Boolean {
        // Any non-zero deliveryTimeMode always shows the timer. Mode 0 leaves the decision to the
        // state rules in checkTimerCondition.
        return if (getPlanType(order) == 0) {
            checkTimerCondition(order, isSendOrder)
        } else {
            true
        }
    }

    private fun checkTimerCondition(order: OrderData, isSendOrder: Boolean): Boolean {
        val state = order.state
        // Mode-0 timer rules: state 3 needs the start stop; 4, 41, 42 and 43 need the start stop
        // and a non-empty expectedPhotoTime; 5 always shows; 6, 61, 62 and 63 need a non-empty
        // expectedReceiveTime on either stop; any other state hides the timer.
        return when {
            state == 3 -> isSendOrder
            state in listOf(4, 41, 42, 43) -> !TextUtils.isEmpty(order.expectedPhotoTime) && isSendOrder
            state == 5 -> true
            state in listOf(6, 61, 62, 63) -> !TextUtils.isEmpty(order.expectedReceiveTime)
            else -> false
        }
    }

    private fun shouldShowDistance(
        order: OrderData,
        isSendOrder: Boolean
    ): Boolean {
        // The distance shows for states 3 and 5 on either stop, for 4, 41, 42 and 43 only when the
        // stop is not the start, and never for other states.
        return when (order.state) {
            3 -> true
            4, 41, 42, 43 -> !isSendOrder
            5 -> true
            else -> false
        }
    }

    private fun shouldShowNav(order: OrderData, isSendOrder: Boolean): Boolean {
        // The navigation button shows for state 3 only on the start stop, always for state 5, and
        // is hidden for every other state.
        return when (order.state) {
            3 -> isSendOrder
            4, 41, 42, 43 -> false
            5 -> true
            else -> false
        }
    }




    /**
     * 构建距离文本
     */
    private fun buildDistanceText(latLng: LatLng): CharSequence {
        val application = AppUtil.getBaseApplication(context)
        val locationBean = application.locationBean
        val gcoder = LatLng(locationBean.latitude, locationBean.longitude)
        // Measures from the location stored on the base application to the stop's LatLng. The
        // thresholds below treat the result as metres.
        val distance = DistanceCalculator.calculate(gcoder, latLng)

        // Below 500 the value is truncated and rounded up to the next hundred. For example, 237.8
        // becomes 237, then 237/100 = 2 and (2+1)*100 = 300, giving "{<300}m". An exact 200.0 also
        // gives 300, and 0 gives 100. From 500 on, the value is divided by 1000 and passed to
        // AppUtils.formatDecimal, so 1234 passes 1.234.
        val distanceText = if (distance < 500.0) {
            "{<${((distance.toInt() / 100) + 1) * 100}}m"
        } else {
            "{${AppUtils.formatDecimal(distance / 1000)}}km"
        }
        return SpanTextHelper.getSizedTextByDp(
            context,
            distanceText, R.dimen.content_24sp,
            R.color.text_Color_FF8B03, Typeface.BOLD
        )
    }

    /**
     * 格式化时间字符串
     */
    private fun formatTime(timeStr: String): String {
        // buildOrderTipText uses this to print the expected arrive or finish time inside a
        // deadline tip.
        val time = DateUtil.parseTimeMillis(0, timeStr)
        return DateUtil.formatTime(4, time)
    }

    /**
     * 判断给定时间是否已早于传入的时间
     */
    private fun shouldShowTimerByArrive(l: Long, timeStr: String): Boolean {
        // If parsing throws, countDown stays 0 and the result is false, so an unparsable time
        // never counts as past.
        var countDown: Long = 0
        try {
            // Example: a parsed time of 1,000,000 ms with l = 1,060,000 ms gives -60,000, so the
            // result is true. Equal times give 0, so the result is false.
            countDown = DateUtil.parseTimeMillis(0, timeStr) - l
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return countDown < 0
    }

    /**
     * 构建提示文本，仅配送时间模式为0时有内容
     */
    private fun buildTipText(
        serverTime: Long,
        orderData: OrderListResponse.OrderData,
        isSendOrder: Boolean
    ): CharSequence {
        // For any non-zero deliveryTimeMode the tip becomes an empty string, both on bind and on
        // every tick.
        return if (getPlanType(orderData) == 0) {
            buildOrderTipText(serverTime, orderData, isSendOrder)
        } else {
            ""
        }
    }

    /**
     * This one value decides the chronometer class, the timer's visibility and whether any tip
     * text is produced. Only 0 is treated specially.
     */
    private fun getPlanType(orderData: OrderListResponse.OrderData): Int =
        orderData.deliveryTimeMode


    /**
     * 构建订单提示文本
     */
    private fun buildOrderTipText(
        l: Long,
        order: OrderListResponse.OrderData,
        isSendOrder: Boolean
    ): CharSequence {
        // The defaults are an empty tip at 15sp in grey. They stay when serviceType matches
        // neither group or the state is not listed, so those orders get an empty tip in the
        // default style.
        var tip = ""
        var tipSize = R.dimen.content_15sp
        var tipColor = R.color.text_Color_999999

        // The two-or-five check runs first, so a serviceType that matches both checkers takes this
        // branch.
        if (TypeGroupChecker.isGroupTwoOrFive(order.serviceType)) {
            when (order.state) {
                3 -> {
                    // isType1Or5 send types get purchase-place wording and other send types get
                    // pickup wording. Otherwise the two branches have the same structure.
                    if (OrderTypeJudge.isType1Or5(order.sendType)) {
                        if (isSendOrder) {
                            // On the start stop, once expectedArriveTime is earlier than l, the
                            // tip asks the driver to contact the user. Before that time, it shows
                            // the formatted deadline.
                            if (shouldShowTimerByArrive(l, order.expectedArriveTime)) {
                                tip = "(请联系用户说明情况)"
                            } else {
                                tip =
                                    "(" + formatTime(order.expectedArriveTime) + "前到达购买地)"
                            }
                        } else {
                            tip = "(请及时赶往购买地)"
                        }
                    } else {
                        if (isSendOrder) {
                            if (shouldShowTimerByArrive(l, order.expectedArriveTime)) {
                                tip = "(请联系用户说明情况)"
                            } else {
                                tip = "(" + formatTime(order.expectedArriveTime) + "前取货)"
                            }
                        } else {
                            tip = "(请及时赶往取货地)"
                        }
                    }
                }

                4, 41, 42, 43 -> {
                    val photoTime = order.expectedPhotoTime
                    // On the start stop, an empty expectedPhotoTime gives the highlighted 16sp
                    // orange arrival tip. A set photo time, or a stop that is not the start, gives
                    // a grey 15sp tip.
                    if (OrderTypeJudge.isType1Or5(order.sendType)) {
                        if (isSendOrder) {
                            if (TextUtils.isEmpty(photoTime)) {
                                tip = "已到达购买地，待购买拍照"
                                tipSize = R.dimen.content_16sp
                                tipColor = R.color.text_Color_FF8B03
                            } else {
                                tip = "(请抓紧时间拍照取货)"
                                tipSize = R.dimen.content_15sp
                                tipColor = R.color.text_Color_999999
                            }
                        } else {
                            tip = "(请及时赶往购买地)"
                            tipSize = R.dimen.content_15sp
                            tipColor = R.color.text_Color_999999
                        }
                    } else {
                        if (isSendOrder) {
                            if (TextUtils.isEmpty(photoTime)) {
                                tip = "已到达取货地，待取货"
                                tipSize = R.dimen.content_16sp
                                tipColor = R.color.text_Color_FF8B03
                            } else {
                                tip = "(请抓紧时间拍照取货)"
                                tipSize = R.dimen.content_15sp
                                tipColor = R.color.text_Color_999999
                            }
                        } else {
                            tip = "(请及时赶往取货地)"
                            tipSize = R.dimen.content_15sp
                            tipColor = R.color.text_Color_999999
                        }
                    }
                }

                5 -> {
                    // If expectedFinishTime has passed, the tip asks for fast delivery. Otherwise
                    // it shows the formatted finish deadline, on either stop.
                    tip = if (shouldShowTimerByArrive(l, order.expectedFinishTime)) {
                        "(请尽快将物品送达)"
                    } else {
                        "(" + formatTime(order.expectedFinishTime) + "前送达)"
                    }
                    tipSize = R.dimen.content_15sp
                    tipColor = R.color.text_Color_999999
                }

                6, 61, 62, 63 -> {
                    // isSendOrder is ignored here. A set expectedReceiveTime gives a grey tip, and
                    // an empty one gives the highlighted arrival tip.
                    if (!TextUtils.isEmpty(order.expectedReceiveTime)) {
                        tip = "(请快速上门送货完成订单)"
                        tipSize = R.dimen.content_15sp
                        tipColor = R.color.text_Color_999999
                    } else {
                        tip = "已到达收货地，待送货"
                        tipSize = R.dimen.content_16sp
                        tipColor = R.color.text_Color_FF8B03
                    }
                }
            }
        } else if (TypeGroupChecker.isGroupOne(order.serviceType)) {
            when (order.state) {
                3 -> {
                    if (isSendOrder) {
                        // Group one compares against expectedFinishTime, not expectedArriveTime. A
                        // start stop that is not yet late keeps the empty default tip.
                        if (shouldShowTimerByArrive(l, order.expectedFinishTime)) {
                            tip = "(请联系用户说明情况)"
                        }
                    } else {
                        tip = "(请及时赶往取货地)"
                    }
                    tipSize = R.dimen.content_15sp
                    tipColor = R.color.text_Color_999999
                }

                4, 41, 42, 43 -> {
                    if (isSendOrder) {
                        val photoTime = order.expectedPhotoTime
                        if (TextUtils.isEmpty(photoTime)) {
                            tip = "已到达取货地，待取货"
                            tipSize = R.dimen.content_16sp
                            tipColor = R.color.text_Color_FF8B03
                        } else {
                            tip = "(请抓紧时间拍照取货)"
                            tipSize = R.dimen.content_15sp
                            tipColor = R.color.text_Color_999999
                        }
                    } else {
                        tip = "(请及时赶往取货地)"
                        tipSize = R.dimen.content_15sp
                        tipColor = R.color.text_Color_999999
                    }
                }

                5 -> {
                    // Unlike the group two-or-five branch, a stop that is not late gets no
                    // deadline text here.
                    tip = if (shouldShowTimerByArrive(l, order.expectedFinishTime)) {
                        "(请尽快将物品送达)"
                    } else {
                        ""
                    }
                    tipSize = R.dimen.content_15sp
                    tipColor = R.color.text_Color_999999
                }

                6, 61, 62, 63 -> {
                    if (!TextUtils.isEmpty(order.expectedReceiveTime)) {
                        tip = "(请快速上门送货完成订单)"
                        tipSize = R.dimen.content_15sp
                        tipColor = R.color.text_Color_999999
                    } else {
                        tip = "已到达收货地，待送货"
                        tipSize = R.dimen.content_16sp
                        tipColor = R.color.text_Color_FF8B03
                    }
                }
            }
        }

        // tipSize and tipColor are resource IDs chosen above, and the tip is wrapped in braces in
        // the same way as the distance text.
        return SpanTextHelper.getSizedTextByDp(
            context,
            "{$tip}", tipSize, tipColor,
            Typeface.NORMAL
        )
    }

    /**
     * 构建订单类型标签
     */
    private fun buildFullAddress(order: OrderListResponse.OrderData): String {
        // The label is the resolved service-type name, with "-" and goodsType appended only when
        // goodsType is non-empty. For example, name "N" with goods "A" gives "N-A".
        var fullAddress =
            OrderDisplayUtils.resolveServiceTypeName(
                context, order.sendType,
                order.isUuqBuy, order.serviceType
            )
        if (!TextUtils.isEmpty(order.goodsType)) {
            fullAddress += "-" + order.goodsType
        }
        return fullAddress
    }

    /**
     * 构建地址文本
     */
    private fun buildAddressText(order: OrderListResponse.OrderData, showReceive: Boolean): String {
        // showReceive is given isOrderStart by bind. true joins startAddress and userStartAddress,
        // false joins destination and userDestination, with no separator in either case.
        return if (showReceive) {
            order.startAddress + order.userStartAddress
        } else {
            order.destination + order.userDestination
        }
    }

    /**
     * 打开路径规划页面
     */
    private fun openPathPlanActivity(dataBean: OrderListResponse.OrderPlanPath) {
        val activity = context
        // The plan is applied only when the view's context is an OrderPathPlanActivity. In any
        // other context the call does nothing.
        if (activity is OrderPathPlanActivity) {
            activity.applyOrderPlan(dataBean)
        }
    }

    /**
     * 显示偏离距离对话框
     *
     * @param dataBean 订单数据
     */
    private fun showDeviationDialog(dataBean: OrderListResponse.OrderPlanPath) {
        val builder = DialogBuilder<Any>(context)
        val process: TitleDialogProcess<Any> = builder.titleProcess
        process.title = "温馨提示"
        process.subTitle =
            "为避免订单超时，建议您使用路径规划最优导航路线，若您仍要前往该地点，系统将重新为您规划路线"
        process.cancelText = "继续导航"
        process.sureText = "取消"
        // 设置按钮样式
        process.buttonType = 1
        //取消 继续导航事件
        process.setClickListener(object : BaseDialogProcess.OnDialogClickListener<TitleDialogProcess<Any>?, Any?> {
            override fun onButtonClick(
                dialog: TitleDialogProcess<Any>?,
                buttonId: Int,
                clickType: Any?
            ): Boolean {
                // Only buttonId 0 applies the plan, through the same openPathPlanActivity call as
                // index 0. Every click, including buttonId 0, returns true.
                if (buttonId == 0) {
                    openPathPlanActivity(dataBean)
                }
                return true
            }

        })

        builder.show()
    }
}
