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

/**
 * Shows a start row, an end row and a return row for one order, chosen by payStatus. Every bind
 * method hides the return row first, so a reused view never keeps it from an earlier binding.
 */
class NormalOrderAddressView : LinearLayout {
    private var startAddressView:OrderAddressSubView1? = null
    private var endAddressView: OrderAddressSubView2? = null
    private var returnAddressView:OrderAddressSubView1? = null
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }
    private fun formatDistance(distanceText:String):CharSequence{
        return OrderDisplayUtils.formatDistanceText(context,distanceText)
    }
    private fun formatOrderNum(orderNum:String):CharSequence{
        return OrderDisplayUtils.formatPriceText(context,orderNum)
    }

    private fun initViews(){
        // Inflating with this as root puts the layout's children straight into this LinearLayout.
        // The fields set here must be filled before any bind call, because the bind methods
        // dereference them with !!.
        val view = LayoutInflater.from(context).inflate(R.layout.normal_order_address_view, this)
        orientation = VERTICAL
        startAddressView = view.findViewById(R.id.start_addr)
        endAddressView = view.findViewById(R.id.end_addr)
        returnAddressView = view.findViewById(R.id.return_addr)
    }

    fun bindDoneModel(doneModel: DoneModel){
        val type = doneModel.payStatus
        // Reset before branching: only the isType18 branch turns the return row back on.
        returnAddressView!!.visibility = View.GONE
        // Branch order matters. The level check in the fourth branch runs only after every
        // payStatus check has failed, so an order matching an earlier type takes that branch
        // whatever its level.
        if (OrderTypeJudge.isType18(type)){
            returnAddressView!!.visibility = View.VISIBLE
            // In this branch both start and end pass true and only the return row passes false.
            // The return row repeats the sender address and detail.
            startAddressView!!.bindAddress(formatDistance(doneModel.myDistance),true,doneModel.senderAddress,doneModel.senderDetail)
            endAddressView!!.bindAddress(formatDistance(doneModel.distance),true,formatOrderNum(doneModel.shortOrderNum),doneModel.destination,doneModel.userDestination)
            returnAddressView!!.bindAddress(formatDistance(doneModel.distance),false,
                doneModel.senderAddress,doneModel.senderDetail)
        }else if (OrderTypeJudge.isType5(type)){
            // The sender address may carry a second part that is shown as its detail
            var senderAddress = doneModel.senderAddress
            // If the split gives null or an empty list, the unsplit address is kept and the detail
            // stays empty. Parts after the second are dropped.
            val adds = StringHelper.splitByParenDollar(senderAddress)
            var senderPosition = ""
            if (!adds.isNullOrEmpty()){
                senderAddress = adds[0]
                if (adds.size>1){
                    senderPosition = adds[1]
                }
            }
            startAddressView!!.bindAddress("当前",true,senderAddress,senderPosition)
            endAddressView!!.bindAddress(formatDistance(doneModel.myDistance),false,formatOrderNum(doneModel.shortOrderNum),doneModel.destination,doneModel.userDestination)
        }else if(OrderTypeJudge.isTypeFour(type)){
            // The roles are swapped here: the start row shows orderComment and userDestination,
            // and the sender address moves to the end row.
            startAddressView!!.bindAddress("当前",true,doneModel.orderComment,doneModel.userDestination)
            endAddressView!!.bindAddress(formatDistance(doneModel.myDistance),false,formatOrderNum(doneModel.shortOrderNum),doneModel.senderAddress,doneModel.senderDetail)
        }else if(OrderTypeJudge.isType6Or7(type)||TypeGroupChecker.isGroupFive(doneModel.level)){
            startAddressView!!.bindAddress("当前",true,doneModel.orderComment,"")
            endAddressView!!.bindAddress(formatDistance(doneModel.myDistance),false,formatOrderNum(doneModel.shortOrderNum),doneModel.senderAddress,doneModel.senderDetail)
        }else{
            // The start row uses myDistance and the end row uses distance.
            startAddressView!!.bindAddress(formatDistance(doneModel.myDistance),true,doneModel.senderAddress,doneModel.senderDetail)
            endAddressView!!.bindAddress(formatDistance(doneModel.distance),false,formatOrderNum(doneModel.shortOrderNum),doneModel.destination,doneModel.userDestination)
        }
    }

    /**
     * Unlike bindDoneModel, every end row here passes an empty order number. The type-four and
     * group-five start rows show senderPhone.
     */
    fun bindMainModel(mainModel: MainModel){
        val type = mainModel.payStatus
        returnAddressView!!.visibility = View.GONE
        if (OrderTypeJudge.isType18(type)){
            returnAddressView!!.visibility = View.VISIBLE
            startAddressView!!.bindAddress(formatDistance(mainModel.myDistance),true,mainModel.senderAddress,mainModel.senderDetail)
            endAddressView!!.bindAddress(formatDistance(mainModel.distance),true,"",mainModel.destination,mainModel.userDestination)
            returnAddressView!!.bindAddress(formatDistance(mainModel.distance),false,
                mainModel.senderAddress,mainModel.senderDetail)
        }else if(OrderTypeJudge.isType5(type)){
            var senderAddress = mainModel.senderAddress
            var senderPosition = ""
            val adds = StringHelper.splitByParenDollar(senderAddress)
            if (!adds.isNullOrEmpty()){
                senderAddress = adds[0]
                if (adds.size>1){
                    senderPosition = adds[1]
                }
            }
            startAddressView!!.bindAddress("当前",true,senderAddress,senderPosition)
            endAddressView!!.bindAddress(formatDistance(mainModel.myDistance),false,"",mainModel.destination,mainModel.userDestination)

        }else if(OrderTypeJudge.isTypeFour(type)){
            startAddressView!!.bindAddress("当前",true,mainModel.senderPhone,mainModel.userDestination)
            endAddressView!!.bindAddress(formatDistance(mainModel.myDistance),false,"",mainModel.senderAddress,mainModel.senderDetail)
        }else if(OrderTypeJudge.isType6Or7(type)||TypeGroupChecker.isGroupFive(
                mainModel.level
            )){
            startAddressView!!.bindAddress("当前",true,mainModel.senderPhone,"")
            endAddressView!!.bindAddress(formatDistance(mainModel.myDistance),false,"",mainModel.senderAddress,mainModel.senderDetail)
        }else if("1" == mainModel.memo){
            startAddressView!!.bindAddress(formatDistance(mainModel.myDistance),true,mainModel.senderAddress,mainModel.senderDetail)
            endAddressView!!.bindAddress(formatDistance(mainModel.distance),false,"",mainModel.destination,mainModel.userDestination)
        }else{
            startAddressView!!.bindAddress(formatDistance(mainModel.myDistance),true,mainModel.senderAddress,mainModel.senderDetail)
            endAddressView!!.bindAddress("",false,"",mainModel.destination,mainModel.userDestination)
        }
    }

    /**
     * Every distance here comes from multOrder.distance. The start label is "起点" except in the 6/7
     * and group-five branch, which uses "当前".
     */
    fun bindMultOrder(multOrder: MultOrder){
        val type = multOrder.payStatus
        returnAddressView!!.visibility = View.GONE
        if (OrderTypeJudge.isType18(type)){
            returnAddressView!!.visibility = View.VISIBLE
            startAddressView!!.bindAddress("起点",true,multOrder.senderAddress,multOrder.senderDetail)
            endAddressView!!.bindAddress(formatDistance(multOrder.distance),true,formatOrderNum(multOrder.shortOrderNum),multOrder.destination,multOrder.userDestination)
            returnAddressView!!.bindAddress(formatDistance(multOrder.distance),false,
                multOrder.senderAddress,multOrder.senderDetail)
        }else if (OrderTypeJudge.isType5(type)){
            var senderAddress = multOrder.senderAddress
            val adds = StringHelper.splitByParenDollar(senderAddress)
            var senderPosition = ""
            if (!adds.isNullOrEmpty()){
                senderAddress = adds[0]
                if (adds.size>1){
                    senderPosition = adds[1]
                }
            }
            startAddressView!!.bindAddress("起点",true,senderAddress,senderPosition)
            endAddressView!!.bindAddress(formatDistance(multOrder.distance),false,formatOrderNum(multOrder.shortOrderNum),multOrder.destination,multOrder.userDestination)

        }else if(OrderTypeJudge.isTypeFour(type)){
            startAddressView!!.bindAddress("起点",true,multOrder.goodsType,multOrder.userDestination)
            endAddressView!!.bindAddress(formatDistance(multOrder.distance),false,formatOrderNum(multOrder.shortOrderNum),multOrder.senderAddress,multOrder.senderDetail)
        }else if(OrderTypeJudge.isType6Or7(type)||TypeGroupChecker.isGroupFive(
                multOrder.level
            )){
            startAddressView!!.bindAddress("当前",true,multOrder.goodsType,"")
            endAddressView!!.bindAddress(formatDistance(multOrder.distance),false,formatOrderNum(multOrder.shortOrderNum),multOrder.senderAddress,multOrder.senderDetail)
        }else{
            startAddressView!!.bindAddress(formatDistance(multOrder.distance),true,multOrder.senderAddress,multOrder.senderDetail)
            endAddressView!!.bindAddress(formatDistance(multOrder.distance),false,formatOrderNum(multOrder.shortOrderNum),multOrder.destination,multOrder.userDestination)
        }
    }
}
