/*
 * Runs a grab attempt in two stages. startRob records the order, measures the distance from the
 * order's source to the device location and posts a grab request. postProcess parses the reply;
 * when RobResult is 1 it counts down LoadingSeconds one second at a time through publishProgress,
 * then queries the outcome synchronously with a RobOrderTask. onProgressUpdate turns those
 * progress codes into dialog text. isRobbed marks that the follow-up query ran, and onPrepare
 * releases the child task before a new run. showProtocolDialog separately shows an agreement
 * prompt built from a reply body.
 */
package com.dradevio.baseorder.net

import com.dradevio.system.app.SystemConfigAccessor
import android.app.Activity
import android.content.Context
import com.baidu.mapapi.model.LatLng
import com.alvirel.net.NetConnection
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper.NetCallback
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.UserStatusChecker
import com.dradevio.driver.dialog.process.BaseDialogProcess
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.GsonUtil
import dialog.DialogBuilder
import geo.DistanceCalculator

class OrderGrabTask(context: Context?, callback: NetCallback?) :
    NetConnection(context, true, false, "正在抢单中", callback) {
    /**
     * Child query task, created only after a grab reply with RobResult 1. onPrepare calls its
     * onPrepare and then drops it.
     */
    var robTask: RobOrderTask? = null
    private var orderId: String? = null
    private var orderTime: Long = 0

    // 是否已经抢单
    var isRobbed = false
    var orderModel: OrderModel? = null
    var mainModel: MainModel? = null
    /**
     * Distance as decimal text. It is reset to "0" at each start and on any failure to compute it,
     * then passed on to the result query.
     */
    var distance: String = "0"

    /**
     * Used by isRetryableError to choose which failure state counts as retryable, and forwarded to
     * the result query; startRob overwrites it.
     */
    private var orderType: Int = 2

    /** Loading style of the grab: 3 while the grab privilege is in force. */
    private var progressType: Int = 0

    /**
     * 发起抢单
     *
     * @param orderId
     */
    fun startRob(
        orderId: String, type: Int, srcLatLng: String?,
        orderType: Int, orderTime: Long
    ) {
        // Clears earlier request state so the task can be reused. The fields below are then
        // overwritten, so a rerun starts with distance "0" and isRobbed false.
        super.resetRequest()
        if (UserStatusChecker.isStatusOne) {
            progressType = 3
        }
        this.orderId = orderId
        this.orderTime = orderTime
        this.orderType = orderType
        distance = "0"
        isRobbed = false
        // Any exception while parsing the source or measuring is reported and leaves distance at
        // "0", so the grab request is still posted.
        try {
            val srcLL = AppUtils.parseLatLng(srcLatLng)
            val location = app.localBean
            val myLL = LatLng(
                location.latitude,
                location.longitude
            )
            distance = "" + DistanceCalculator.calculate(srcLL, myLL)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(context, e)
            distance = "0"
        }


        postRobRequest(orderId, typeCode = OrderTypeJudge.toCategoryCode(type))
    }

    /**
     * 抢单请求
     *
     * @param robOrderId
     */
    private fun postRobRequest(robOrderId: String, typeCode: Int) {
        // Only the order id goes into the request. Its delimited toString text and its Gson JSON
        // are both handed to buildParamsWithJson.
        val request = FreightOrderGrabRequest(orderId = robOrderId)
        val params = buildParamsWithJson(
            request.toString(),
            1,
            GsonUtil.toJson(request)
        )
        if (null != params) {
            super.dispatchRequest(SystemConfigAccessor.getSystemConfigUrl(), 1, params)
        } else {
            callback?.onFailure(
                this,
                NetResult.paramError()
            )
        }
    }

    /**
     * True only when the reply state matches the code paired with the order type's group. For
     * example, a group-two order with state -30211001 is retryable, while the same state on a
     * group-one order is not.
     */
    fun isRetryableError(dRet: NetResult): Boolean {
        return (TypeGroupChecker.isGroupOne(orderType) && dRet.state == -30551001)
                || (TypeGroupChecker.isGroupTwo(orderType) && dRet.state == -30211001)
                || (TypeGroupChecker.isGroupFive(orderType) && dRet.state == -31091001)
    }

    // values[1]: 3 为匹配倒计时，4 为请求抢单结果
    override fun onProgressUpdate(vararg values: Int?) {
        // values[0] is the seconds left, shown in the countdown text. Arrays shorter than two are
        // ignored. Any exception is only reported, so the base update still runs.
        try {
            if (values.size >= 2) {
                if (values[1] == 4) {
                    if (dialog != null) {
                        if (UserStatusChecker.isStatusOne) {
                            dialog!!.setMessage("抢单特权生效中")
                        } else {
                            dialog!!.setMessage("正在请求抢单结果")
                        }
                    }
                } else if (values[1] == 3) {
                    if (dialog != null) {
                        if (UserStatusChecker.isStatusOne) {
                            dialog!!.setMessage("抢单特权生效中 " + values[0] + "s")
                        } else {
                            dialog!!.setMessage("订单匹配中 " + values[0])
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportPage(
                context,
                "抢单请求 onProgressUpdate 异常: " + e.message
            )
        }
        super.onProgressUpdate(*values)
    }

    override fun postProcess(dRet: NetResult): NetResult {
        // parseRobResult can block for LoadingSeconds seconds and may swap dRet for the follow-up
        // query result before the base class sees it.
        val result = parseRobResult(dRet)
        return super.postProcess(result)
    }

    /**
     * 解析抢单结果
     *
     * @param dRet
     */
    private fun parseRobResult(dRet: NetResult): NetResult {
        val json = dRet.json
        // Without a Body the raw reply passes through unchanged and isRobbed stays false.
        if (json == null || json.isNull("Body")) return dRet
        val body = json.optJSONObject("Body")
        // RobResult defaults to 0, so a missing key is treated like a failed grab.
        val robResult = body.optInt("RobResult", 0)
        val message = body.optString("RobMessage", "")
        val loadSec = body.optInt("LoadingSeconds")
        if (robResult == 1) {
            // Reads the lower camel case goingOrderNum key; RobOrderTask reads GoingOrderNum
            // instead.
            if (body.has("goingOrderNum")) {
                AppServices.getCustomUserInfo2()
                    .setGoingOrderNum(body.optInt("goingOrderNum", 0))
            }
            // With LoadingSeconds 3 this publishes 3, 2 and 1 as values[0] in mode 3, sleeping one
            // second after each. A value of 0 or a missing key skips the countdown. Cancellation
            // is checked after each sleep.
            for (i in 0 until loadSec) {
                publishProgress(loadSec - i, 3)
                try {
                    Thread.sleep(1000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (this.isCancelled) {
                    break
                }
            }
            // Once the countdown ends without cancellation, mode 4 switches the dialog text and
            // the outcome is queried on this same thread. That query's result, not the grab reply,
            // is returned, and isRobbed is set whatever it holds.
            if (!this.isCancelled) {
                publishProgress(0, 4)
                robTask = RobOrderTask(context, null)
                val ret =
                    robTask!!.requestRobSync(orderId!!, distance, orderType, orderTime)
                isRobbed = true
                return ret
            } else {
                // A cancelled wait returns the original grab reply and leaves isRobbed false.
                AnalyticsUtil.reportEventWithParams(context, "OrderGrabCancel")
            }
        } else {
            // Any RobResult other than 1 forces state 1 and carries RobMessage as the message.
            dRet.state = 1
            dRet.message = message
        }
        return dRet
    }

    /**
     * Fills a one-button title dialog from the reply Body's Title, Content, BtnTxt and Url. Parse
     * failures leave these empty, and activity is asserted non-null below.
     */
    fun showProtocolDialog(activity: Activity?, netResult: NetResult) {
        var message = ""
        var subTitle = ""
        var sureText = ""
        var title = ""
        try {
            val json = netResult.json
            if (json != null && !json.isNull("Body")) {
                val body = json.optJSONObject("Body")
                title = body.optString("Title")
                subTitle = body.optString("Content")
                sureText = body.optString("BtnTxt")
                message = body.optString("Url")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val dialogBuilder = DialogBuilder<String>(activity!!)
        val builder = dialogBuilder.getTitleProcess()
        builder.setButtonType(0)
        builder.setData(message)
        builder.setTitle(title)
        builder.setSubTitle(subTitle)
        builder.setSureText(sureText)
        builder.setClickListener(BaseDialogProcess.OnDialogClickListener<TitleDialogProcess<String>, String> { orderGrubDialogProcess, ret, data ->
            if (ret == 1) {
                if (!data.isNullOrEmpty()) {
                    val url = data
                    val intent = WebPageLauncher.openUrlWithTitle(
                        activity,
                        "电子协议", url
                    )
                    ActivityLauncher.startContextActivity(context, intent)
                }
                orderGrubDialogProcess.close()
            }
            true
        })
        dialogBuilder.show()
    }

    override fun onPreExecute() {
        super.onPreExecute()
        if (dialog != null) {
            dialog!!.setCancelable(true)
        }
    }

    /**
     * Releases any child query task left from the previous run before the base preparation.
     */
    override fun onPrepare() {
        if (robTask != null) {
            robTask!!.onPrepare()
            robTask = null
        }
        super.onPrepare()
    }
}
