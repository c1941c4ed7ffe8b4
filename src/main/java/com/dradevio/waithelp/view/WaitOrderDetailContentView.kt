/*
 * Fills the content section of an accepted order's detail from a WaitOrderDetailBean, hides rows
 * that have nothing to show, and builds the call entries for an OrderCallView. setViewData stores
 * the bean in orderData, which onClick reads later so the copy button reports the same bean.desc
 * that tvOrderNo shows. Call-entry clicks and copy clicks go to clickListener as
 * ContentClickListener calls, and both are dropped while it is null. All child views are looked up
 * once during construction, and setViewData uses them with !!, so it expects every id to be
 * present in the inflated layout.
 */
package com.dradevio.waithelp.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.baseorder.view.ImageNoteView
import com.dradevio.baseorder.view.OrderCallView
import com.dradevio.wait.R
import com.dradevio.waithelp.bean.WaitOrderDetailBean

/**
 * 帮帮 已接订单详情view
 */
class WaitOrderDetailContentView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {

    private var tvOrderType: TextView? = null
    private var tvOrderTypeDetail: TextView? = null
    private var tvTimeTitle: TextView? = null
    private var tvServerTime: TextView? = null
    private var tvAddressTitle: TextView? = null
    private var tvServerAddress: TextView? = null
    private var tvOrderRemark: TextView? = null
    private var orderImageNote: ImageNoteView? = null
    private var tvServiceUser: TextView? = null
    private var tvOrderMoney: TextView? = null
    private var llServiceMoney: LinearLayout? = null
    private var tvServiceMoney: TextView? = null
    private var tvOrderNo: TextView? = null
    private var orderCallView: OrderCallView? = null

    private var remarkLayout: View? = null
    private var serviceUserLayout: View? = null

    /**
     * Last bean given to setViewData; onClick reads it so the copy action uses the order currently
     * shown.
     */
    private var orderData: WaitOrderDetailBean? = null

    var clickListener: ContentClickListener? = null

    init {
        orientation = VERTICAL
        initViews()
    }

    private fun initViews() {
        // Inflating with this as root attaches the children, so the findViewById calls below
        // search them.
        inflate(context, R.layout.item_help_order_detail_content, this)
        tvOrderType = findViewById(R.id.tv_order_type)
        tvOrderTypeDetail = findViewById(R.id.tv_order_type_detail)
        tvTimeTitle = findViewById(R.id.tv_time_title)
        tvServerTime = findViewById(R.id.tv_server_time)
        tvAddressTitle = findViewById(R.id.tv_address_title)
        tvServerAddress = findViewById(R.id.tv_server_address)
        remarkLayout = findViewById(R.id.ll_remark)
        tvOrderRemark = findViewById(R.id.tv_order_remark)
        orderImageNote = findViewById(R.id.order_image_note)
        tvServiceUser = findViewById(R.id.tv_service_user)
        serviceUserLayout = findViewById(R.id.ll_service_user)
        tvOrderMoney = findViewById(R.id.tv_order_money)
        llServiceMoney = findViewById(R.id.ll_service_money)
        tvServiceMoney = findViewById(R.id.tv_service_money)
        tvOrderNo = findViewById(R.id.tv_order_no)
        // The copy view is kept local because it only needs the click listener set below.
        val tvCopy = findViewById<TextView>(R.id.tv_copy)
        orderCallView = findViewById(R.id.order_call_view)

        tvCopy.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Only tv_copy is registered with this listener; the id check still guards the copy call
        // if other views are added later.
        if (clickListener != null && orderData != null && view.id == R.id.tv_copy) {
            clickListener!!.onCopyClick(orderData!!.desc)
        }
    }

    fun setViewData(bean: WaitOrderDetailBean?) {
        orderData = bean

        // Null hides the whole view and leaves orderData null, so later copy clicks are ignored.
        // A non-null bean sets the view back to VISIBLE.
        if (bean == null) {
            visibility = GONE
            return
        }
        visibility = VISIBLE

        //1:排队 2:帮帮
        var title: String = when (bean.status) {
            1 -> "排队"

            2 -> "帮帮"

            else -> ""
        }
        tvTimeTitle!!.text = "${title}时间"
        tvAddressTitle!!.text = "${title}地点"

        // The views show bean fields exactly as mapped here, even where the view and field names
        // differ; for example, tvOrderType shows bean.phone.
        tvOrderType!!.text = bean.phone
        tvOrderTypeDetail!!.text = bean.address
        //服务时间
        tvServerTime!!.text = bean.remark
        tvOrderMoney!!.text = bean.name
        //服务费用
        val addMoney: Double = bean.distance
        // The row is hidden only on an exact 0.0. Any other value is shown with the Double's
        // string form plus 元; 12.5 shows 12.5元 and 12.0 shows 12.0元.
        if (addMoney == 0.0) {
            llServiceMoney!!.visibility = GONE
        } else {
            llServiceMoney!!.visibility = VISIBLE
            tvServiceMoney!!.text = "${addMoney}元"
        }

        tvServerAddress!!.text = bean.tip

        //服务用户信息
        if (TextUtils.isEmpty(bean.hint)) {
            serviceUserLayout!!.visibility = GONE
        } else {
            serviceUserLayout!!.visibility = VISIBLE
            tvServiceUser!!.text = bean.hint
        }
        //订单备注
        val remark: String? = bean.subtitle
        val items: ArrayList<String>? = bean.items
        // The remark section is hidden only when there is no remark text and no images. For
        // example, an empty remark with two images shows the section, hides the text line and
        // shows the images.
        if (TextUtils.isEmpty(remark) && (items == null || items.isEmpty())) {
            remarkLayout!!.visibility = GONE
        } else {
            remarkLayout!!.visibility = VISIBLE
            if (TextUtils.isEmpty(remark)) {
                tvOrderRemark!!.visibility = GONE
            } else {
                tvOrderRemark!!.text = remark
                tvOrderRemark!!.visibility = VISIBLE
            }
            // Images are passed only on this branch; when the section is hidden, the image view is
            // not updated.
            orderImageNote?.setImages(items, 4)
        }
        //编号 复制
        tvOrderNo!!.text = bean.desc

        // The call list is rebuilt on every setViewData, and each item click passes its type
        // number through notifyCallClick to clickListener.
        orderCallView!!.setItems(buildCallItems(bean), object : OrderCallView.ItemClickListener {
            override fun onItemClick(type: Int) = notifyCallClick(type)
        })
    }

    private fun buildCallItems(bean: WaitOrderDetailBean): MutableList<OrderCallView.CallItem> {
        val list: MutableList<OrderCallView.CallItem> =
            ArrayList<OrderCallView.CallItem>()
        //下单人
        if (bean.type != 0) {
            var orderUserIcon: Int
            if (bean.total == 1) {
                orderUserIcon = R.drawable.icon_order_info_call
            } else {
                orderUserIcon = R.drawable.icon_order_info_no_call
            }
            list.add(
                OrderCallView.CallItem(
                    "下单人",
                    orderUserIcon,
                    1
                )
            )
        }
        //服务客户
        list.add(
            OrderCallView.CallItem(
                "服务客户",
                R.drawable.icon_order_info_call,
                3
            )
        )

        return list
    }

    private fun notifyCallClick(id: Int) {
        // Call clicks are dropped while no listener is set.
        if (clickListener != null) {
            clickListener!!.onCallClick(id)
        }
    }

    /**
     * onCallClick receives the type number of the tapped CallItem, which is 1 or 3 as built in
     * buildCallItems. onCopyClick receives bean.desc.
     */
    interface ContentClickListener {
        fun onCallClick(type: Int)

        fun onCopyClick(orderNo: String?)
    }
}
