/*
 * Fetches a phone number for the origin address of the bound order, opens the SMS app with it, and
 * reports success or failure to a single listener. requestContact cancels and drops any earlier
 * PhoneFetchTask before it starts a new one, so at most one task is held at a time. Call
 * setOrderModel first; without it the request is sent with an empty address.
 */
package com.dradevio.order.freight.dialog

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.freight.order.PhoneFetchRequest
import com.dradevio.net.freight.order.PhoneFetchResponse
import com.dradevio.net.freight.order.PhoneFetchTask
import com.dradevio.retrofit2.bean.ApiResponse

@StabilityInferred(parameters = 0)
class FreightContactPresenter(val context: Context) {
    private var contactRequest: PhoneFetchTask? = null

    private var callback: OnResultListener? = null

    private var orderModel: FreightOrderModel? = null

    private fun onContactResponse(response: ApiResponse<*>) {
        if (response.isValid) {
            // The data of a valid response is cast to PhoneFetchResponse; data of any other type
            // would throw here.
            val contactResponse = response.data as PhoneFetchResponse
            AppUtils.openSmsApp(context, contactResponse.phone)
            callback?.onResult(true)
        } else {
            // On failure the listener is told false before the server's message is shown as a
            // toast.
            callback?.onResult(result = false)
            AppUtils.showToast(context, response.message)
        }
    }

    private fun cancelRequest() {
        contactRequest?.cancel()
        contactRequest = null
    }

    fun requestContact(type: Int) {
        cancelRequest()
        // Type 0 maps to "2". Any other value, such as the 1 the dialog sends, maps to "3".
        val contactType = if (type == 0) "2" else "3"
        val address = orderModel?.fromAddress ?: ""
        val request = PhoneFetchRequest(address, contactType)
        contactRequest = PhoneFetchTask(context, true)
        contactRequest?.enqueue(request) { response ->
            this.onContactResponse(response)
        }
    }

    fun setCallback(callback: OnResultListener) {
        this.callback = callback
    }

    fun setOrderModel(orderModel: FreightOrderModel) {
        this.orderModel = orderModel
    }
}
