/*
 * A vertical card that inflates the order map item layout and fills it from one OrderInfo: a
 * header whose address, distance and status text come from OrderTextFormatter, start and end
 * address lines chosen by level and payStatus, an optional return-address row, and a detail link.
 * bind must be called after construction, and every call creates a new formatter and stores it in
 * orderHelper. The link's listener reads the page index from the view tag and opens the freight
 * order screen built from the order's fromAddress, payStatus and level.
 */
package com.alvirel.activity.todone

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.freight.R
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.orderspeaker.view.ToDoneOrderHeadView
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter

class ToDoneOrderInfoView @JvmOverloads constructor(private val context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var orderHelper: OrderTextFormatter? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.item_todone_order_map, this)
        setBackgroundResource(com.dradevio.huanxin.R.drawable.shape_white_code_stoke)
    }

    fun bind(orderInfo: ToDoneOrderMapActivityProcess.OrderInfo, index: Int) {
        // Each bind replaces orderHelper, so it always belongs to the most recently bound order.
        val helper = OrderTextFormatter().also {
            orderHelper = it
        }

        (findViewById<View>(R.id.todone_head) as ToDoneOrderHeadView).apply {
            setOrderType(helper!!.getAddressText(context, orderInfo))
            setDistanceString(helper.getDistanceText(orderInfo))
            setOrderState(helper.getStatusText(orderInfo))
            setOrderTips(orderInfo)
        }

        (findViewById<View>(R.id.tv_address_start) as TextView).apply {
            // The when has no else branch, so if no case matches, the start address keeps the
            // layout's default text.
            when {
                TypeGroupChecker.isGroupFive(orderInfo.level) -> setText(orderInfo.remark3)
                OrderTypeJudge.isActiveStatus(orderInfo.payStatus) -> setText(orderInfo.receiverName)
                OrderTypeJudge.isTypeFourAlt(orderInfo.payStatus) || OrderTypeJudge.isTypeSix(orderInfo.payStatus) -> setText(orderInfo.remark3)
            }
        }

        findViewById<View>(R.id.view_address_start).setBackgroundResource(R.drawable.icon_todone_address_start)
        findViewById<View>(R.id.view_address_end).setBackgroundResource(R.drawable.icon_todone_address_end)

        (findViewById<View>(R.id.tv_address_end) as TextView).let {
            // The end line shows senderAddress for an active payStatus and receiverName for every
            // other status.
            if (OrderTypeJudge.isActiveStatus(orderInfo.payStatus)) {
                it.setText(orderInfo.senderAddress)
            } else {
                it.setText(orderInfo.receiverName)
            }
        }

        val layoutReturn = findViewById<View>(R.id.layout_address_return)
        val viewReturn = findViewById<View>(R.id.view_address_return)
        val textReturn = findViewById<View>(R.id.tv_address_return) as TextView
        if (OrderTypeJudge.isType18Alt(orderInfo.payStatus)) {
            layoutReturn.visibility = View.VISIBLE
            viewReturn.setBackgroundResource(R.drawable.icon_todone_address_start)
            textReturn.setText(orderInfo.receiverName)
        } else {
            // INVISIBLE, not GONE, so the hidden return row still takes its layout space.
            layoutReturn.visibility = View.INVISIBLE
        }

        // The tag is cast back to Int; a missing or non-Int tag throws, is logged and becomes -1,
        // and the click is then ignored.
        val clickListener = OnClickListener { v ->
            val position_click = try {
                v.tag as Int
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
            if (position_click != -1) {
                AnalyticsUtil.reportEventCodeWithParams(context, 60)
                ActivityLauncher.startContextActivity(context, IntentRouter.createFreightOrderMain(context, orderInfo.fromAddress, orderInfo.payStatus, orderInfo.level))
            }
        }
        (findViewById<View>(R.id.tv_goto_detail) as TextView).apply {
            // index is the pager position, so it is never -1 and clicks set up by bind always pass
            // the check above.
            tag = index
            setOnClickListener(clickListener)
        }
    }
}
