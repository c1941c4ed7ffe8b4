/*
 * Vertical panel that fills an order's details from an OrderModel, plus two optional sections:
 * times-card info from a TimesCardInfo and a follow-driver row driven by a PayInfo. The three bind
 * methods can be called in any order and each sets only its own child views, though setViewData's
 * null case hides the whole panel. Taps on copy, the call rows and the follow-driver button are
 * not handled here but passed to one ContentClickListener. The times-card text opens its link by
 * itself.
 */
package com.dradevio.homeorder.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.OrderCallView
import com.dradevio.homeorder.R
import com.dradevio.net.house.TimesCardInfo
import com.dradevio.order.bean.PayInfo
import com.dradevio.util.SpanTextHelper

class HomeOrderDetailContentView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var tvOrderType: TextView? = null
    private var tvOrderTypeDetail: TextView? = null
    private var tvTimesCardDetail: TextView? = null
    private var tvTimesCardFlag: TextView? = null
    private var tvServerTime: TextView? = null
    private var tvOrderMoney: TextView? = null
    private var tvServerAddress: TextView? = null
    private var tvServerUserName: TextView? = null
    private var tvOrderRemark: TextView? = null
    private var tvOrderNo: TextView? = null
    private var contentInfoLayout: View? = null
    private var serverUserLayout: View? = null
    private var orderCallView: OrderCallView? = null
    private var followDriverLayout: View? = null
    private var tvOrderFollowDriver: TextView? = null
    private var tvChangeFollowDriver: TextView? = null

    /**
     * The view only reports taps; the listener does the copying, calling and editing.
     */
    interface ContentClickListener {
        // 复制按钮点击
        fun onCopyRequested()

        // 通话按钮点击
        fun onCallItemClick(type: Int)

        // 添加/编辑按钮点击
        fun onChangeFollowRequested()
    }

    /**
     * Set directly or through setTaskContentItemClickListener; every callback is skipped while it
     * is null.
     */
    var clickListener: ContentClickListener? = null

    init {
        orientation = VERTICAL
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.item_home_order_detail_content, this)
        this.tvOrderType = findViewById(R.id.tv_order_type)
        this.tvOrderTypeDetail = findViewById(R.id.tv_order_type_detail)
        this.tvTimesCardFlag = findViewById(R.id.tv_times_card_flag)
        this.tvTimesCardDetail = findViewById(R.id.tv_times_card_detail)
        this.tvServerTime = findViewById(R.id.tv_server_time)
        this.tvOrderMoney = findViewById(R.id.tv_order_money)
        this.tvServerAddress = findViewById(R.id.tv_server_address)
        this.tvServerUserName = findViewById(R.id.tv_server_user_name)
        this.tvOrderRemark = findViewById(R.id.tv_order_remark)
        this.tvOrderNo = findViewById(R.id.tv_order_no)
        this.contentInfoLayout = findViewById(R.id.ll_content_info)
        this.serverUserLayout = findViewById(R.id.ll_server_user)
        // The copy button is not kept as a field; its listener is wired once here.
        findViewById<TextView>(R.id.tv_copy).setOnClickListener { v ->
            onCopyButtonClick(v)
        }
        this.orderCallView = findViewById(R.id.order_call_view)

        this.followDriverLayout = findViewById(R.id.ll_follow_driver)
        tvOrderFollowDriver = findViewById(R.id.tv_order_follow_driver)
        tvChangeFollowDriver = findViewById(R.id.tv_change_follow_driver)
        // The !! requires the layout to contain this id; clickListener is read at tap time, so
        // setting it after inflation still works.
        tvChangeFollowDriver!!.setOnClickListener {
            clickListener?.onChangeFollowRequested()
        }

    }

    /**
     * 绑定跟车信息
     */
    fun bindFollowDriver(bean: OrderModel?, isRunning: Boolean, payInfo: PayInfo?) {
        // 控制跟车布局显示
        this.followDriverLayout?.visibility =
            if (isRunning) VISIBLE else GONE

        // The row's visibility depends only on isRunning. The label is empty for a null bean or
        // type 10, otherwise add without payInfo and edit with it; e.g. a type 3 order with a
        // PayInfo shows edit. The amount text is cleared when payInfo is null.
        tvChangeFollowDriver?.text = if (bean == null || bean.orderType == 10) {
            ""
        } else {
            if (payInfo == null) {
                "添加"
            } else {
                "编辑"
            }
        }

        // 填充跟车信息
        tvOrderFollowDriver?.text = payInfo?.payAmount
    }


    fun setTaskContentItemClickListener(listener: ContentClickListener?) {
        this.clickListener = listener
    }

    /**
     * 绑定次卡数据到视图
     */
    fun setTimesCardData(bean: TimesCardInfo?) {
        // timesCardFlag and showFlag are read separately: 1 shows the badge or the detail text,
        // any other value hides it.
        if (bean != null) {
            if (bean.timesCardFlag == 1) {
                tvTimesCardFlag?.visibility = VISIBLE
            } else {
                tvTimesCardFlag?.visibility = GONE
            }
            if (bean.showFlag == 1) {
                // 显示次卡信息
                tvTimesCardDetail?.visibility = VISIBLE
                // A null remainingTxt is styled as an empty string rather than hiding the view.
                tvTimesCardDetail?.text =
                    SpanTextHelper.getSizedTextByDp(
                        context,
                        bean.remainingTxt ?: "",
                        R.dimen.content_15sp,
                        R.color.text_Color_FF0000,
                        Typeface.BOLD
                    )
                // 设置点击事件
                tvTimesCardDetail?.setOnClickListener {
                    // Each showing bind installs a new listener that captures the current bean and
                    // opens its referralPage through AppUtils.
                    AppUtils.openInternalLink(
                        context,
                        bean.referralPage,
                    )
                }
            } else {
                // 隐藏次卡信息
                tvTimesCardDetail?.visibility = GONE
            }
        } else {
            // 无数据时隐藏整个次卡布局
            tvTimesCardFlag?.visibility = GONE
            // A null card hides both the badge and the detail text.
            tvTimesCardDetail?.visibility = GONE
        }
    }

    /**
     * 复制按钮点击事件
     */
    private fun onCopyButtonClick(view: View) {
        clickListener?.onCopyRequested()
    }

    /**
     * 获取下单人通话图标
     */
    private fun getCallIcon(bean: OrderModel): Int {
        // sortType 1 picks icon_order_info_call; any other value picks icon_order_info_no_call.
        return if (bean.sortType == 1) {
            R.drawable.icon_order_info_call
        } else {
            R.drawable.icon_order_info_no_call
        }
    }

    /**
     * 绑定数据到视图
     */
    fun setViewData(bean: OrderModel?) {
        // A null bean hides the panel and leaves earlier texts in place.
        if (bean == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        tvOrderType?.text = OrderDisplayUtils.getServiceTypeName(context, bean)
        tvOrderTypeDetail?.text = bean.title
        tvServerTime?.text = bean.receiverAddr

        // For type 10 the detail block is hidden and none of its fields or call items are
        // refreshed, so they keep values from earlier binds.
        if (bean.orderType == 10) {
            contentInfoLayout?.visibility = GONE
        } else {
            contentInfoLayout?.visibility = VISIBLE
            // Fields are filled by what the code assigns, not by their names: pickup code into the
            // money view, receiver address into the time view.
            tvOrderMoney?.text = bean.pickupCode
            // Name and phone are joined with no separator.
            tvServerAddress?.text = bean.receiverName + bean.receiverPhone
            val finishTime = bean.finishTime
            // TextUtils.isEmpty treats null and "" alike, so either hides the finish-time row.
            if (!TextUtils.isEmpty(finishTime)) {
                serverUserLayout?.visibility = VISIBLE
                tvServerUserName?.text = finishTime
            } else {
                serverUserLayout?.visibility = GONE
            }
            tvOrderRemark?.text = bean.remark
            tvOrderNo?.text = bean.toAddress
            // Call items are rebuilt each bind: the orderer row only when flag is 1, then the
            // service-customer row always; e.g. flag 1 gives types [1, 3], any other flag gives
            // [3].
            val itemList = mutableListOf<OrderCallView.CallItem>()
            // 通话信息
            if (bean.flag == 1) {
                itemList.add(OrderCallView.CallItem("下单人", getCallIcon(bean), 1))
            }
            itemList.add(OrderCallView.CallItem("服务客户", R.drawable.icon_order_info_call, 3))
            orderCallView?.setItems(itemList, object : OrderCallView.ItemClickListener {
                override fun onItemClick(type: Int) {
                    // The tapped row's type number, 1 or 3, goes straight to onCallItemClick.
                    clickListener?.onCallItemClick(type)
                }
            })
        }
    }
}
