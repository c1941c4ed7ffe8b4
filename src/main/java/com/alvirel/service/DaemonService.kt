/*
 * Runs as a service that reads an integer "Type" extra from each start command and routes it to
 * audio playback, an order status update, a sub-order submission or a reply submission. The audio
 * manager is created in onCreate. The status and sub-order tasks are kept in fields, so a new
 * command of the same kind cancels the one still pending. onDestroy releases all three before the
 * base class tears down, and network results surface as toasts or, for replies, a refresh
 * broadcast.
 */
package com.alvirel.service

import android.content.Intent
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.BackgroundTask
import com.dradevio.net.driver.DriverOrderSubRequest
import com.dradevio.net.driver.EmptyBody
import com.dradevio.net.driver.EmptyJsonResponse
import com.dradevio.net.driver.OrderAssignRequest
import com.dradevio.net.driver.OrderStatusRequest
import com.dradevio.net.driver.StatusUpdateTask
import com.dradevio.net.driver.WaitingTaskJ
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.services.BaseService
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.systemcore.utils.AudioCacheManager

/**
 * 守护进程
 */
open class DaemonService : BaseService() {

    /**
     * Created in onCreate and released in onDestroy; every use goes through a safe call, so audio
     * commands after release do nothing.
     */
    var voiceHandler: AudioCacheManager? = null
    /**
     * Holds at most one pending sub-order submission; submitSubOrders cancels the previous one
     * before replacing it.
     */
    var orderRequest: WaitingTaskJ? = null
    /**
     * Holds at most one pending status update, replaced the same way by assignOrder.
     */
    var assignRequest: StatusUpdateTask? = null

    /**
     * Cancels any pending task, then clears the field; does nothing when the field is already
     * null.
     */
    private fun releaseOrderRequest() {
        orderRequest?.cancel()
        orderRequest = null
    }

    private fun releaseAssignRequest() {
        assignRequest?.cancel()
        assignRequest = null
    }

    /**
     * The action and isAssignment extras default to 0 when absent, and action is sent as a string,
     * so 3 becomes "3". A missing orderID throws at the !! when the request is built, after the
     * old task has already been cancelled.
     */
    private fun assignOrder(intent: Intent) {
        val action: Int = intent.getIntExtra("action", 0)
        val isAssignment: Int = intent.getIntExtra("isAssignment", 0)
        val orderID: String? = intent.getStringExtra("orderID")
        // Cancels an earlier status update still in flight, so the field only ever holds the
        // latest command's request.
        releaseAssignRequest()
        assignRequest = StatusUpdateTask(this)
        assignRequest?.enqueue(OrderStatusRequest(orderID!!, action.toString(), isAssignment),
                object : ResponseCallback<EmptyBody> {
                    override fun onResponse(responseValue: ApiResponse<EmptyBody>) {
                        // Success is silent; only a rejected response shows its server message as
                        // a toast.
                        if (!responseValue.isValid) {
                            val msg: String? = responseValue.message
                            AppUtils.showToast(this@DaemonService, msg)
                        }
                    }
                })
    }

    private fun releaseVoiceHandler() {
        voiceHandler?.release()
        voiceHandler = null
    }

    /**
     * Only the start and stop values of the "Action" extra are handled; any other value is
     * ignored.
     */
    private fun handleAudioAction(intent: Intent) {
        val audioAction = intent.getStringExtra("Action")
        if ("com.veltavia.service.autio.start" == audioAction) {
            val voiceUrl = intent.getStringExtra("VoiceUrl")
            // With no URL, the clip is chosen from local resources by order type, sender type,
            // state and sub-type; otherwise the URL is played.
            if(TextUtils.isEmpty(voiceUrl)){
                val orderType = intent.getStringExtra("orderType")
                val senderType = intent.getStringExtra("sendType")
                val status = intent.getStringExtra("state")
                val subType = intent.getStringExtra("subType")
                voiceHandler?.playResource(orderType, senderType, status, subType)
            }else{
                // isEmpty was false, so voiceUrl is non-null here and the !! cannot throw.
                voiceHandler?.playUrl(voiceUrl!!)
            }
        } else if ("com.veltavia.service.autio.stop" == audioAction) {
            voiceHandler?.stop()
        }
    }

    /**
     * The sub-order ids travel as one string from "SubOrderIds", and the "OrderID" extra must be
     * present for the request to be built.
     */
    fun submitSubOrders(intent: Intent) {
        val orderId = intent.getStringExtra("OrderID")
        val codeList = intent.getStringExtra("SubOrderIds")
        releaseOrderRequest()
        orderRequest = WaitingTaskJ(application)
        orderRequest?.enqueue(
                DriverOrderSubRequest(orderId!!, codeList),
                object : ResponseCallback<EmptyJsonResponse> {
                    override fun onResponse(responseValue: ApiResponse<EmptyJsonResponse>) {
                        // Both outcomes release the request, so the field is cleared as soon as a
                        // response arrives, whether it is valid or not.
                        if (responseValue.isValid) {
                            if (orderRequest != null) {
                                releaseOrderRequest()
                            }
                        } else if (orderRequest != null) {
                            releaseOrderRequest()
                        }
                    }
                }
        )
    }

    /**
     * Unlike the other requests, this task is local and never stored, so onDestroy cannot cancel
     * it. replayState and reasonId default to 0 when absent.
     */
    private fun submitReplayOrder(intent: Intent) {
        val orderId = intent.getStringExtra("OrderID")
        val codeList = intent.getStringExtra("SubOrderIds")
        val replayState = intent.getIntExtra("replayState", 0)
        val replayReason = intent.getIntExtra("reasonId", 0)
        val request = OrderAssignRequest(orderId!!, replayState, replayReason, codeList)
        val connection = BackgroundTask(application)
        // Every response, valid or not, shows its message as a toast, using empty text when the
        // message is null.
        connection.enqueue(request) { responseValue ->
            val msg: String? = responseValue.message
            AppUtils.showToast(application, msg ?: "")
            // The order list is refreshed only while logged in and with the app in the foreground.
            // The state is reset to 0 and update_my_order is sent.
            if (!TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
                if (!application!!.isInBackground()) {
                    application!!.appFunction.setOrderListState(0)
                    AppUtils.startIntent(application, Intent("update_my_order"))
                }
            }
        }
    }

    /**
     * Builds the audio manager before any command can reach handleAudioAction.
     */
    override fun onCreate() {
        super.onCreate()
        voiceHandler = AudioCacheManager(this)
    }

    /**
     * A null intent skips dispatch, and a missing or unlisted Type value (defaulting to 0) falls
     * through with no action.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            val type = intent.getIntExtra("Type", 0)
            when (type) {
                6 -> {
                    handleAudioAction(intent)
                }

                27 -> {
                    assignOrder(intent)
                }

                12 -> {
                    submitSubOrders(intent)
                }

                28 -> {
                    submitReplayOrder(intent)
                }
            }
        }
        // The restart behaviour is whatever the base service returns.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Releases the three owned resources first, then lets the base class finish.
     */
    override fun onDestroy() {
        releaseVoiceHandler()
        releaseOrderRequest()
        releaseAssignRequest()
        super.onDestroy()
    }
}
