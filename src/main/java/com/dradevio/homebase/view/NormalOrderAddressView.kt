/*
 * Fills a vertical address block with a start row, an end row and an optional return row, taking
 * its data from one of three order models. Each bind method reads payStatus and takes the first
 * branch that matches among the OrderTypeJudge and TypeGroupChecker checks. It then passes
 * selected model fields, some formatted through OrderDisplayUtils, to child views that are
 * inflated once in the constructor. Every bind method hides the return row first, and only the
 * isType18 branch shows it again, so the same view can be rebound to orders of different types.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.milanix.beltanex.worker.model.DoneModel
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.MultOrder
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.view.OrderAddressSubView1
import com.dradevio.baseorder.view.OrderAddressSubView2
import com.dradevio.homebase.R
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.util.StringHelper

class NormalOrderAddressView : LinearLayout {
    /**
     * The child views are assigned in initViews during construction, and the bind methods read
     * them with !!, so a layout missing one of these ids makes binding throw.
     */
    private var startAddressView:OrderAddressSubView1? = null
    private var endAddressView: OrderAddressSubView2? = null
    private var returnAddressView:OrderAddressSubView1? = null
    /**
     * The only constructor takes an AttributeSet, which is the form used when the view is inflated
     * from XML; it inflates the children at once so a bind method can be called right after.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }
    /**
     * Turns a raw city or distance field into display text through
     * OrderDisplayUtils.formatDistanceText, using this view's context.
     */
    private fun formatDistance(distanceText:String):CharSequence{
        return OrderDisplayUtils.formatDistanceText(context,distanceText)
    }
    /**
     * Passes the short order number to OrderDisplayUtils.formatPriceText; the result becomes the
     * third argument to the end row's bindAddress.
     */
    private fun formatOrderNum(orderNum:String):CharSequence{
        return OrderDisplayUtils.formatPriceText(context,orderNum)
    }

    private fun initViews(){
        // Inflating with this as root attaches the layout's children to this LinearLayout and
        // returns this view, so the lookups below search the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.normal_order_address_view, this)
        orientation = VERTICAL
        startAddressView = view.findViewById(R.id.start_addr)
        endAddressView = view.findViewById(R.id.end_addr)
        returnAddressView = view.findViewById(R.id.return_addr)
    }

    fun bindDoneModel(doneModel: DoneModel){
        val type = doneModel.payStatus
        // Resetting the return row here matters for reuse: without it, a view last bound to an
        // isType18 order would keep showing a stale return row for any other type.
        returnAddressView!!.visibility = View.GONE
        // Branch order decides the layout: a payStatus that passes several checks takes the first.
        // isType18 is the only branch that passes true to the end row and fills the return row.
        if (OrderTypeJudge.isType18(type)){
            returnAddressView!!.visibility = View.VISIBLE
            startAddressView!!.bindAddress(formatDistance(doneModel.receiverCity),true,doneModel.receiverName,doneModel.receiverPhone)
            endAddressView!!.bindAddress(formatDistance(doneModel.senderCity),true,formatOrderNum(doneModel.shortOrderNum),doneModel.senderAddress,doneModel.receiverAddress)
            // The return row repeats the receiver name and phone from the start row under the
            // sender city distance, with false as its flag where the start row passes true.
            returnAddressView!!.bindAddress(formatDistance(doneModel.senderCity),false,
                doneModel.receiverName,doneModel.receiverPhone)
        }else if (OrderTypeJudge.isType5(type)){
            // The sender address may carry a second part that is shown as its detail
            var senderAddress = doneModel.receiverName
            // Only the first two parts are used. For example, a result of ["A", "B", "C"] shows
            // "A" as the address and "B" as the detail, and "C" is dropped.
            val adds = StringHelper.splitByParenDollar(senderAddress)
            var senderPosition = ""
            // If the split returns null or an empty list, the whole receiverName is kept as the
            // address and the detail stays "".
            if (!adds.isNullOrEmpty()){
                senderAddress = adds[0]
                if (adds.size>1){
                    senderPosition = adds[1]
                }
            }
            // In these branches the start row shows a fixed text label in the distance slot
            // instead of a formatted distance.
            startAddressView!!.bindAddress("当前",true,senderAddress,senderPosition)
            endAddressView!!.bindAddress(formatDistance(doneModel.receiverCity),false,formatOrderNum(doneModel.shortOrderNum),doneModel.senderAddress,doneModel.receiverAddress)
        }else if(OrderTypeJudge.isTypeFour(type)){
            // For this type, orderComment and receiverAddress go to the start row, while the end
            // row shows the receiver name and phone under the receiver city distance.
            startAddressView!!.bindAddress("当前",true,doneModel.orderComment,doneModel.receiverAddress)
            endAddressView!!.bindAddress(formatDistance(doneModel.receiverCity),false,formatOrderNum(doneModel.shortOrderNum),doneModel.receiverName,doneModel.receiverPhone)
        }else if(OrderTypeJudge.isTypeSix(type)||TypeGroupChecker.isGroupFive(doneModel.level)){
            startAddressView!!.bindAddress("当前",true,doneModel.orderComment,"")
            endAddressView!!.bindAddress(formatDistance(doneModel.receiverCity),false,formatOrderNum(doneModel.shortOrderNum),doneModel.receiverName,doneModel.receiverPhone)
        }else{
            // The fallback binds the receiver name and phone to the start row, and the sender and
            // receiver addresses under the sender city distance to the end row.
            startAddressView!!.bindAddress(formatDistance(doneModel.receiverCity),true,doneModel.receiverName,doneModel.receiverPhone)
            endAddressView!!.bindAddress(formatDistance(doneModel.senderCity),false,formatOrderNum(doneModel.shortOrderNum),doneModel.senderAddress,doneModel.receiverAddress)
        }
    }

    /**
     * Follows the same branch order as bindDoneModel, but for a MainModel the end row always gets
     * "" as its order-number argument. The type-four and type-six branches show senderPhone where
     * DoneModel shows orderComment, and the fallback is split on memo.
     */
    fun bindMainModel(mainModel: MainModel){
        val type = mainModel.payStatus
        returnAddressView!!.visibility = View.GONE
        if (OrderTypeJudge.isType18(type)){
            returnAddressView!!.visibility = View.VISIBLE
            startAddressView!!.bindAddress(formatDistance(mainModel.receiverCity),true,mainModel.receiverName,mainModel.receiverPhone)
            endAddressView!!.bindAddress(formatDistance(mainModel.senderCity),true,"",mainModel.senderAddress,mainModel.receiverAddress)
            returnAddressView!!.bindAddress(formatDistance(mainModel.senderCity),false,
                mainModel.receiverName,mainModel.receiverPhone)
        }else if(OrderTypeJudge.isType5(type)){
            var senderAddress = mainModel.receiverName
            var senderPosition = ""
            val adds = StringHelper.splitByParenDollar(senderAddress)
            if (!adds.isNullOrEmpty()){
                senderAddress = adds[0]
                if (adds.size>1){
                    senderPosition = adds[1]
                }
            }
            startAddressView!!.bindAddress("当前",true,senderAddress,senderPosition)
            endAddressView!!.bindAddress(formatDistance(mainModel.receiverCity),false,"",mainModel.senderAddress,mainModel.receiverAddress)

        }else if(OrderTypeJudge.isTypeFour(type)){
            startAddressView!!.bindAddress("当前",true,mainModel.senderPhone,mainModel.receiverAddress)
            endAddressView!!.bindAddress(formatDistance(mainModel.receiverCity),false,"",mainModel.receiverName,mainModel.receiverPhone)
        }else if(OrderTypeJudge.isTypeSix(type)||TypeGroupChecker.isGroupFive(
                mainModel.level
            )){
            startAddressView!!.bindAddress("当前",true,mainModel.senderPhone,"")
            endAddressView!!.bindAddress(formatDistance(mainModel.receiverCity),false,"",mainModel.receiverName,mainModel.receiverPhone)
        }else if("1" == mainModel.memo){
            startAddressView!!.bindAddress(formatDistance(mainModel.receiverCity),true,mainModel.receiverName,mainModel.receiverPhone)
            endAddressView!!.bindAddress(formatDistance(mainModel.senderCity),false,"",mainModel.senderAddress,mainModel.receiverAddress)
        }else{
            startAddressView!!.bindAddress(formatDistance(mainModel.receiverCity),true,mainModel.receiverName,mainModel.receiverPhone)
            endAddressView!!.bindAddress("",false,"",mainModel.senderAddress,mainModel.receiverAddress)
        }
    }

    /**
     * Every distance slot uses the single distance field. The isType18, type-five and type-four
     * branches label the start row with a different fixed text from the other bind methods, and
     * goodsType takes the place of orderComment.
     */
    fun bindMultOrder(multOrder: MultOrder){
        val type = multOrder.payStatus
        returnAddressView!!.visibility = View.GONE
        if (OrderTypeJudge.isType18(type)){
            returnAddressView!!.visibility = View.VISIBLE
            startAddressView!!.bindAddress("起点",true,multOrder.receiverName,multOrder.receiverPhone)
            endAddressView!!.bindAddress(formatDistance(multOrder.distance),true,formatOrderNum(multOrder.shortOrderNum),multOrder.senderAddress,multOrder.receiverAddress)
            returnAddressView!!.bindAddress(formatDistance(multOrder.distance),false,
                multOrder.receiverName,multOrder.receiverPhone)
        }else if (OrderTypeJudge.isType5(type)){
            var senderAddress = multOrder.receiverName
            val adds = StringHelper.splitByParenDollar(senderAddress)
            var senderPosition = ""
            if (!adds.isNullOrEmpty()){
                senderAddress = adds[0]
                if (adds.size>1){
                    senderPosition = adds[1]
                }
            }
            startAddressView!!.bindAddress("起点",true,senderAddress,senderPosition)
            endAddressView!!.bindAddress(formatDistance(multOrder.distance),false,formatOrderNum(multOrder.shortOrderNum),multOrder.senderAddress,multOrder.receiverAddress)

        }else if(OrderTypeJudge.isTypeFour(type)){
            startAddressView!!.bindAddress("起点",true,multOrder.goodsType,multOrder.receiverAddress)
            endAddressView!!.bindAddress(formatDistance(multOrder.distance),false,formatOrderNum(multOrder.shortOrderNum),multOrder.receiverName,multOrder.receiverPhone)
        }else if(OrderTypeJudge.isTypeSix(type)||TypeGroupChecker.isGroupFive(
                multOrder.level
            )){
            // Unlike the three branches above, this start row uses the same fixed label as the
            // other bind methods.
            startAddressView!!.bindAddress("当前",true,multOrder.goodsType,"")
            endAddressView!!.bindAddress(formatDistance(multOrder.distance),false,formatOrderNum(multOrder.shortOrderNum),multOrder.receiverName,multOrder.receiverPhone)
        }else{
            // In the fallback, the same formatted distance appears on both the start row and the
            // end row.
            startAddressView!!.bindAddress(formatDistance(multOrder.distance),true,multOrder.receiverName,multOrder.receiverPhone)
            endAddressView!!.bindAddress(formatDistance(multOrder.distance),false,formatOrderNum(multOrder.shortOrderNum),multOrder.senderAddress,multOrder.receiverAddress)
        }
    }
}
