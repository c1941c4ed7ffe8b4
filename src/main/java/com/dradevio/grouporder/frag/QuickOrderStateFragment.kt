/*
 * Shows one quick order's state inside a QuickIndentInformationActivity host, which onCreate casts
 * to and keeps in indentActivity. onCreateView inflates the layout once and caches its child
 * views; after that, bindOrder passes an OrderModel to the four child views and turns its
 * orderType into the type code. Two kinds of request run from here: an OrderSubmitTask through
 * requestOrderDetail and a DriverQueryLoader through sendStateRequest. Each one cancels its
 * predecessor before starting. Result codes from either can open the shared dialog, and that
 * dialog's buttons feed back into these requests or into the host activity.
 */
package com.dradevio.grouporder.frag

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.baseorder.net.OrderSubmitTask
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.phone.PhoneCallHelper
import com.dradevio.baseorder.process.OrderNavigationHelper
import com.dradevio.grouporder.QuickIndentInformationActivity
import com.dradevio.grouporder.R
import com.dradevio.grouporder.view.QuickOrderEndAddrView
import com.dradevio.grouporder.view.QuickOrderInfoView
import com.dradevio.grouporder.view.QuickOrderPhotoNoteView
import com.dradevio.grouporder.view.QuickOrderStartAddrView
import com.dradevio.net.driver.DriverQueryLoader
import com.dradevio.net.driver.OrderActionRequest
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.util.SpanTextHelper
import finals.view.FSwipeRefreshLayout
import dialog.DialogBuilder

class QuickOrderStateFragment() : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    private var app: UuApplication? = null
    var indentActivity: QuickIndentInformationActivity? = null
    var rootView: View? = null
    var refreshLayout: FSwipeRefreshLayout? = null
    var infoView: QuickOrderInfoView? = null
    var startAddrView: QuickOrderStartAddrView? = null
    var endAddrView: QuickOrderEndAddrView? = null
    var photoNoteView: QuickOrderPhotoNoteView? = null
    var failLayout: View? = null
    var getDetailFailView: View? = null
    var cancelLayout: View? = null
    var cancelText: TextView? = null
    var order: OrderModel? = null
    /**
     * Internal state code set by applyOrderType to 1, 2, 3 or 7. It is saved in
     * onSaveInstanceState and restored in onViewStateRestored under the "mType" key.
     */
    @JvmField
    var type = 0
    private var orderHelper: PhoneCallHelper? = null
    /**
     * The latest order-detail task. Callbacks compare against it by identity, so a task that has
     * since been replaced or cancelled is ignored.
     */
    var connection: OrderSubmitTask? = null
    private var processHelper: OrderNavigationHelper? = null
    var stateRequest: DriverQueryLoader? = null
    /**
     * Built lazily and reused by later showDialog calls until dismissDialog clears it.
     */
    private var dialog: DialogBuilder<Int>? = null

    /**
     * Clearing the field makes the next showDialog build a fresh dialog instead of reusing one
     * that has been dismissed.
     */
    private fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    /**
     * Sent after the cancelled state is shown, through AppUtils.startIntent, with the action
     * string as the only content.
     */
    private fun sendUpdateBroadcast() {
        val intent = Intent()
        intent.action = "update_my_order"
        AppUtils.startIntent(indentActivity, intent)
    }

    /**
     * The type is stored as the dialog's data, so the click listener branches on it. Type 0 with
     * button 1 calls retryCancel. Type 1 with button 1 resends the state request for orderId with
     * request type 2. Type 1 with the other button opens the address-update screen. Type 0 with
     * the other button does nothing beyond returning true. When requestOrderDetail calls this with
     * an empty orderId, it uses type 0, so that orderId is never read.
     */
    private fun showDialog(orderId: String, message: String, type: Int) {
        if (dialog == null) {
            dialog = DialogBuilder<Int>(indentActivity!!)
        }
        val process = dialog!!.dialogProcess
        process.setButtonType(1)
        process.setData(type)
        process.setCommonTitleVisibility(View.GONE)
        process.setSubTitle(
            SpanTextHelper.getSizedTextByDp(
                indentActivity, message, R.dimen.content_15sp, R.color.text_Color_FF8B03, 0
            )
        )
        process.setSubTitleGravity(Gravity.LEFT)
        // Only types 0 and 1 set a cancel label, so any other type keeps the label left over from
        // an earlier call on the reused dialog.
        when (type) {
            0 -> process.setCancelText("关闭")
            1 -> process.setCancelText("更新位置")
        }
        process.setSureText("确定拍照")
        process.setClickListener { process, button, data ->
            if (button == 1) {
                if (data != null && data == 0) {
                    retryCancel()
                } else if (data != null && data == 1) {
                    sendStateRequest(orderId, 2)
                }
            } else {
                if (data != null && data == 1) {
                    val intent = IntentRouter.createAddressUpdate(indentActivity)
                    ActivityLauncher.startActivity(indentActivity, intent)
                }
            }
            true
        }
        dialog!!.show()
    }

    /**
     * Needs order to be non-null; bindOrder calls this right after assigning it. Examples:
     * orderType 3 gives type 1, and 41 gives type 2. orderType 10 also moves the host activity to
     * fragment 1 and shows its rating dialog. Types 1 and -1 show the cancelled view and leave
     * type unchanged, as do any unlisted types.
     */
    private fun applyOrderType() {
        when (order!!.orderType) {
            3 -> type = 1
            41, 42, 4 -> type = 2
            10 -> {
                indentActivity!!.switchFragment(1)
                indentActivity!!.refreshDoneFragment()
                indentActivity!!.showRatingDialog()
                type = 7
            }

            5 -> type = 3
            1, -1 -> showStateView(2)
            6 -> type = 7
        }
    }

    /**
     * Must run after rootView is inflated. The start-address, end-address and photo views receive
     * this fragment so they can call back into it.
     */
    private fun initViews() {
        refreshLayout = rootView!!.findViewById<View>(R.id.refresh_view_layout) as FSwipeRefreshLayout
        refreshLayout!!.setOnRefreshListener(this)
        infoView = rootView!!.findViewById<View>(R.id.order_info_view) as QuickOrderInfoView
        startAddrView = rootView!!.findViewById<View>(R.id.order_start_addr_view) as QuickOrderStartAddrView
        startAddrView!!.setOrderStateFragment(this)
        endAddrView = rootView!!.findViewById<View>(R.id.order_end_addr_view) as QuickOrderEndAddrView
        endAddrView!!.setOrderStateFragment(this)
        photoNoteView = rootView!!.findViewById<View>(R.id.order_photo_view) as QuickOrderPhotoNoteView
        photoNoteView!!.setOrderStateFragment(this)
        failLayout = rootView!!.findViewById(R.id.fail_layout)
        getDetailFailView = rootView!!.findViewById(R.id.get_detail_fail)
        cancelLayout = rootView!!.findViewById(R.id.indent_cancel_layout)
        cancelText = rootView!!.findViewById(R.id.indent_cancel_text)
    }

    /**
     * The type parameter shadows the field of the same name. A valid response is treated as a
     * successful cancel. Code -307010 opens dialog type 1, where the confirm button always resends
     * with type 2, whatever type was first passed in.
     */
    private fun sendStateRequest(orderID: String, type: Int) {
        cancelStateRequest()
        stateRequest = DriverQueryLoader(indentActivity)
        val paramsModel = OrderActionRequest(orderID, type)
        stateRequest!!.sendRequest(paramsModel) { response ->
            if (response.isValid) {
               applyCancelResult(true)
            } else {
                if (response.code == -307010) {
                    showDialog(orderID, response.message, 1)
                } else {
                    AppUtils.showToast(indentActivity, response.message)
                }
            }
        }
    }

    /**
     * 1 shows the load-failure panel and 2 shows the cancelled panel. Any other value changes
     * nothing. Case 2 reads order, so it must not be called before bindOrder.
     */
    fun showStateView(type: Int) {
        when (type) {
            1 ->                 // 显示加载失败
                {
                refreshLayout!!.visibility = View.GONE
                failLayout!!.visibility = View.VISIBLE
                getDetailFailView!!.visibility = View.VISIBLE
                cancelLayout!!.visibility = View.GONE
            }

            2 ->                 // 显示已取消
                {
                refreshLayout!!.visibility = View.GONE
                failLayout!!.visibility = View.VISIBLE
                cancelLayout!!.visibility = View.VISIBLE
                getDetailFailView!!.visibility = View.GONE
                // remark4 is appended to the cancel text only when it is non-empty.
                if (!TextUtils.isEmpty(order!!.remark4)) {
                    cancelText!!.text = "订单已取消," + order!!.remark4
                } else {
                    cancelText!!.text = "订单已取消"
                }
                sendUpdateBroadcast()
            }
        }
    }

    /**
     * 显示图片，如果有
     */
    fun setPhotoList(photoList: List<String>?) {
        if (photoNoteView != null) {
            photoNoteView!!.showPhotos(photoList)
        }
    }

    /**
     * requestPhotosIfNeeded receives the flag either way. Only on success is the order's status
     * and payStatus tracked with the fixed values 4 and "1", which requires order to be non-null.
     */
    fun applyCancelResult(success: Boolean) {
        if (indentActivity != null) {
            indentActivity!!.requestPhotosIfNeeded(success)
            if (success) {
                indentActivity!!.trackOrderEvent(
                    order!!.status,
                    order!!.payStatus,
                    4,
                    "1"
                )
            }
        }
    }

    /**
     * orderType values below 4 go to the start-address view, and all others (4, 41, 42, 5 and so
     * on) go to the end-address view. For example, 3 calls submitOrder and 41 calls
     * sendOrderState.
     */
    fun refreshAddrView() {
        if (order == null) {
            return
        }
        if (order!!.orderType < 4) {
            if (startAddrView != null) {
                startAddrView!!.submitOrder()
            }
        } else {
            if (endAddrView != null) {
                endAddrView!!.sendOrderState()
            }
        }
    }

    /**
     * Setting the field to null after onPrepare makes any late callback from the old task fail the
     * identity check in requestOrderDetail.
     */
    private fun cancelConnection() {
        if (connection != null) {
            connection!!.onPrepare()
            connection = null
        }
    }

    /**
     * onSuccess also needs the watcher to be an OrderSubmitTask before it reads orderState. On
     * error, -11 shows the cancelled dialog, -3007 reloads the order, and -3007000 shows the
     * cancel dialog with the task's orderType. Any other error code shows a toast.
     */
    fun requestOrderDetail(request: OrderFinishReq?) {
        cancelConnection()
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onStart(watching: Any) {}
            override fun onSuccess(watching: Any, mCode: BaseNetConnection.NetResult) {
                if (watching is OrderSubmitTask && watching === connection) {
                    if (indentActivity != null) {
                        indentActivity!!.setOrderStatus(watching.orderState)
                    }
                    // Needs order to be non-null. For orderType 4, a non-empty server message
                    // opens dialog type 0, whose confirm button goes to retryCancel.
                    if (order!!.orderType == 4 && !TextUtils.isEmpty(mCode.message)) {
                        showDialog("", mCode.message, 0)
                    }
                }
            }

            override fun onError(watching: Any, mCode: BaseNetConnection.NetResult) {
                if (watching !== connection) {
                    return
                }
                if (mCode.state == -11) {
                    if (indentActivity != null) {
                        indentActivity!!.showOrderCancelledDialog()
                    }
                } else if (mCode.state == -3007) {
                    if (indentActivity != null) {
                        indentActivity!!.refreshOrder()
                    }
                } else if (mCode.state == -3007000) {
                    if (connection != null && indentActivity != null) {
                        indentActivity!!.showCancelDialog(mCode.message, connection!!.orderType)
                    }
                } else {
                    AppUtils.showToast(indentActivity, mCode.message)
                }
            }
        }
        connection = OrderSubmitTask(indentActivity, callback)
        connection!!.startWithOrder(request, order)
    }

    /**
     * A null argument keeps the previous order and views. The child views are accessed with !!, so
     * this must come after onCreateView.
     */
    fun bindOrder(order: OrderModel?) {
        if (order == null) {
            return
        }
        this.order = order
        infoView!!.bindOrder(this.order)
        // 绑定地址数据
        startAddrView!!.bindOrder(this.order)
        // 绑定地址数据
        endAddrView!!.bindOrder(order)
        // 绑定图片备注
        photoNoteView!!.bindOrder(this.order)
        applyOrderType()
    }

    /**
     * The order is handed to orderHelper before startCall, so the call uses this order.
     * orderHelper is created in onCreate, so both null checks pass after that point.
     */
    fun onOrderLoaded(callType: Int, order: OrderModel?, context: Context?) {
        if (order == null) {
            AppUtils.showToast(context, "获取订单信息失败，请刷新重试")
            return
        }
        if (orderHelper != null) {
            orderHelper!!.setOrderModel(order)
        }
        if (orderHelper != null) {
            orderHelper!!.startCall(callType, false, null)
        }
    }

    /**
     * The helper is created once and reused. The current order, which may still be null, is passed
     * with each actionId.
     */
    fun loadOrderFlow(actionId: Int) {
        if (processHelper == null) {
            processHelper = OrderNavigationHelper(
                indentActivity!!
            )
        }
        processHelper!!.startNavigation(order, actionId)
    }

    /**
     * The cast throws if the host activity is not a QuickIndentInformationActivity.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        indentActivity = activity as QuickIndentInformationActivity
        app = AppUtils.getUuApplication(indentActivity!!)
        orderHelper = PhoneCallHelper(indentActivity!!)
    }

    /**
     * The inflated root is kept across view recreation. It is removed from any old parent before
     * being returned, because a View cannot be attached to two parents.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_quick_order, container, false)
            initViews()
        }
        val parent = rootView!!.parent
        if (parent is ViewGroup) {
            parent.removeView(rootView)
        }
        return rootView
    }

    /**
     * Stops both request kinds, the refresh spinner, the dialog and navigation, then turns off
     * pull-to-refresh so no new reload starts.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelConnection()
        stopRefreshing()
        cancelStateRequest()
        dismissDialog()
        if (refreshLayout != null) {
            refreshLayout!!.setRefreshable(false)
        }
        if (processHelper != null) {
            processHelper!!.stopNavigation()
        }
        if (endAddrView != null) {
            endAddrView!!.dismissDialogs()
        }
        if (photoNoteView != null) {
            photoNoteView!!.noOp()
        }
    }

    /**
     * Reloading is done by the activity. The spinner keeps running until something calls
     * stopRefreshing.
     */
    override fun onRefresh() {
        if (indentActivity != null) {
            indentActivity!!.loadOrder()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        try {
            outState.putInt("mType", type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            try {
                type = savedInstanceState.getInt("mType")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        super.onViewStateRestored(savedInstanceState)
    }

    fun stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout!!.isRefreshing = false
        }
    }

    /**
     * Takes the same path as a successful cancel response.
     */
    fun retryCancel() {
        applyCancelResult(true)
    }

    /**
     * The field keeps the cancelled loader. sendStateRequest replaces it on the next call.
     */
    private fun cancelStateRequest() {
        stateRequest?.cancel()
    }
}
