/*
 * Drives a transfer-payment screen: it reads the order and transfer parameters from the hosting
 * activity's intent, fetches the list of payable amounts, and submits the amount the user picks.
 * loadMoneyList must deliver a list before onPayClick runs, because onPayClick indexes the stored
 * list with selectedIndex, which the caller sets in between. A successful submit hands two action
 * intents to AppUtils.startIntent, may open the transfer screen, and then finishes the activity.
 * cancelRequests cancels both pending tasks when the screen goes away.
 */
package com.dradevio.baseorder.activity

import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.OrderQueryTask
import com.dradevio.net.driver.OrderTypeRequest
import com.dradevio.net.driver.PayMoneyListResponse
import com.dradevio.net.driver.TransferOrderRequest
import com.dradevio.net.driver.TransferOrderTask
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack

class TransferPayPresenter(var mContext: AppCompatActivity) {
    companion object {
        const val CODE_ONE = 1
        const val CODE_TWO = 2
    }

    /**
     * A missing extra falls back to "", so the value is non-null at construction even though the
     * type allows null.
     */
    var orderId:String? = mContext.intent.getStringExtra("OrderId") ?: ""
    /**
     * Missing int extras default to 0 here and in the next two fields.
     */
    var serviceType:Int = mContext.intent.getIntExtra("ServiceType",0)
    var actionType:Int = mContext.intent.getIntExtra("ActionType",0)
    var transferType:Int = mContext.intent.getIntExtra("TransferType",0)
    var transferReason:String = mContext.intent.getStringExtra("TransferReason") ?: ""
    var transferReasonType:String = mContext.intent.getStringExtra("TransferReasonType") ?: ""
    /**
     * A value of -1 means no amount is picked, and onPayClick refuses to submit until the caller
     * sets an index of 0 or more.
     */
    var selectedIndex:Int = -1

    var transferTask: TransferOrderTask? = null
    private var moneyList:List<String>? = null
    private var payRequest:OrderQueryTask?=null

    /**
     * 取消转单任务
     */
    private fun cancelTransfer(){
        transferTask?.cancel()
    }

    /**
     * 调用转单接口
     */
    private fun submitTransfer(payMoney:String){
        // The earlier task is cancelled before a new one is created, so repeated taps leave only
        // the latest transfer request pending.
        cancelTransfer()
        transferTask = TransferOrderTask(mContext)
        transferTask!!.enqueue(
            TransferOrderRequest(orderId ?: "",actionType.toString(),payMoney, transferType, transferReason, transferReasonType),
            ::handleTransferResult
        )
    }

    /**
     * 处理转单结果
     */
    private fun handleTransferResult(response: ApiResponse<*>){
        // On failure the activity stays open and the server message is shown, so the user can
        // retry.
        if (response.isValid) {
            val intent = Intent("transfer_order_pay_success")
            intent.putExtra("order", orderId)
            AppUtils.startIntent(mContext, intent)

            val intent2 = Intent()
            intent2.action = "update_my_order"
            AppUtils.startIntent(mContext, intent2)

            // Only actionType 1 opens the transfer screen before finishing. Other values,
            // including the default 0, just finish.
            if (actionType==CODE_ONE) {
                ActivityLauncher.startActivity(mContext, IntentRouter.createOrderTransfer(mContext, orderId))
            }

            mContext.finish()
        } else {
            AppUtils.showToast(mContext, response.message)
        }
    }

    /**
     * 取消获取转单支付金额的接口
     */
    private fun cancelPayRequest(){
        payRequest?.cancel()
        // The reference is cleared after cancelling, so a second cancel does nothing.
        payRequest = null
    }

    /**
     * 提交所选的支付金额
     */
    fun onPayClick(){
        if (selectedIndex < 0) {
            AppUtils.showToast(mContext, "请选中支付金额")
            return
        }
        // This needs a list from loadMoneyList and an index inside it. Otherwise this line throws.
        val selectedMoney = moneyList!![selectedIndex]
        // An empty amount is not submitted. The user is asked to choose again, and the order id is
        // reported for analytics.
        if (TextUtils.isEmpty(selectedMoney)) {
            AppUtils.showToast(mContext, "所选金额为空，请重新选择")
            // 上报所选金额为空及订单号
            AnalyticsUtil.reportPage(mContext, "转单所选金额为空 _$orderId")
        } else {
            // 调用转单接口
            submitTransfer(selectedMoney)
        }
    }

    /**
     * 加载支付金额
     */
    fun loadMoneyList(baseCompleteCallBack: BaseWithParaCallBack<List<String>> ) {
        // Cancelling the previous fetch keeps only the latest request pending.
        cancelPayRequest()
        val callback = object : ResponseCallback<PayMoneyListResponse> {
            override fun onResponse(response: ApiResponse<PayMoneyListResponse>) {
                if (response.isValid) {
                    // The list is stored before the callback runs, so onPayClick indexes the same
                    // list the UI shows. A null list leaves the callback uncalled.
                    moneyList = response.data.transferMoneyList
                    moneyList?.let {
                        baseCompleteCallBack.WithParaCallBack(it)
                    }
                } else {
                    AppUtils.showToast(mContext, response.message)
                }
            }

        }
        // The city id comes from the current item rules in the application's order cache and is
        // sent with the service and transfer types.
        val cityId = AppUtils.getUuApplication(mContext).orderCache.getCurrentItemRules().cityId
        payRequest = OrderQueryTask(mContext)
        payRequest?.enqueue(
            OrderTypeRequest(serviceType,transferType,cityId),
            callback
        )
    }

    /**
     * 取消请求
     */
    fun cancelRequests(){
        cancelTransfer()
        cancelPayRequest()
    }
}
