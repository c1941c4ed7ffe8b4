/*
 * Turns a bound OrderModel into an OrderViewState and runs actions on that same order: previewing
 * its attachment images, handing toAddress to ClipboardHelper and opening a stored city web page.
 * bindOrder must run before any action, because the actions read the stored order with !! and
 * throw while none is bound. Attachment loading goes through an OrderAttachmentLoader that is
 * recreated when null, and its callback passes the files on to an image preview. release hands the
 * loader's resources back.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alvirel.common.ClipboardHelper
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.model.OrderModel
import com.dradevio.baseorder.process.OrderAttachmentLoader
import com.dradevio.baseorder.utils.OrderDisplayUtils
import com.dradevio.baseorder.utils.OrderTypeChecks
import com.dradevio.order.bean.AttachmentFile
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack

class SgbOrderActions(private val context: Context) {

    /**
     * Created at construction, and recreated by requestOrderList if it is null; release calls
     * releaseAttachments on it but keeps the reference.
     */
    private var orderProcess: OrderAttachmentLoader? = OrderAttachmentLoader(context)

    /**
     * Set only by bindOrder; requestOrderList, callPhone and openCityPage dereference it with !!,
     * so they throw NullPointerException until an order is bound.
     */
    private var order: OrderModel? = null

    private fun requestOrderList(requestType: String) {
        if (orderProcess == null) {
            orderProcess = OrderAttachmentLoader(context)
        }
        // Queries with the order's fromAddress and level, the caller's request type and a fixed
        // "1"; the callback forwards the loaded list straight to openOrderList.
        orderProcess!!.loadAttachments(
            order!!.fromAddress, order!!.level, requestType, "1",
            object : BaseWithParaCallBack<List<AttachmentFile>> {
                override fun WithParaCallBack(list: List<AttachmentFile>) {
                    openOrderList(list)
                }
            },
        )
    }

    /**
     * A null or empty list opens nothing. Otherwise null entries are skipped, so three files with
     * one null give a two-URL preview that starts at index 0.
     */
    private fun openOrderList(attachments: List<AttachmentFile?>?) {
        if (!attachments.isNullOrEmpty()) {
            val urls = ArrayList<String?>()
            for (file in attachments) {
                if (file != null) {
                    urls.add(file.fileUrl)
                }
            }
            val intent: Intent = IntentRouter.createImagePreview(context, urls, 0)
            ActivityLauncher.startContextActivity(context, intent)
        }
    }

    private fun buildOrderTitle(model: OrderModel): String {
        val serviceTypeName: String? = OrderDisplayUtils.getServiceTypeName(context, model)
        var typeName: String? = model.title
        if (OrderTypeJudge.isType3Or5(model.status)) {
            val topParentOrderID = model.topParentOrderID
            typeName += if (OrderTypeJudge.isSpecificType(topParentOrderID, model.fromAddress)) "" else ""
        }
        // The dash is added only when typeName is non-empty, so service type "Express" with title
        // "Small" gives "Express-Small" and an empty title gives just "Express".
        return serviceTypeName + if (!TextUtils.isEmpty(typeName)) "-$typeName" else typeName
    }

    /**
     * Stops the background service before loading; it differs from requestNormalList only in
     * passing request type "4" instead of "1".
     */
    fun requestSpecialList() {
        AppServices.stopBackgroundService()
        requestOrderList("4")
    }

    fun requestNormalList() {
        AppServices.stopBackgroundService()
        requestOrderList("1")
    }

    fun callPhone() {
        // Passes the bound order's toAddress to ClipboardHelper.copyText with empty strings for
        // the other two arguments.
        ClipboardHelper.copyText(context, "", order!!.toAddress, "")
    }

    fun openCityPage() {
        // The URL template is stored under key "18"; when it is missing or empty the method does
        // nothing.
        val cityUrl: String? = SharedPrefsHelper.readString(context, "18")
        if (!TextUtils.isEmpty(cityUrl)) {
            val params: MutableMap<String, String> =
                HashMap<String, String>()
            // The "{$ordercityid}" placeholder in the template is mapped to the bound order's
            // cityId before WebPageLauncher builds the intent.
            params.put(
                "{\$ordercityid}",
                order!!.cityId.toString(),
            )
            val intent = WebPageLauncher.openUrlWithParams(context, "", cityUrl!!, params)
            ActivityLauncher.startContextActivity(context, intent)
        }
    }

    /**
     * Stores the order for the later actions and derives the view: subtitle from toAddress,
     * showPrimary from orderType alone, showSecondary from orderType together with payStatus.
     */
    fun bindOrder(mOrderModel: OrderModel): OrderViewState {
        order = mOrderModel
        val viewState = OrderViewState()
        viewState.title = buildOrderTitle(mOrderModel)
        viewState.subtitle = mOrderModel.toAddress
        viewState.showPrimary = OrderTypeChecks.isHighlightStatus(mOrderModel.orderType)
        viewState.showSecondary = OrderTypeChecks.isSpecialOrder(
            mOrderModel.orderType,
            mOrderModel.payStatus,
        )
        // enabled keeps its default of true unless isType1Or5 accepts payStatus; it is never set
        // back to true here.
        if (OrderTypeJudge.isType1Or5(mOrderModel.payStatus)) {
            viewState.enabled = false
        }
        return viewState
    }

    fun release() {
        // Skipped when the loader is null; the loader is not set to null afterwards.
        if (orderProcess != null) {
            orderProcess!!.releaseAttachments()
        }
    }

    /**
     * Plain holder filled by bindOrder; fields it leaves unset keep these defaults, so enabled is
     * true.
     */
    class OrderViewState {
        var title: String? = null
        var subtitle: String? = null
        var showPrimary: Boolean = false
        var showSecondary: Boolean = false
        var enabled: Boolean = true
    }
}
