/*
 * Shows a list of freight orders in an AbsListView for one fixed list type (ongoing, completed or
 * cancelled), chosen at construction. getCount adds one extra row, which is an empty placeholder
 * when there are no items or a footer in some cases. getItemViewType maps each position to one of
 * four row kinds. getView inflates or reuses a row for that kind and hands it to the bind helpers,
 * which fill the header, addresses, note or foot info and income-protection views from the
 * FreightOrderModel at that position. listType is read in almost every helper to pick texts,
 * colors, layouts and counts.
 */
package com.dradevio.freight.homeorder

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.annotation.IntDef
import com.alvirel.common.ClipboardHelper
import com.alvirel.common.ViewHolderUtils
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.baseorder.BaseOrderUtils
import com.dradevio.freight.baseorderui.view.order.OrderEndAddressView
import com.dradevio.freight.baseorderui.view.order.OrderFootView
import com.dradevio.freight.baseorderui.view.order.OrderHeaderView
import com.dradevio.freight.baseorderui.view.order.OrderNoteView
import com.dradevio.freight.baseorderui.view.order.OrderStartAddressView
import com.dradevio.freight.homebase.BaseListAdapter
import com.dradevio.freight.homeorderui.view.OrderFootInfoView
import com.dradevio.freight.homeorderui.view.OrderFootItemView
import com.dradevio.freight.homeorderui.view.OrderFootItemView.FootItemBean
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.activity.FreightMainBaseActivity
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import ui.model.ItemDetail

/**
 * 货运首页订单列表适配器
 */
class FreightHomeOrderAdapter constructor(
    activity: FreightMainBaseActivity,
    @OrderListType listType: Int,
) : BaseListAdapter<FreightOrderModel>(activity) {

    /**
     * Kept as a field because the bind helpers use it for inflating layouts, resolving colors and
     * dimensions, opening links and launching screens.
     */
    private val activity: FreightMainBaseActivity = activity
    /**
     * Never reassigned, so every row of one adapter follows the same branch in getCount,
     * getItemViewType and the bind helpers.
     */
    private val listType = listType // 列表类型

    /**
     * Limits the constructor's listType argument to the three companion constants for lint checks;
     * plain Int values are still accepted at runtime.
     */
    @IntDef(
        value = [
            TYPE_ONGOING,
            TYPE_COMPLETED,
            TYPE_CANCELLED
        ]
    )
    @kotlin.annotation.Retention(
        AnnotationRetention.RUNTIME
    )
    annotation class OrderListType

    /**
     * The values 1, 2 and 3 are the only ones the when and if branches test; any other listType
     * skips those branches.
     */
    companion object {
        const val TYPE_ONGOING = 1 // 进行中
        const val TYPE_COMPLETED = 2 // 已完成
        const val TYPE_CANCELLED = 3 // 已取消
    }

    /**
     * 获取广告数据
     */
    private fun getAdList(): List<ItemDetail> {
        // Only two things are used from this list: whether it is empty, and the imageUrl of its
        // first element in bindEmptyView.
        return AppServices.getAdvertList(61)
    }


    /**
     * 绑定收入保障行
     */
    private fun bindIncomeProtection(
        tvApprovalStatus: TextView,
        tvApprovalFailedDesc: TextView,
        model: FreightOrderModel
    ) {
        // Both views start hidden on every bind, because rows are recycled and could still show
        // state from a previous model or list type.
        tvApprovalStatus.visibility = View.GONE
        tvApprovalFailedDesc.visibility = View.GONE

        // 已完成列表展示审核状态
        if (listType == TYPE_COMPLETED) {
            val incomeProtection = model.incomeProtection
            if (incomeProtection == null || TextUtils.isEmpty(incomeProtection.protectionTitle)) {
                return
            }
            // Defaults apply to any protectionType other than 1 or 2. For example, type 2 switches
            // to the FF3826 color and arrow, and type 3 keeps FF6900.
            var color = R.color.text_Color_FF6900
            var drawableId = R.drawable.icon_right_arrow_ff6900
            when (incomeProtection.protectionType) {
                2 -> {
                    color = R.color.text_Color_FF3826
                    drawableId = R.drawable.icon_right_arrow_ff3826
                }

                1 -> {
                    color = R.color.text_Color_15A651
                    drawableId = R.drawable.icon_right_arrow_15a651
                }
            }
            tvApprovalStatus.setTextColor(ColorUtil.getColor(activity, color))
            tvApprovalStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableId, 0)
            tvApprovalStatus.visibility = View.VISIBLE
            tvApprovalStatus.text = incomeProtection.protectionTitle
            // The listener captures this model's incomeProtection, so a recycled row opens the
            // link of the order it currently shows.
            tvApprovalStatus.setOnClickListener {
                AppUtils.openInternalLink(
                    activity,
                    incomeProtection.protectionDesc
                )
            }
            // The return is needed so the cancelled branch below is not checked for a completed
            // list.
            return
        }

        // 已取消列表展示取消状态
        if (listType == TYPE_CANCELLED) {
            val statusText = model.statusText
            if (!TextUtils.isEmpty(statusText)) {
                tvApprovalFailedDesc.visibility = View.VISIBLE
                tvApprovalFailedDesc.text = statusText
            }
        }
    }

    /**
     * 绑定已完成的订单
     */
    private fun bindCompletedOrder(
        rootView: View,
        model: FreightOrderModel,
        position: Int
    ) {
        // ViewHolderUtils.get is used for the child lookups here, while bindEmptyView calls
        // findViewById directly.
        val orderHeader: OrderHeaderView = ViewHolderUtils.get(rootView, R.id.orderHeaderView)
        val startAddrView: OrderStartAddressView = ViewHolderUtils.get(rootView, R.id.orderStartAddressView)
        val endAddrView: OrderEndAddressView = ViewHolderUtils.get(rootView, R.id.orderEndAddressView)
        val footInfoView: OrderFootInfoView = ViewHolderUtils.get(rootView, R.id.orderFootInfoView)
        val tvApprovalStatus: TextView = ViewHolderUtils.get(rootView, R.id.tv_approval_status)
        val tvApprovalFailedDesc: TextView = ViewHolderUtils.get(rootView, R.id.tv_approval_failed_desc)

        bindHeader(orderHeader, model)
        bindStartAddress(startAddrView, model)
        bindEndAddress(endAddrView, model)
        bindFootInfo(footInfoView, model)
        bindIncomeProtection(tvApprovalStatus, tvApprovalFailedDesc, model)

    }

    /**
     * 绑定空布局视图数据
     */
    private fun bindEmptyView(rootView: View) {

        // These ids must exist in view_completed_order_list_empty, which is the only layout
        // getView passes to this method.
        val llRealEmptyView: View = rootView.findViewById(R.id.ll_real_empty_view)
        val tvTipText: TextView = rootView.findViewById(R.id.tv_tip_text)
        val tvTipDescription: TextView = rootView.findViewById(R.id.tv_tip_description)
        val llAdView: View = rootView.findViewById(R.id.ll_ad_view)
        val viewAd: View = rootView.findViewById(R.id.view_empty_ad)

        if (listType == TYPE_ONGOING) {
            // 进行中的订单
            if (getAdList().isNotEmpty()) {
                llRealEmptyView.visibility = View.GONE
                llAdView.visibility = View.VISIBLE
                val imgOptions = ImageOptions()
                imgOptions.setPlaceholder(R.drawable.img_list_ad)
                // getAdList is called again here, so the image comes from a second fetch of the
                // list, not from the one just checked.
                ImageLoader.with(activity).load(viewAd, getAdList()[0].imageUrl, imgOptions)
            } else {
                llRealEmptyView.visibility = View.VISIBLE
                llAdView.visibility = View.GONE
                tvTipText.text = "暂无进行中的订单，快去接单吧"
                tvTipDescription.visibility = View.GONE
            }
        } else if (listType == TYPE_COMPLETED) {
            // 已完成订单
            llRealEmptyView.visibility = View.VISIBLE
            llAdView.visibility = View.GONE
            tvTipText.text = "暂无完成的订单，快去接单吧"
            tvTipDescription.text = "仅显示三个月内的订单"
        } else if (listType == TYPE_CANCELLED) {
            // 已取消订单
            llRealEmptyView.visibility = View.VISIBLE
            llAdView.visibility = View.GONE
            tvTipText.text = "暂无取消的订单，快去接单吧"
            tvTipDescription.text = "仅显示三个月内的订单"
        }
    }

    /**
     * 绑定底部文字数据
     */
    private fun bindFootText(view: TextView) {
        // The footer text depends on listType. For completed and cancelled lists it also depends
        // on the autoNotify flag inherited from BaseListAdapter.
        if (listType == TYPE_ONGOING) {
            view.text = "到底啦，快去完成任务吧！"
        } else if (listType == TYPE_COMPLETED || listType == TYPE_CANCELLED) {
            view.text = if (autoNotify) "仅显示三个月内的订单" else "上拉加载更多"
        }
    }

    /**
     * 绑定终点地址栏
     */
    private fun bindEndAddress(view: OrderEndAddressView, model: FreightOrderModel) {
        // Ongoing rows pass 0 and every other list type passes 1, matching bindStartAddress.
        val orderType = if (listType == TYPE_ONGOING) 0 else 1
        // The end address uses model.distance, while the start address uses model.myDistance.
        val distance = BaseOrderUtils.buildDistanceText(activity, model.distance)
        val addressInfo: String = model.destination
        view.setAddressInfo(orderType, distance, addressInfo)
    }

    /**
     * 绑定底部信息
     */
    private fun bindFootInfo(view: OrderFootInfoView, model: FreightOrderModel) {
        // The list always ends up with exactly two items. The first is type 2 carrying payType2
        // for completed orders, or type 1 carrying remarks for any other list type. The second is
        // type 3 carrying toAddress.
        val list = ArrayList<FootItemBean>()
        // 备注或已支付信息
        if (listType == TYPE_COMPLETED) {
            val info = FootItemBean()
            info.type = 2
            info.text = model.payType2
            list.add(info)
        } else {
            val info = FootItemBean()
            info.type = 1
            info.text = model.remarks
            list.add(info)
        }
        // 订单号
        val id = FootItemBean()
        id.type = 3
        id.text = model.toAddress
        list.add(id)
        // Only type 3 items respond to taps, by copying their text to the clipboard.
        view.setCallback(object : OrderFootInfoView.OnItemClickListener {
            override fun onItemClick(index: Int, bean: OrderFootItemView.FootItemBean) {
                if (bean.type == 3) {
                    ClipboardHelper.copyToClipboard(activity, "剪切板", bean.text, "已为您复制到剪切板")
                }
            }
        })
        // The callback is set before the items, so it is already present when the view receives
        // the new list.
        view.setItems(list)
    }

    /**
     * 绑定底部栏
     */
    private fun bindBottomView(view: OrderFootView, model: FreightOrderModel) {
        val freightMoney: String = model.freightMoney
        // The second argument is true only when sendMode equals 1; bindHeader computes its paid
        // flag the same way.
        view.setFreightInfo(freightMoney, model.sendMode == 1)
    }

    /**
     * 绑定头部栏
     */
    private fun bindHeader(view: OrderHeaderView, model: FreightOrderModel) {
        val headerBean = OrderHeaderView.OrderHeaderBean()
        // The when statement maps each of the three list types to header types 1, 2 and 3, so the
        // initial value 3 only matters for an out-of-range listType.
        var type = 3
        when (listType) {
            TYPE_ONGOING -> type = 1
            TYPE_COMPLETED -> type = 2
            TYPE_CANCELLED -> type = 3
        }
        headerBean.type = type
        // reserved comes from OrderTypeJudge.isOneFlag(model.hint).
        headerBean.reserved = OrderTypeJudge.isOneFlag(model.hint)
        headerBean.startTime = model.pickupAddress
        headerBean.freightMoney = model.freightMoney
        headerBean.paid = model.sendMode == 1
        headerBean.subState = model.orderType
        headerBean.orderNo = model.goodsType2
        view.bindBean(headerBean)
    }

    /**
     * 绑定备注栏
     */
    private fun bindNote(view: OrderNoteView, model: FreightOrderModel) {
        // Only ongoing rows show a note, because bindCompletedOrder has no OrderNoteView.
        view.setNote(model.remark)
    }

    /**
     * 绑定出发地栏
     */
    private fun bindStartAddress(view: OrderStartAddressView, model: FreightOrderModel) {
        val orderType = if (listType == TYPE_ONGOING) 0 else 1
        val distance = BaseOrderUtils.buildDistanceText(activity, model.myDistance)
        val addressInfo: String = model.startAddress
        view.setAddressInfo(orderType, distance, addressInfo)
    }

    /**
     * 绑定进行中的订单
     */
    private fun bindWaitGrabOrder(rootView: View, model: FreightOrderModel, position: Int) {
        // Set on every bind, so a recycled row opens the order it currently shows. Completed and
        // cancelled rows get no whole-row listener.
        rootView.setOnClickListener { v: View? ->
            val intent: Intent = IntentRouter.createFreightOrderMain(
                activity,
                model.orderId,
                model.sendType,
                model.serviceType
            )
            ActivityLauncher.startActivity(activity, intent)
        }

        val orderHeader: OrderHeaderView = ViewHolderUtils.get(rootView, R.id.orderHeaderView)
        val startAddrView: OrderStartAddressView = ViewHolderUtils.get(rootView, R.id.orderStartAddressView)
        val endAddrView: OrderEndAddressView = ViewHolderUtils.get(rootView, R.id.orderEndAddressView)
        val panlMark: OrderNoteView = ViewHolderUtils.get(rootView, R.id.orderNoteView)
        val panlBottom: OrderFootView = ViewHolderUtils.get(rootView, R.id.orderBottomView)

        bindHeader(orderHeader, model)
        bindStartAddress(startAddrView, model)
        bindEndAddress(endAddrView, model)
        bindNote(panlMark, model)
        bindBottomView(panlBottom, model)
    }

    /**
     * Worked cases: no items gives 1 (placeholder). An ongoing list with 3 items gives 3, with no
     * footer. An ongoing list with 5 items gives 6. A completed or cancelled list with 2 items
     * gives 3, because the footer is always added.
     */
    override fun getCount(): Int {
        var count: Int = items.size
        if (items.size == 0) {
            count++
        } else {
            if ((listType == TYPE_ONGOING && items.size >= 5) ||
                listType == TYPE_COMPLETED ||
                listType == TYPE_CANCELLED
            ) {
                count++
            }
        }
        return count
    }

    /**
     * [getItemViewType]
     * 0 数据为空
     * 1 进行中条目
     * 2 已完成、已取消条目
     * 3 footer
     */
    override fun getItemViewType(position: Int): Int {
        // When there are no items, getCount returns 1, so position 0 is the only one asked about
        // and it maps to 0. Otherwise a position equal to items.size is the extra footer row. For
        // example, with 5 items, position 5 returns 3.
        return when {
            items.size == 0 -> {
                0
            }
            position < items.size -> {
                if (listType == TYPE_ONGOING) {
                    1
                } else {
                    2
                }
            }
            else -> {
                3
            }
        }
    }

    /**
     * Must match the four distinct values getItemViewType returns, because the ListView keeps a
     * separate recycle pool per type.
     */
    override fun getViewTypeCount(): Int {
        return 4
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        when (getItemViewType(position)) {
            0 -> {
                // A recycled view may come from another row kind, so each kind marks its root with
                // a tag keyed by its own layout id and is reused only when that tag is present.
                if (convertView == null || convertView.getTag(R.layout.view_completed_order_list_empty) == null) {
                    convertView = LayoutInflater.from(activity)
                        .inflate(R.layout.view_completed_order_list_empty, null)
                    // The placeholder height is set to the parent's current height so it fills the
                    // visible list area.
                    val lp = AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        parent.height
                    )
                    convertView.layoutParams = lp
                    convertView.setTag(R.layout.view_completed_order_list_empty, "view_completed_order_list_empty")
                    // bindEmptyView runs only when the view is newly inflated, so a reused
                    // placeholder keeps the content it was bound with before.
                    bindEmptyView(convertView)
                }
            }
            1 -> {
                if (convertView == null || convertView.getTag(R.layout.item_wait_grab_order) == null) {
                    convertView = LayoutInflater.from(activity).inflate(R.layout.item_wait_grab_order, null)
                    convertView.setTag(R.layout.item_wait_grab_order, "item_wait_grab_order")
                }
                val model = items[position]
                // The first item gets 12dp of top padding and later items get 8dp. Padding is
                // reset on every bind, since a row that was at position 0 can be reused lower
                // down.
                convertView?.setPadding(
                    convertView.paddingLeft,
                    if (position == 0) activity.resources.getDimensionPixelSize(R.dimen.content_12dp) else activity.resources.getDimensionPixelSize(
                        R.dimen.content_8dp
                    ),
                    convertView.paddingRight,
                    convertView.paddingBottom
                )
                bindWaitGrabOrder(convertView, model, position)
            }
            2 -> {
                if (convertView == null || convertView.getTag(R.layout.item_completed_order) == null) {
                    convertView =
                        LayoutInflater.from(activity).inflate(R.layout.item_completed_order, parent, false)
                    convertView.setTag(R.layout.item_completed_order, "item_completed_order")
                }
                val model = items[position]
                convertView?.setPadding(
                    convertView.paddingLeft,
                    if (position == 0) activity.resources.getDimensionPixelSize(R.dimen.content_12dp) else activity.resources.getDimensionPixelSize(
                        R.dimen.content_8dp
                    ),
                    convertView.paddingRight,
                    convertView.paddingBottom
                )
                bindCompletedOrder(convertView, model, position)
            }
            3 -> {
                if (convertView == null || convertView.getTag(R.layout.item_order_list_foot) == null) {
                    convertView =
                        LayoutInflater.from(activity).inflate(R.layout.item_order_list_foot, parent, false)
                    convertView.setTag(R.layout.item_order_list_foot, "item_order_list_foot")
                }
                // Footer text is set only when the root of item_order_list_foot is itself a
                // TextView.
                if (convertView is TextView) {
                    bindFootText(convertView)
                }
            }
        }
        // Every branch of the when assigns a view, and getItemViewType only returns 0 to 3, so
        // convertView is non-null at this point.
        return convertView!!
    }

}
