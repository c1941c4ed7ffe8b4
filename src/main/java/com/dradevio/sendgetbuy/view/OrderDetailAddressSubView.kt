/*
 * Builds one horizontal row of an order detail's address section. create picks a content view by
 * type: types 1 and 3 give an OrderAddressSubView1 with receiver name and phone, type 2 gives an
 * OrderAddressSubView2 with sender and receiver addresses and the freight price, and other types
 * give no content view. The content is added with weight 1 so it fills the remaining width, and a
 * 30dp navigation icon may follow it. Each builder passes a city string through
 * StringHelper.insertAfterFirst before sizing it as a span. Icon taps go to the listener
 * registered with setOnNavClickListener, along with the row type and the order.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.OrderAddressSubView1
import com.dradevio.baseorder.view.OrderAddressSubView2
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.send.R
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringHelper

class OrderDetailAddressSubView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Null until setOnNavClickListener is called; icon taps are ignored while it is null.
     */
    private var navClickListener: OnNavClickListener? = null

    companion object {

        fun create(context: Context?, type: Int, orderModel: OrderModel): OrderDetailAddressSubView {
            val result = OrderDetailAddressSubView(context)
            val params = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT,
            )
            params.weight = 1F
            // A type outside 1 to 3 adds no content view, but it still gets the nav icon, because
            // the check below is true for any type other than 1.
            when (type) {
                1 -> result.addView(result.buildMyAddressView(context, orderModel), params)
                2 -> result.addView(result.buildAddress2View(context, orderModel), params)
                3 -> result.addView(result.buildAddress1View(context, orderModel), params)
                else -> {

                }
            }
            // && binds tighter than ||, so this reads as type != 1 || (!isType5 && !isType8002).
            // Types 2 and 3 always get the icon, and type 1 gets it only when the pay status is
            // neither type 5 nor type 8002.
            if (type != 1 || !OrderTypeJudge.isType5(orderModel.payStatus)
                && !OrderTypeJudge.isType8002(orderModel.payStatus)
            ) {
                // Added without params, so the icon keeps the layoutParams set in buildNavIcon.
                result.addView(result.buildNavIcon(context, type, orderModel))
            }
            return result

        }
    }

    init {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
    }


    private fun buildAddress2View(context: Context?, orderModel: OrderModel): View {
        val address1 = orderModel.senderAddress
        val address2 = orderModel.receiverAddress
        var distance = orderModel.senderCity
        // For type 5, four-alt or six pay statuses, the receiver city is shown instead of the
        // sender city.
        if (isCurrentLocationOrder(orderModel)) {
            distance = orderModel.receiverCity
        }
        // distance!! throws if the chosen city is null.
        distance = StringHelper.insertAfterFirst(distance!!, "}", "\n")
        val date = SpanTextHelper.getSizedTextByDp(
            context, distance, R.dimen.content_14sp, R.color.text_Color_000000, 0
        )
        val alt = OrderTypeJudge.isType18Alt(orderModel.payStatus)
        val price =
            OrderDisplayUtils.formatPriceText(context, orderModel.freightMoney)
        val result =
            OrderAddressSubView2.createWithPhone(
                context,
                date,
                alt,
                price,
                address1,
                address2,
                orderModel.pickupPhone
            )
        result.setAddressCanCopy(true)
        return result
    }

    /**
     * True when the pay status matches type 5, four-alt or six. The builders use it to decide
     * which city string, or fixed text, to display.
     */
    private fun isCurrentLocationOrder(orderModel: OrderModel): Boolean {
        return OrderTypeJudge.isType5(orderModel.payStatus)
                || OrderTypeJudge.isTypeFourAlt(orderModel.payStatus) || OrderTypeJudge.isTypeSix(
            orderModel.payStatus
        )
    }

    private fun buildAddress1View(context: Context?, orderModel: OrderModel): View {
        val receiverName = orderModel.receiverName
        val receiverPhone = orderModel.receiverPhone
        var distance = orderModel.senderCity
        if (isCurrentLocationOrder(orderModel)) {
            distance = orderModel.receiverCity
        }
        distance = StringHelper.insertAfterFirst(
            distance!!, "}", "\n"
        )
        val date = SpanTextHelper.getSizedTextByDp(
            context, distance, R.dimen.content_14sp, R.color.text_Color_000000, 0
        )
        // Unlike buildMyAddressView, this passes false as the third argument and shows the sender
        // or receiver city rather than the receiver city.
        val result = OrderAddressSubView1.createWithPhone(
            context,
            date,
            false,
            receiverName,
            receiverPhone,
            orderModel.dispatchInfo
        )
        result.setAddressCanCopy(true)
        return result
    }


    private fun buildMyAddressView(context: Context?, orderModel: OrderModel): View {
        var myDistance = orderModel.receiverCity
        if (isCurrentLocationOrder(orderModel)) {
            // For these statuses the fixed text replaces the receiver city, so the !! below cannot
            // fail in this case.
            myDistance = "当前"
        }
        myDistance = StringHelper.insertAfterFirst(
            myDistance!!, "}", "\n"
        )
        val name = orderModel.receiverName
        val phone = orderModel.receiverPhone
        val time =
            SpanTextHelper.getSizedTextByDp(
                context,
                myDistance,
                R.dimen.content_14sp,
                R.color.text_Color_000000, 0
            )
        val result = OrderAddressSubView1.createWithPhone(
            context,
            time,
            true,
            name,
            phone,
            orderModel.dispatchInfo
        )
        result.setAddressCanCopy(true)
        return result
    }


    /**
     * 导航按钮
     */
    private fun buildNavIcon(context: Context?, type: Int, orderModel: OrderModel): ImageView {
        // A 30dp square icon with a 9dp left margin and a 16dp right margin, converted to pixels
        // for this context's density.
        val imageSize = DensityUtil.dpToPx(context, 30F)
        val imageParams = LayoutParams(imageSize, imageSize)
        imageParams.leftMargin = DensityUtil.dpToPx(context, 9F)
        imageParams.rightMargin = DensityUtil.dpToPx(context, 16F)
        val result = ImageView(context)
        result.layoutParams = imageParams
        result.setImageResource(R.drawable.icon_order_detail_nav)
        // 设置点击事件
        result.setOnClickListener {
            // The listener is read at tap time, so setting it after create still works; type and
            // orderModel are the values captured when the row was built.
            navClickListener?.onNavClick(type, orderModel)
        }
        return result
    }



    /**
     * 导航按钮点击回调
     */
    interface OnNavClickListener {
        fun onNavClick(position: Int, data: OrderModel?)
    }

    /**
     * 设置导航按钮点击事件
     */
    fun setOnNavClickListener(listener: OnNavClickListener?) {
        navClickListener = listener
    }

}
