/*
 * A card view for one order's delivery address: it inflates its layout, shows the contact line, an
 * optional distance and the address, and sets the submit button's label and enabled state from the
 * order's orderType. Clicks on submit, call and navigation are passed to the
 * QuickOrderStateFragment. Depending on orderType and orderMode, submit sends a state request
 * directly, opens a confirmation dialog, or opens a code dialog. bindOrder supplies mOrderModel
 * and setOrderStateFragment supplies the fragment, and clicks do little until both are set. Both
 * dialogs are built lazily and reused until dismissDialogs runs.
 */
package com.dradevio.grouporder.view

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.dialog.OrderActionDialog
import com.dradevio.baseorder.olddialog.ValidateCodeDialog
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.grouporder.R
import com.dradevio.grouporder.ScanCodeDialog
import com.dradevio.grouporder.frag.QuickOrderStateFragment
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.system.app.UuApplication
import com.dradevio.system.app.UuConfigApplication
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.SpanTextHelper
import dialog.DialogBuilder

/**
 * JvmOverloads generates the (Context, AttributeSet) constructor that XML inflation needs. The
 * context must be an Activity, because initView casts it and throws otherwise.
 */
class QuickOrderEndAddrView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs),
    View.OnClickListener {

    var address_icon: View? = null
    var tv_name_info: TextView? = null
    var tv_distance: TextView? = null
    var tv_address: TextView? = null

    var tv_submit: TextView? = null
    var btn_call_phone: View? = null
    var btn_navigation: View? = null

    /**
     * Set only by bindOrder and stays null until then, so every reader either null-checks it or
     * runs only after a check that implies it is set.
     */
    var mOrderModel: OrderModel? = null

    /**
     * Built on the first showConfirmDialog call and then reused; dismissDialogs closes it but
     * keeps the instance.
     */
    var secondConfirmationDialog: DialogBuilder<Any>? = null

    /**
     * Which dialog class is used is decided once and then cached; dismissDialogs clears it, so the
     * next showOrderDialog call decides again with the current config and order.
     */
    private var orderDialog: OrderActionDialog? = null

    var mOrderStateFragment: QuickOrderStateFragment? = null

    var mContext: Activity? = null
    var mApp: UuApplication? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        // Clears any earlier children so a repeat call does not stack a second copy of the layout.
        removeAllViews()
        val view = LayoutInflater.from(context).inflate(R.layout.view_quick_order_addr, null)
        addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // Throws ClassCastException for a non-Activity context, such as an application context.
        mContext = context as Activity
        mApp = AppUtils.getUuApplication(context)

        address_icon = view.findViewById(R.id.address_icon)
        tv_name_info = view.findViewById(R.id.tv_name_info)
        tv_distance = view.findViewById(R.id.tv_distance)
        tv_address = view.findViewById(R.id.tv_address)

        tv_submit = view.findViewById(R.id.tv_submit)
        tv_submit?.setOnClickListener(this)
        btn_call_phone = view.findViewById(R.id.btn_call_phone)
        btn_call_phone?.setOnClickListener(this)
        btn_navigation = view.findViewById(R.id.btn_navigation)
        btn_navigation?.setOnClickListener(this)
    }

    /**
     * Every call feeds the current model, fragment and level into the dialog, so a reused dialog
     * never shows stale data. onSubmit and show run only when the dialog is not already showing,
     * so a second tap does not submit again.
     */
    private fun showOrderDialog() {
        if (mOrderModel == null) return
        if (orderDialog == null) {
            // Scan-code dialog when enabled and allowed for this order, otherwise the validate-code dialog
            var dialog: OrderActionDialog? = null
            // ScanCodeDialog is used only when verifyMode is 1, serviceName is empty and
            // OrderTypeJudge accepts payStatus and level; any other combination falls through to
            // ValidateCodeDialog.
            if (((mApp as UuConfigApplication).locationCache.verifyMode == 1) &&
                (TextUtils.isEmpty(mOrderModel!!.serviceName)
            && OrderTypeJudge.isOrderTypeAllowed(mOrderModel!!.payStatus, mOrderModel!!.level))){
                // The rule passed to the scan dialog is looked up by the order's remark2 and
                // estimatedTime.
                val rule = (mApp as UuConfigApplication).orderCache.getItemRules(
                    mOrderModel!!.remark2, mOrderModel!!.estimatedTime).confirmCodesSendGetType
                dialog = ScanCodeDialog(mContext, rule)
            }
            if (dialog == null){
                dialog = ValidateCodeDialog(mContext)
            }
            orderDialog = dialog
        }
        orderDialog!!.onOrderLoaded(mOrderModel)
        orderDialog!!.onFragmentAttached(mOrderStateFragment)
        orderDialog!!.onStateChanged(mOrderModel!!.level)
        if (!orderDialog!!.isShowing) {
            orderDialog!!.onSubmit()
            orderDialog!!.show()
        }
    }

    private fun showConfirmDialog(title: String, subTitle: String) {
        val process: TitleDialogProcess<Any>
        if (secondConfirmationDialog == null){
            secondConfirmationDialog = DialogBuilder<Any>(mContext)
            process = secondConfirmationDialog!!.getProcess()
            process.buttonType = 1
            // The listener is registered only once, but it reads mOrderModel and
            // mOrderStateFragment when a click happens, so a later bindOrder still applies. Both
            // use !!, so both must be set by then.
            process.setClickListener { last, index, obj ->
                when(index) {
                    0 -> { last?.close() }
                    1 -> {
                        // Unlike sendOrderState, this request always uses a fixed state of 4
                        // instead of the fragment's type, and it does not close the dialog.
                        val req = OrderFinishReq(
                            mOrderModel!!.fromAddress,
                            mOrderModel!!.level,
                            4,
                            "",
                            mOrderModel!!.orderType,
                            1)
                        mOrderStateFragment!!.requestOrderDetail(req)
                    }
                }
                true
            }
            // The dialog cannot be dismissed with back or an outside touch, so the user has to
            // pick one of the two buttons.
            process.cancelable2 = false
            process.canceledOnTouchOutside2 = false
            process.cancelText = "取消"
            process.sureText = "确认"
        } else {
            process = secondConfirmationDialog!!.getProcess()
        }
        // Only the title and subtitle change between calls.
        process.title = title
        process.subTitle = subTitle
        secondConfirmationDialog!!.show()
    }


    /**
     * The label and enabled state depend only on orderType. For example, 6 or 7 with orderMode 1
     * shows the finish label, 6 or 7 with any other orderMode shows the code-entry label, and 1,
     * 3, 10 or any unlisted value leaves the button disabled.
     */
    private fun setSubmitState(orderType: Int) {
        when(orderType) {
            1, 3 -> {
                tv_submit?.isEnabled = false
                tv_submit?.setText("拍照取货")
            }
            4 -> {
                tv_submit?.isEnabled = true
                tv_submit?.setText("拍照取货")
            }
            5 -> {
                tv_submit?.isEnabled = true
                tv_submit?.setText("到达收货地")
            }
            6, 7 -> {
                tv_submit?.isEnabled = true
                // Not null here, because bindOrder assigns the model before calling this method.
                if (mOrderModel!!.orderMode == 1){
                    tv_submit?.setText("完成订单")
                } else {
                    tv_submit?.setText("输入UU确认码")
                }
            }
            10 -> {
                tv_submit?.isEnabled = false
                tv_submit?.setText("订单完成")
            }
            else -> {
                tv_submit?.isEnabled = false
                tv_submit?.setText("状态未知")
            }
        }
    }

    fun sendOrderState(){
        // Does nothing unless both the model and the fragment are set, and it takes the state from
        // the fragment's current type.
        if (mOrderModel != null && mOrderStateFragment != null){
            val req = OrderFinishReq(
                mOrderModel!!.fromAddress,
                mOrderModel!!.level,
                mOrderStateFragment!!.type,
                "",
                mOrderModel!!.orderType,
                1)
            mOrderStateFragment!!.requestOrderDetail(req)
        }
    }

    fun bindOrder(model: OrderModel?) {
        // A null model is ignored, so the view keeps showing the previous order.
        if (model == null) return

        mOrderModel = model
        address_icon?.setBackgroundResource(R.drawable.icon_addr_collect)
        // If finishTime is empty and pickupPhone is "123", the line is the fixed phone label
        // followed by "123".
        val recode = StringBuffer()
        if (!TextUtils.isEmpty(model.finishTime)){
            recode.append(model.finishTime)
        } else {
            recode.append("收货电话 ")
        }
        if (!TextUtils.isEmpty(model.pickupPhone)){
            recode.append(model.pickupPhone)
        }
        tv_name_info?.setText(recode.toString())

        if (model.deliveryTime == "1") {
            tv_distance?.visibility = View.VISIBLE
            var order_dis = model.senderCity
            if (!TextUtils.isEmpty(order_dis)) {
                // Any braces already in the value are removed and exactly one pair is added, so
                // "{3km}" and "3km" produce the same text. An empty value is passed to the helper
                // unchanged.
                order_dis = ("配送{" + order_dis!!.replace("{", "").replace("}", "") + "}")
            }
            val text: CharSequence = SpanTextHelper.getSizedTextByDp(mContext, order_dis, R.dimen.content_14sp, R.color.color_1a1a1a, 0)
            tv_distance?.setText(text)
        } else {
            tv_distance?.visibility = View.GONE
        }

        // The two addresses are joined with no separator.
        val address = StringBuffer()
        if (!TextUtils.isEmpty(model.senderAddress)) {
            address.append(model.senderAddress)
        }
        if (!TextUtils.isEmpty(model.receiverAddress)) {
            address.append(model.receiverAddress)
        }
        tv_address?.setText(address.toString())

        setSubmitState(model.orderType)
    }

    fun dismissDialogs() {
        // onCancel is called before dismiss, and the field is cleared afterward so the next
        // showOrderDialog builds a new dialog.
        orderDialog?.onCancel()
        orderDialog?.dismiss()
        orderDialog = null
        secondConfirmationDialog?.dismiss()
    }

    fun setOrderStateFragment(fragment: QuickOrderStateFragment?) {
        mOrderStateFragment = fragment
    }

    /**
     * The branches follow the same orderType cases as setSubmitState. Disabled states do not
     * receive clicks, so in practice only 4, 5, 6 and 7 reach the submit branch.
     */
    override fun onClick(view: View) {
        when {
            view == tv_submit -> {
                if (mOrderModel?.orderType == 4) {
                    if (mOrderStateFragment != null) {
                        AnalyticsHelper.trackEvent(mContext, 17, 110)
                        mOrderStateFragment?.retryCancel()
                    }
                } else if (mOrderModel?.orderType == 6 || mOrderModel?.orderType == 7){
                    // The !! cannot fail here, because the orderType comparison above only matches
                    // when the model is non-null.
                    if (mOrderModel!!.orderMode == 1) {
                        //完成服务订单
                        AnalyticsHelper.trackEvent(mContext, 17, 216)
                        showConfirmDialog("确认已完成服务?", "确认后将直接完成订单")
                    } else {
                        AnalyticsHelper.trackEvent(mContext, 17, 113)
                        showOrderDialog()
                    }
                } else {
                    AnalyticsHelper.trackEvent(mContext, 17, 107)
                    sendOrderState()
                }
            }
            view == btn_call_phone -> {
                AnalyticsHelper.trackEvent(mContext, 17, 111)
                if (mOrderModel != null && mOrderStateFragment != null) {
                    // Passes 3 together with the model and the activity to the fragment, and only
                    // when both the model and the fragment are set.
                    mOrderStateFragment?.onOrderLoaded(3, mOrderModel, mContext)
                }
            }
            view == btn_navigation -> {
                AnalyticsHelper.trackEvent(mContext, 17, 112)
                // Unlike the other branches, this one does not require a bound order.
                mOrderStateFragment?.loadOrderFlow(2)
            }
        }
    }

}
