/*
 * Sets no layout here: on creation it reads order and city details from the intent, sends an
 * OrderFeedbackListRequest for the order, and finishes as soon as the request reports back.
 * Success just closes it. A failure opens the feedback chat for the request's feedbackMain, and a
 * cancel opens the driver service page; each reports an analytics event code first (31 or 32). The
 * request is kept in a field so the callbacks can read the values stored on it and onDestroy can
 * call cancelRequest.
 */
package com.dradevio.baseorder.activity

import android.os.Bundle
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.asyn.net.OrderFeedbackListRequest
import com.milanix.beltanex.worker.bean.OnlineServiceParams
import com.milanix.beltanex.worker.model.OrderEvaluation
import com.milanix.beltanex.worker.req.QueryReq
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/baseOrder/open_order_feedback")
class OpenOrderFeedbackActivity : BaseTranslateActivity() {

    var orderId: String? = null
    var orderCode: String? = null
    var cityName: String? = null
    /**
     * 0 when the extra is missing; only openServicePage reads it.
     */
    var cityId: Int = 0

    /**
     * Parcelable forwarded to both follow-up pages.
     */
    private var params: OnlineServiceParams? = null
    var request: OrderFeedbackListRequest? = null

    private fun initData() {
        intent?.let {
            params = it.getParcelableExtra("params")
            orderId = it.getStringExtra("OrderId")
            orderCode = it.getStringExtra("OrderCode")
            cityName = it.getStringExtra("CityName")
            cityId = it.getIntExtra("CityId", 0)
        } ?: let {
            finish()
        }
    }

    /**
     * The chat is keyed by evaluation.serial turned into a string and by id, and code travels as
     * the "OrderCode" extra.
     */
    private fun launchNextPage(evaluation: OrderEvaluation, id: String?, code: String?){
        AnalyticsUtil.reportEventCode(this, 31)
        val chatIntent = IntentRouter.createFeedBackChat(
            this@OpenOrderFeedbackActivity,
            "" + evaluation.serial,
            id
        )
        chatIntent.putExtra("OrderCode", code)
        chatIntent.putExtra("OnlineServiceParams", params)
        ActivityLauncher.startActivity(this@OpenOrderFeedbackActivity, chatIntent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()

        submitFeedback(orderId, orderCode)

    }


    /**
     * Calls onPrepare on the current request and drops the reference; any callback that fires
     * afterwards finds request null and skips launching a page.
     */
    private fun cancelRequest() {
        request?.onPrepare()
        request = null
    }

    private fun submitFeedback(id: String?, code: String?) {
        // Clears any earlier request before building the new one.
        cancelRequest()
        val requestCallBack = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                finish()
            }

            override fun onFail(connection: Any, mCode: BaseNetConnection.NetResult) {
                // Reads the values back from the field, not from the arguments of submitFeedback.
                request?.let {
                    launchNextPage(it.feedbackMain, it.orderCode, it.opinionText)
                }
                finish()
            }
            override fun onCanceled(connection: Any, mCode: BaseNetConnection.NetResult) {
                request?.let {
                    openServicePage(it.orderCode, it.opinionText)
                }
                finish()
            }
        }
        request = OrderFeedbackListRequest(this, requestCallBack)
        // Built from the order id and the literals "1" and "2".
        val queryReq = QueryReq(id, "1", "2")

        // Set before requestWithPage: orderCode holds id and opinionText holds code, and the
        // callbacks pass them back in that order. Either !! throws when its intent extra is
        // missing.
        request!!.orderCode = id!!
        request!!.opinionText = code!!
        request!!.requestWithPage(queryReq)


    }

    fun openServicePage(id: String?, code: String?) {
        val intent = IntentRouter.createDriverServiceWithParams(
            this@OpenOrderFeedbackActivity,
            id,
            code,
            cityName,
            cityId,
            params,
            "1"
        )
        AnalyticsUtil.reportEventCode(this, 32)
        ActivityLauncher.startActivity(this@OpenOrderFeedbackActivity, intent)
    }

    override fun onDestroy() {
        cancelRequest()
        super.onDestroy()
    }

}
