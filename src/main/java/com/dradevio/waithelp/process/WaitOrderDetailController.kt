/*
 * Routes the click callbacks from the top, content and bottom views of a wait-order detail
 * fragment to phone calls, clipboard copy, conversation, navigation, the completion dialog and
 * state submission. `bindOrder` sets the current order and pushes it into both `PhoneCallHelper`
 * and `WaitOrderProcess`, so every action works on that order. Most actions need `bindOrder`
 * first, and `release` tears the helpers down when the page goes away. The fragment must be
 * attached when the controller is built, because `init` dereferences its context and activity with
 * `!!`.
 */
package com.dradevio.waithelp.process

import android.content.Context
import listener.OrderListener
import app.order.listener.OrderPanel
import com.alvirel.common.ClipboardHelper
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.activity.BaseOrderDetailActivity
import com.dradevio.baseorder.dialog.OrderActionDialog
import com.dradevio.baseorder.olddialog.ValidateCodeDialog
import com.dradevio.baseorder.phone.PhoneCallHelper
import com.dradevio.baseorder.process.OrderNavigationHelper
import com.dradevio.baseorder.utils.OrderUtilsFacade
import com.dradevio.util.AnalyticsHelper
import com.dradevio.waithelp.fragment.BaseWaitOrderDetailFragment
import com.dradevio.waithelp.view.WaitOrderActionType
import com.dradevio.waithelp.view.WaitOrderDetailBottomView
import com.dradevio.waithelp.view.WaitOrderDetailContentView
import com.dradevio.waithelp.view.WaitOrderTopView

/**
 * 等待订单详情控制类
 */
class WaitOrderDetailController
/**
 * 创建详情内容界面的流转
 */(private val fragment: BaseWaitOrderDetailFragment) :
    WaitOrderTopView.CallPhoneClickListener,
    WaitOrderDetailContentView.ContentClickListener,
    WaitOrderDetailBottomView.BottomClickListener {
    // Captured once at construction; `init` uses `fragment.context!!`, so building the controller
    // while the fragment is detached throws.
    private val context: Context

    // `release` sets this to null, after which the `?.` calls on it do nothing.
    private var baseProcess: OrderNavigationHelper? = null
    // `release` sets this to null; from then on `showCancelDialog` and `startWaitProcess` do
    // nothing.
    private var waitProcess: WaitOrderProcess? = null
    // Created lazily by `showOrderDialog` and reused until `dismissDialog` drops it.
    private var dialog: OrderActionDialog? = null
    private var order: OrderModel? = null

    private val phoneHelper: PhoneCallHelper?

    init {
        context = fragment.context!!
        phoneHelper = PhoneCallHelper(context)
        baseProcess = OrderNavigationHelper(fragment.activity!!)
        waitProcess = WaitOrderProcess(fragment)
    }

    // Every call path goes through here, and `type`, `showSelect` and the callback are forwarded
    // unchanged.
    private fun dialPhone(type: Int, showSelect: Boolean, doneCallback: OrderListener?) {
        phoneHelper?.startCall(type, showSelect, doneCallback)
    }

    override fun onCallPhoneClick() {
        // The top-view phone button passes type 3 with no selection prompt and no completion
        // callback.
        dialPhone(3, false, null)
    }

    override fun onCallClick(type: Int) {
        dialPhone(type, false, null)
    }

    override fun onCopyClick(content: String?) {
        ClipboardHelper.copyText(context, "", content, "")
    }

    // A null type, or any action not listed below, falls into `else` and does nothing.
    override fun onBottomClick(type: WaitOrderActionType?) {
        when (type) {
            // `order!!` throws if no order is bound, unlike `MSG_CLICK`, which checks for null
            // first.
            WaitOrderActionType.PROBLEM_CLICK -> AppUtils.openOrderDetail(
                context,
                order!!.fromAddress
            )

            WaitOrderActionType.MSG_CLICK -> {
                AnalyticsHelper.trackEvent(
                    context,
                    18,
                    117
                )
                val pageActivity = fragment.activity
                // The analytics event is always recorded, but the conversation opens only with a
                // bound order and a host activity of type `BaseOrderDetailActivity`.
                if (order != null && pageActivity is BaseOrderDetailActivity) {
                    OrderUtilsFacade.openConversation(
                        pageActivity,
                        order!!.orderNo,
                        pageActivity.conversationId
                    )
                }
            }

            WaitOrderActionType.NAVIGATION_CLICK -> {
                // Passes the current order as it is, possibly null, with 2 as the second argument.
                baseProcess?.startNavigation(order, 2)
            }

            WaitOrderActionType.CONTACT_SERVICE_USER_CLICK -> {
                // Shows the selection prompt, and once the call finishes it refreshes both the
                // content and bottom views of the fragment.
                dialPhone(3, true, object : OrderListener {
                    override fun onCallFinished() {
                        fragment.refreshView()
                        fragment.refreshBottomView()
                    }
                })
            }

            WaitOrderActionType.COMPLETE_ORDER -> {
                showOrderDialog()
            }

            WaitOrderActionType.CONTINUE_TAKE_ORDERS -> {
                closeHostPage()
            }

            // All three progress actions share one submission; `WaitOrderProcess` works out the
            // status code from the order type.
            WaitOrderActionType.ALREADY_DEPARTED, WaitOrderActionType.ALREADY_ARRIVED, WaitOrderActionType.START_SERVICE -> {
                startWaitProcess()
            }

            else -> {}
        }
    }

    /**
     * 显示取消订单层
     */
    fun showCancelDialog(popTitle: String?, payType: Int) {
        waitProcess?.showCancelDialog(popTitle, payType)
    }

    /**
     * 关闭订单操作层
     */
    fun dismissDialog() {
        // Dropping the reference after dismissing makes the next `showOrderDialog` build a new
        // dialog.
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        // Order of teardown: stop navigation, cancel the pending request and close the process
        // dialogs, release the phone helper, then close the action dialog.
        if (baseProcess != null) {
            baseProcess?.stopNavigation()
            baseProcess = null
        }
        waitProcess?.dismissDialogs()
        waitProcess = null
        phoneHelper?.release()
        dismissDialog()
    }

    /**
     * 设置最新的订单
     */
    fun bindOrder(order: OrderModel?) {
        // The same order goes to both helpers, so phone calls and submissions match what the views
        // act on.
        this.order = order
        phoneHelper?.setOrderModel(order)
        waitProcess?.bindOrder(order)
    }

    /**
     * 展示订单操作层
     */
    fun showOrderDialog() {
        // Does nothing until an order is bound.
        if (order == null) {
            return
        }
        if (dialog == null) {
            dialog = ValidateCodeDialog(context)
        }
        // The order and state 5 are pushed on every call, so a reused dialog always reflects the
        // latest bound order.
        dialog?.onOrderLoaded(order)
        dialog?.onStateChanged(5)
        // `onSubmit` and `show` run only when the dialog is not already visible, so repeated taps
        // don't submit again.
        if (dialog?.isShowing == false) {
            dialog?.onSubmit()
            dialog?.show()
        }
    }

    /**
     * 通知宿主页面处理继续接单
     */
    private fun closeHostPage() {
        val pageActivity = fragment.activity
        // Only hosts that implement `OrderPanel` react; any other host ignores the action.
        if (pageActivity is OrderPanel) {
            pageActivity.hideDialog()
        }
    }

    /**
     * 提交订单服务状态
     */
    fun startWaitProcess() {
        waitProcess?.submitStartRequest()
    }
}
