/*
 * Shows a multi-pickup package order as one start block above a list of end addresses, and
 * collapses the list to two entries behind a toggle when it is longer. Each public update builds a
 * list of MultOrders: first a master entry filled from the bound model, then that model's own
 * MultOrders. The private update turns each entry into an OrderPackageEnd.PackageAddress and
 * styles the start texts, and showOrderBeans binds the child views. The bound model is kept so a
 * toggle click can rebuild the view through refresh, and the show flag carries over between binds.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.MultOrder
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.homebase.R
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringHelper

class OrderPackageView2 @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs),
    View.OnClickListener {
    private var startView: OrderPackageStart? = null
    private var endView: OrderPackageEnd? = null
    private var showMoreView: View? = null
    private var showMoreText: TextView? = null
    // Each public update sets its own model and nulls the other, so after any update at most one
    // of these two is non-null; assigning them directly does not redraw the view.
    var orderModel: OrderModel? = null
    var mainModel: MainModel? = null
    // Whether the list is expanded; no update resets it, so a newly bound model keeps the previous
    // expanded or collapsed state.
    var show = false

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.include_package_order_list2, this)
        bindViews()
    }

    private fun bindViews() {
        // The casts throw if the layout's package_start or package_end views are of another type.
        startView = findViewById<View>(R.id.package_start) as OrderPackageStart
        endView = findViewById<View>(R.id.package_end) as OrderPackageEnd
        showMoreView = findViewById(R.id.show_more)
        showMoreText = findViewById(R.id.show_more_text)
        showMoreView?.setOnClickListener(this)
    }

    // Rebuilds from the last bound model. Each update clears the other field, so only the last
    // bound model is set.
    private fun refresh() {
        if (mainModel != null) {
            update(mainModel)
        } else if (orderModel != null) {
            update(orderModel!!)
        }
    }

    // Example: with five beans and show false, the toggle is shown, only two items are bound and
    // the label reads 展开全部5单; with two beans the toggle is hidden and the items are bound with -1.
    fun showOrderBeans(
        distance: CharSequence?, starAddress: CharSequence?, // 起始点
        endAddress: CharSequence?,
        beans: MutableList<OrderPackageEnd.PackageAddress>
    ) {
        startView!!.bindData(distance, starAddress, endAddress)
        // 超过两单时默认只展示前两单，可展开全部
        if (beans.size > 2) {
            showMoreView!!.setVisibility(View.VISIBLE)
            if (!show) {
                endView!!.bindItems(beans, 2)
                showMoreView!!.setSelected(false)
                showMoreText!!.setText("展开全部" + beans.size + "单")
            } else {
                endView!!.bindItems(beans, -1)
                showMoreView!!.setSelected(true)
                showMoreText!!.setText("收起")
            }
        } else {
            endView!!.bindItems(beans, -1)
            showMoreView!!.setVisibility(View.GONE)
        }
    }

    override fun onClick(v: View) {
        if (v == showMoreView) {
            // Flipping the flag alone changes nothing on screen; refresh rebinds the stored model
            // so showOrderBeans picks up the new state, and the reported code matches the state
            // just entered, 245 for expanded and 246 for collapsed.
            show = !show
            refresh()
            if (show) {
                AnalyticsUtil.reportEventCodeWithParams(getContext(), 245)
            } else {
                AnalyticsUtil.reportEventCodeWithParams(getContext(), 246)
            }
        }
    }

    fun update(orderModel: OrderModel) {
        this.orderModel = orderModel
        this.mainModel = null
        val distance = orderModel.getSenderPhone()
        val starAddress = orderModel.getPickupAddress()
        val endAddress = orderModel.getOrderSource().toString()
        // The master entry built from the order's own fields goes first, so it is always among the
        // two entries shown while collapsed.
        val beans = ArrayList<MultOrder>()
        val master =
            MultOrder(orderModel.level, orderModel.status, orderModel.payStatus)
        master.senderAddress = orderModel.getCity()
        master.receiverAddress = orderModel.getReceiverNote()
        master.distance = orderModel.senderCity
        master.goodsType = orderModel.getGoodsTypeName()
        master.remark = orderModel.remark
        master.tips = orderModel.tips
        beans.add(master)
        beans.addAll(orderModel.getMultOrders())
        update(distance, starAddress, endAddress, beans)
    }

    // Passing null throws at the first field read, after both stored models have already been
    // cleared.
    fun update(mainModel: MainModel?) {
        this.mainModel = mainModel
        this.orderModel = null
        val distance = mainModel!!.receiverCity
        val starAddress = mainModel.receiverName
        val endAddress = mainModel.receiverPhone
        val beans = ArrayList<MultOrder>()
        val master =
            MultOrder(mainModel.level, mainModel.status, mainModel.payStatus)
        master.senderAddress = mainModel.senderAddress
        master.receiverAddress = mainModel.receiverAddress
        master.distance = mainModel.senderCity
        master.goodsType = mainModel.title
        master.remark = mainModel.remark
        master.tips = mainModel.tips
        beans.add(master)
        beans.addAll(mainModel.getMultOrders())
        update(distance, starAddress, endAddress, beans)
    }

    private fun update(
        distance: String,
        starAddress: String,
        endAddress: String,
         beans: ArrayList<MultOrder>
    ) {
        val packages = ArrayList<OrderPackageEnd.PackageAddress>()
        // Each MultOrder becomes one PackageAddress in the same order; every bean needs a non-null
        // distance because it is read with !!, and the fourth argument is always an empty string.
        for (bean in beans) {
            packages.add(
                OrderPackageEnd.PackageAddress(
                    bean.senderAddress, // 收货地址
                    bean.receiverAddress,
                    StringHelper.insertAfterFirst(bean.distance!!, "}", "\n"),
                    "", bean.tips
                )
            )
        }

        val startDistance = SpanTextHelper.getSizedTextByDp(
            context,
            StringHelper.insertAfterFirst(distance, "}", "\n"),
            R.dimen.content_14sp, R.color.text_Color_333333, Typeface.NORMAL
        )
        // The pickup count includes the master entry: an order with two MultOrders gives {3},
        // wrapped in braces in the text handed to getSizedTextByDp.
        val startAddress = SpanTextHelper.getSizedTextByDp(
            context,
            starAddress + "...等{" + packages.size + "}个取货点", // 始发地址
            R.dimen.content_19sp, R.color.text_Color_FF0000, Typeface.BOLD
        )
        showOrderBeans(startDistance, startAddress, endAddress, packages)
    }
}
