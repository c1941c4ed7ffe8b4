/*
 * Shows an order's receiver address in one header sub-view, a summary sub-view, and one row for
 * each child order in multOrders. bindOrder can be called repeatedly, because it clears the child
 * rows before adding new ones.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.milanix.beltanex.worker.model.MainModel
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.OrderAddressSubView1
import com.dradevio.homebase.R

class MultOrderAddressView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var orderAddressSubView1: OrderAddressSubView1? = null

    private var orderAddressSubView4: OrderAddressSubView4? = null


    private var subOrderContainer: LinearLayout? = null

    init {
        initViews()
    }


    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.mult_order_address_view,this)
        orientation = VERTICAL
        orderAddressSubView1 = findViewById(R.id.orderAddressSubView1)
        orderAddressSubView4 = findViewById(R.id.orderAddressSubView4)
        subOrderContainer = findViewById(R.id.ll_sub_order_address_container)
    }

    fun bindOrder(mainModel: MainModel) {
        orderAddressSubView1!!.bindAddress(OrderDisplayUtils.formatDistanceText(context,mainModel.receiverCity),true,mainModel.receiverName,mainModel.receiverPhone)
        val orderList = mainModel.multOrders
        // The second argument is true only when the order has at least one child order.
        orderAddressSubView4!!.bindMainModel(mainModel,!orderList.isNullOrEmpty())
        //展示子订单地址列表
        renderSubOrders(mainModel)
    }

    private fun renderSubOrders(item: MainModel) {
        // Clearing first makes rebinding replace the rows instead of adding more beneath the old
        // ones.
        subOrderContainer!!.removeAllViews()
        item.multOrders?.let {
            it.forEachIndexed { index, order ->
                // 创建子视图
                val subView = OrderAddressSubView4(context)
                // The flag is false only for the last child. With three children the calls receive
                // true, true and false.
                subView.bindMultOrder(order,index != it.size-1)
                // 添加到容器，设置上边距（8dp）
                val params = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
                // Each row gets the content_8dp dimension as its top margin, including the first
                // one.
                params.topMargin = resources.getDimensionPixelSize(R.dimen.content_8dp)
                subOrderContainer!!.addView(subView, params)
            }
        }
    }


}
