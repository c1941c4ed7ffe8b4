/*
 * Fetches the contact options for an order and call type from the server, then acts on a single
 * option directly or opens a ContactChoseDialog so the user can pick one. requestCallMenu is the
 * entry point: it stores the order, runs a DriverQueryTask and, on success, notifies the optional
 * callback before branching. The helper holds at most one menu task, one call task and one dialog,
 * and starting a new one cancels or dismisses the previous one. release tears all three down.
 */
package com.dradevio.baseorder.phone

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.CallMenuResponse
import com.dradevio.net.driver.DriverApiTaskA
import com.dradevio.net.driver.DriverPhoneBody
import com.dradevio.net.driver.DriverQueryTask
import com.dradevio.net.driver.OrderPhoneTypeRequest2
import com.dradevio.net.driver.PhoneOperationRequest
import com.dradevio.order.bean.OrderExtraInfo
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.util.ActivityLauncher
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack

/**
 * callback may be null; when set, it receives the callType as soon as a non-empty menu arrives.
 */
class CallMenuHelper(private val mContext: Context, private val callback: BaseWithParaCallBack<Int>?) {

    private var menuDialog: ContactChoseDialog? = null
    /**
     * Set by requestCallMenu before any request is sent; requestCallTask and the dialog read it
     * with !!, so they rely on a menu request having run first.
     */
    private var orderModel: OrderModel? = null
    private var menuTask: DriverQueryTask? = null
    private var callTask: DriverApiTaskA? = null

    private fun cancelMenuRequest() {
        if (this.menuTask != null) {
            this.menuTask!!.cancel()
        }
        this.menuTask = null
    }

    private fun cancelCallTask() {
        if (this.callTask != null) {
            this.callTask!!.cancel()
        }
        this.callTask = null
    }

    /**
     * Asks the server for the number behind one menu item, using the item's status as the
     * operation. Status 3 opens an SMS prefilled with the item's subtitle, and any other status
     * opens the dialer. An earlier call request is cancelled first, so only the latest response
     * acts.
     */
    private fun requestCallTask(callType: Int, item: OrderExtraInfo) {
        cancelCallTask()
        callTask = DriverApiTaskA(mContext)
        callTask!!.enqueue(
            PhoneOperationRequest(
                orderModel!!.fromAddress, callType, item.status
            ),
            object : ResponseCallback<DriverPhoneBody> {

                override fun onResponse(response: ApiResponse<DriverPhoneBody>) {

                    if (response.isValid) {
                        val phone = response.getBody().phone
                        if (item.status == 3) {
                            AppUtils.openSmsWithText(
                                mContext,
                                phone,
                                item.subtitle
                            )
                        } else {
                            ActivityLauncher.startContextActivity(mContext, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
                        }
                    } else {
                        AppUtils.showToast(mContext, response.message)
                    }
                }
            })
    }

    private fun showMenuDialog(callType: Int, orderExtraInfos: List<OrderExtraInfo>) {
        // Dismissing first also cancels the old dialog's own pending phone request, so a stale
        // response cannot open the dialer after a new menu is shown.
        this.dismissMenu()
        this.menuDialog = ContactChoseDialog(mContext, callType, this.orderModel, orderExtraInfos)
        this.menuDialog!!.show()
    }

    fun requestCallMenu(callType: Int, orderModel: OrderModel?) {
        if (orderModel == null) {
            return
        }
        // The earlier task is cancelled before it is replaced, so an older menu response cannot
        // act on the new order.
        this.cancelMenuRequest()
        this.orderModel = orderModel
        this.menuTask = DriverQueryTask(mContext)
        this.menuTask!!.enqueue(
            OrderPhoneTypeRequest2(
                orderModel.fromAddress, callType
            ),
            object : ResponseCallback<CallMenuResponse> {
                override fun onResponse(response: ApiResponse<CallMenuResponse>) {
                    if (response.isValid) {
                        val menuBeans = response.getBody().callMenuBeans
                        // A null or empty menu ends here with a toast and does not fire the
                        // callback.
                        if (menuBeans == null || menuBeans.size < 1) {
                            AppUtils.showToast(mContext, "")
                            return
                        }
                        // The callback fires before the call or the dialog starts, so it runs even
                        // if the later phone request fails.
                        if (callback != null) {
                            callback.WithParaCallBack(callType)
                        }
                        // For example, a single entry goes straight to the phone request, while
                        // two or more entries open the picker dialog.
                        if (menuBeans.size == 1) {
                            requestCallTask(callType, menuBeans[0])
                        } else {
                            showMenuDialog(callType, menuBeans)
                        }
                    } else {
                        AppUtils.showToast(mContext, response.message)
                    }
                }
            })
    }

    private fun dismissMenu() {
        // The dialog's pending phone request is cancelled before the dialog is dismissed, so no
        // dial or SMS happens once the menu is gone.
        if (this.menuDialog != null) {
            this.menuDialog!!.cancelPending()
        }
        if (this.menuDialog != null) {
            this.menuDialog!!.dismiss()
        }
        this.menuDialog = null
    }

    /**
     * Cancels both network tasks and closes the dialog. The task and dialog fields are reset to
     * null, so later calls start fresh.
     */
    fun release() {
        this.cancelMenuRequest()
        this.cancelCallTask()
        this.dismissMenu()
    }
}
