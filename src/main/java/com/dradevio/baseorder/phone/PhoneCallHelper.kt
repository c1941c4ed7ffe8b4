/*
 * Places a call or a text for the current order. It picks a route from feature availability, the
 * order's level group and its insuranceNo text, then either requests a number directly or goes
 * through confirm dialogs and CallMenuHelper. setOrderModel must be called before startCall, which
 * otherwise does nothing. Direct requests always mark the call type as already called in per-order
 * preferences before sending. The menu route marks it only when startCall got auto = true and a
 * non-empty menu arrives. release cancels both tasks and closes every dialog.
 */
package com.dradevio.baseorder.phone

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.dialog.ConfirmDialog2
import com.dradevio.baseorder.dialog.GenericDialog
import com.dradevio.net.driver.DriverFeeTask
import com.dradevio.net.driver.NearbyQueryTask
import com.dradevio.net.driver.OrderPhoneRequestBody
import com.dradevio.net.driver.OrderPhoneTypeRequest
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.ConfigPreferences
import com.dradevio.util.StringHelper
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack
import listener.OrderListener
import java.util.Objects

/** 通话辅助类 */
class PhoneCallHelper(private val mContext: Context) {

    private var orderModel: OrderModel? = null
    /**
     * The notice dialog for orders with insuranceNo text; it is rebuilt on each such startCall.
     */
    private var confirmDialog: GenericDialog<Objects>? = null
    /**
     * Created once and reused. Its click listener is replaced on every showConfirmDialog, so the
     * latest callType and order apply.
     */
    private var menuDialog: ConfirmDialog2<Objects>? = null
    private var callMenuHelper: CallMenuHelper? = null
    private var callTask: NearbyQueryTask? = null
    private var sendTask: DriverFeeTask? = null
    /**
     * autoConfirm and callback are read when the menu callback fires, so they reflect the most
     * recent startCall.
     */
    private var autoConfirm: Boolean = false
    private var callback: OrderListener? = null
    /**
     * Cached preferences for the current order's fromAddress; setOrderModel clears the cache so
     * the next mark opens the new order's store.
     */
    private var prefStore: ConfigPreferences? = null

    /**
     * The CallMenuHelper is created once and reused. Its callback marks the call and notifies the
     * listener only in auto mode, reading those fields when the menu arrives.
     */
    private fun showCallMenu(callType: Int, model: OrderModel?) {
        if (callMenuHelper == null) {
            callMenuHelper = CallMenuHelper(mContext,
                object : BaseWithParaCallBack<Int> {

                    override fun WithParaCallBack(param: Int) {
                        this.onCallReady(param)
                    }

                    private fun onCallReady(phoneType: Int) {
                        if (autoConfirm) {
                            this@PhoneCallHelper.markAlreadyCalled(phoneType)
                            if (callback != null) {
                                callback!!.onCallFinished()
                            }
                        }
                    }
                })
        }
        callMenuHelper!!.requestCallMenu(callType, model)
    }

    /**
     * Only button 1 continues to the menu; any other button stops there, and the listener returns
     * true either way.
     */
    private fun showConfirmDialog(callType: Int, model: OrderModel) {
        if (menuDialog == null) {
            menuDialog = ConfirmDialog2<Objects>(mContext)
        }
        menuDialog!!.setClickListener { baseDialogProcess, buttonText, customObject ->
            if (buttonText == 1) {
                this@PhoneCallHelper.showCallMenu(callType, model)
            }
            true
        }
        menuDialog!!.show()
    }

    /**
     * Marks the call type before the request is sent, so it stays marked even when the response is
     * invalid. The listener hears onCallFinished on every response, and a valid response opens the
     * dialer with the returned number.
     */
    private fun sendCallRequest(callType: Int, model: OrderModel) {
        this.markAlreadyCalled(callType)
        val request = OrderPhoneRequestBody(model.fromAddress, callType)
        this.cancelCallTask()
        this.sendTask = DriverFeeTask(mContext, true)
        this.sendTask!!.enqueue(request) { response ->
            if (this@PhoneCallHelper.callback != null) {
                this@PhoneCallHelper.callback!!.onCallFinished()
            }
            if (response.isValid) {
                val phoneNumber = response.getBody().phone
                ActivityLauncher.startContextActivity(mContext, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
            } else {
                AppUtils.showToast(mContext, response.message)
            }
        }
    }

    /**
     * Follows the same flow as sendCallRequest, but sends an OrderPhoneTypeRequest on a
     * NearbyQueryTask stored in callTask, and first drops the previous task of that kind.
     */
    private fun sendCallSendRequest(callType: Int, model: OrderModel) {
        this.markAlreadyCalled(callType)
        val request = OrderPhoneTypeRequest(model.fromAddress, callType)
        this.cancelSendTask()
        this.callTask = NearbyQueryTask(mContext, true)
        this.callTask!!.enqueue(request) { response ->
            if (this@PhoneCallHelper.callback != null) {
                this@PhoneCallHelper.callback!!.onCallFinished()
            }
            if (response.isValid) {
                val phoneNumber = response.getBody().phone
                ActivityLauncher.startContextActivity(mContext, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")))
            } else {
                AppUtils.showToast(mContext, response.message)
            }
        }
    }

    /**
     * Type 1 on an order whose sortType is 0, or type 2 on an order whose serviceType is 0, shows
     * ConfirmDialog2 first. For example, type 1 with sortType 3 goes straight to the menu, as does
     * every type 3 or 5.
     */
    private fun dispatchCall(callType: Int, model: OrderModel) {
        if (callType == 1 && model.sortType == 0) {
            this.showConfirmDialog(callType, model)
        } else if (callType == 2 && model.serviceType == 0) {
            this.showConfirmDialog(callType, model)
        } else {
            this.showCallMenu(callType, model)
        }
    }

    private fun dismissConfirmDialog() {
        if (this.confirmDialog != null) {
            this.confirmDialog!!.dismiss()
        }
        this.confirmDialog = null
    }

    /**
     * Cancels and clears sendTask, the DriverFeeTask started by sendCallRequest.
     */
    private fun cancelCallTask() {
        if (this.sendTask != null) {
            this.sendTask!!.cancel()
            this.sendTask = null
        }
    }

    /**
     * Cancels and clears callTask, the NearbyQueryTask started by sendCallSendRequest.
     */
    private fun cancelSendTask() {
        if (this.callTask != null) {
            this.callTask!!.cancel()
            this.callTask = null
        }
    }

    /**
     * Does nothing without an orderModel. The flag is written only if it is not already set, and
     * only for types 1, 2, 3 and 5; any other type, such as 4, stores nothing. commit() writes
     * synchronously before returning.
     */
    fun markAlreadyCalled(callType: Int) {
        if (this.orderModel == null) {
            return
        }
        if (this.prefStore == null) {
            this.prefStore =
                ConfigPreferences(mContext, this.orderModel!!.fromAddress)
        }
        if (!isAlreadyCalled(mContext, callType, orderModel!!.fromAddress)) {
            if (1 == callType) {
                this.prefStore!!.edit().putBoolean(KEY_ALREADY_CALL_CREATOR, true).commit()
            } else if (2 == callType) {
                this.prefStore!!.edit().putBoolean(KEY_ALREADY_CALL_SEND, true).commit()
            } else if (3 == callType) {
                this.prefStore!!.edit().putBoolean(KEY_ALREADY_CALL_RECEIVER, true).commit()
            } else if (5 == callType) {
                this.prefStore!!.edit().putBoolean(KEY_ALREADY_CALL_RETURN, true).commit()
            }
        }
    }

    /**
     * The order of checks decides the route: feature availability first, then level group one
     * (dispatch), then group eighty (a direct DriverFeeTask request), then a non-empty insuranceNo
     * (an optional notice dialog), and otherwise dispatch. auto and listener are saved before
     * routing so the menu callback can use them.
     */
    fun startCall(callType: Int, auto: Boolean, listener: OrderListener?) {
        if (orderModel == null) {
            return
        }
        this.autoConfirm = auto
        this.callback = listener
        if (FeatureAvailability.isAvailable()) {
            this.sendCallSendRequest(callType, orderModel!!)
        } else if (TypeGroupChecker.isGroupOne(orderModel!!.level)) {
            this.dispatchCall(callType, orderModel!!)
        } else if (TypeGroupChecker.isGroupEighty(orderModel!!.level)) {
            this.sendCallRequest(callType, orderModel!!)
        } else if (!TextUtils.isEmpty(orderModel!!.insuranceNo)) {
            // Any earlier notice dialog is closed, and a new one is built for this call.
            this.dismissConfirmDialog()
            this.confirmDialog = GenericDialog<Objects>(mContext)
            val dialogProcess = confirmDialog!!.process
            if (dialogProcess != null) {
                dialogProcess.buttonType = 0
            }
            val desc = orderModel!!.insuranceNo
            var title: String? = ""
            var text2: String? = ""
            // insuranceNo is split into a title and a subtitle. If the split returns null or fewer
            // than two parts, an analytics page event is sent and the values assigned so far are
            // kept. For example, a single part sets the title and leaves the subtitle at its
            // initial value.
            try {
                val result = StringHelper.splitByDollar(desc)!!
                title = result[0]
                text2 = result[1]
            } catch (e: Exception) {
                AnalyticsUtil.reportPage(mContext, "")
            }

            // When neither part is present, the notice is skipped and the call is dispatched at
            // once.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text2)) {
                this.dispatchCall(callType, orderModel!!)
            } else {
                if (dialogProcess != null) {
                    dialogProcess.title = title
                }
                if (dialogProcess != null) {
                    dialogProcess.subTitle = text2
                }
                if (dialogProcess != null) {
                    dialogProcess.setSureText("")
                }
                if (dialogProcess != null) {
                    // Any button on the notice continues to dispatchCall, because the button is
                    // not checked here, unlike in showConfirmDialog.
                    dialogProcess.setClickListener { senderProcess, buttonText, customObject ->
                        this@PhoneCallHelper.dispatchCall(callType, orderModel!!)
                        true
                    }
                }
                if (this.confirmDialog != null) {
                    this.confirmDialog!!.show()
                }
            }
        } else {
            this.dispatchCall(callType, orderModel!!)
        }
    }

    /**
     * Releases the menu helper's tasks and dialog, dismisses the ConfirmDialog2 but keeps it for
     * reuse, cancels both direct tasks and closes the notice dialog.
     */
    fun release() {
        if (this.callMenuHelper != null) {
            this.callMenuHelper!!.release()
        }
        if (this.menuDialog != null) {
            this.menuDialog!!.dismiss()
        }
        this.cancelCallTask()
        this.cancelSendTask()
        this.dismissConfirmDialog()
    }

    /**
     * Switching orders clears the cached preferences so that flags are written to the new order's
     * store.
     */
    fun setOrderModel(orderModel: OrderModel?) {
        this.orderModel = orderModel
        this.prefStore = null
    }

    companion object {

        private val KEY_ALREADY_CALL_RETURN = "alreadyCallReturn"
        private val KEY_ALREADY_CALL_RECEIVER = "alreadyCallReceiver"
        private val KEY_ALREADY_CALL_CREATOR = "alreadyCallCreator"
        private val KEY_ALREADY_CALL_SEND = "alreadyCallSend"

        /**
         * Reads the per-order flag from a new ConfigPreferences for orderId. A null or empty id,
         * or a type other than 1, 2, 3 or 5, returns false. Callers in this class pass the order's
         * fromAddress as the id, which matches the store that markAlreadyCalled writes to.
         */
        @JvmStatic
        fun isAlreadyCalled(
            context: Context?,
            callType: Int,
            orderId: String?
        ): Boolean {
            if (!TextUtils.isEmpty(orderId)) {
                val prefs =
                    ConfigPreferences(context, orderId)
                return if (1 == callType) {
                    prefs.getBoolean(KEY_ALREADY_CALL_CREATOR, false)
                } else if (2 == callType) {
                    prefs.getBoolean(KEY_ALREADY_CALL_SEND, false)
                } else if (3 == callType) {
                    prefs.getBoolean(KEY_ALREADY_CALL_RECEIVER, false)
                } else if (5 == callType) {
                    prefs.getBoolean(KEY_ALREADY_CALL_RETURN, false)
                } else false
            } else {
                return false
            }
        }
    }
}
