/*
 * Keeps the hall's order list and paging state and feeds results to a ProcessCallback.
 * loadHomeInfo sends a delayed driver config request. On success, if the user has no signing
 * orders it fetches page 1 of the order list (or only reports success), and otherwise it clears
 * paging. Order list pages of 10 are merged into orderList. A broadcast receiver registered at
 * construction reacts to ad, home-info, refresh and grab-success actions, and release must be
 * called to cancel both requests and unregister it.
 */
package com.dradevio.freight.homehall.process

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.asyn.net.DriverConfigRequest
import com.milanix.beltanex.worker.model.FreightOrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.homehall.fragment.HallFragment
import com.dradevio.net.freight.order.OrderListRequest
import com.dradevio.net.freight.order.OrderListResponse
import com.dradevio.net.freight.order.OrderListTask
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.activity.FreightMainBaseActivity
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher

class HallFragmentProcess(private val activity: FreightMainBaseActivity) {
    interface ProcessCallback {
        fun onDataLoaded(success: Boolean)

        fun onAdLoaded()

        fun onRefresh();
        fun onOrderGrabbed()
    }

    var callback: ProcessCallback? = null
    private val app: UuApplication = AppUtils.getUuApplication(activity)
    private var mainInfoRequest: DriverConfigRequest? = null
    /**
     * Generation counter for config requests: each cancel increments it, so callbacks from a
     * superseded request see a different value and return without effect.
     */
    private var mainInfoSeq = 0
    private var orderListRequest: OrderListTask? = null
    val orderList: MutableList<FreightOrderModel> = ArrayList()
    /**
     * Last page that loaded successfully; it only changes in onOrderListResult and resetPaging.
     */
    private var pageIndex = 1
    /**
     * True when the last loaded page came back full (10 items), suggesting another page may exist.
     */
    private var hasMore = false
    /**
     * Stays true until a config request succeeds; refresh uses it to decide whether the config
     * request can be skipped.
     */
    private var firstLoad = true

    private fun requestOrderList(page: Int) {
        // Only one order list task is kept: the previous one is cancelled before the new one is
        // stored.
        cancelOrderListRequest()
        orderListRequest = OrderListTask(activity, false)
        orderListRequest?.enqueue(
            OrderListRequest(page, 10)
        ) { response: ApiResponse<*> ->
            onOrderListResult(page, response)
        }

    }

    /**
     * For example, a page 2 result with 10 items is appended, sets pageIndex to 2 and hasMore to
     * true, while 7 items set hasMore false. Page 1 replaces the list. On failure, the list and
     * pageIndex are left as they were, so loadNextPage asks for the same page again.
     */
    private fun onOrderListResult(page: Int, response: ApiResponse<*>) {
        if (response.isValid) {
            val orderListResponse =
                response.data as OrderListResponse
            val list = orderListResponse.orderList
            if (page == 1) {
                orderList.clear()
            }
            pageIndex = page
            orderList.addAll(list)
            // The threshold matches the page size of 10 sent in the request.
            hasMore = list.size >= 10
            callback?.onDataLoaded(true)
        } else {
            AppUtils.showToast(app, response.message)
            callback?.onDataLoaded(false)
        }
    }

    fun loadHomeInfo(requestFirstPage: Boolean = true) {
        cancelMainInfoRequest()
        // Captured after cancelMainInfoRequest has incremented the counter, so only this request's
        // callbacks match it.
        val seq = mainInfoSeq
        val callback = object : NetConnectionHelper.NetCallback {
            override fun onCancelled(connection: Any) {
                if (seq != mainInfoSeq) return
                this@HallFragmentProcess.callback?.onDataLoaded(false)
            }

            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (seq != mainInfoSeq) return
                firstLoad = false
                // With signing orders present the order list is not fetched at all, and the hall
                // is reported loaded with an empty list.
                if (!hasSigningOrders()) {
                    if (requestFirstPage) {
                        requestOrderList(1)
                    } else {
                        this@HallFragmentProcess.callback?.onDataLoaded(true)
                    }
                } else {
                    resetPaging()
                    this@HallFragmentProcess.callback?.onDataLoaded(true)
                }
            }

            override fun onFailure(
                connection: Any,
                mCode: BaseNetConnection.NetResult
            ) {
                if (seq != mainInfoSeq) return
                AppUtils.showToast(activity, mCode.message)
                this@HallFragmentProcess.callback?.onDataLoaded(false)
            }
        }
        mainInfoRequest = DriverConfigRequest(activity, callback)
        mainInfoRequest?.setDelay(500) // 延迟500毫秒执行
        mainInfoRequest?.sendConfigRequest(
            0
        )
    }

    private fun cancelMainInfoRequest() {
        mainInfoRequest?.onPrepare()
        mainInfoRequest = null
        // Bumping the counter makes any pending callback from the old request stale.
        mainInfoSeq++
    }

    private val callbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            when (intent.action) {
                "ACTION_AD_SUCCESS" -> {
                    this@HallFragmentProcess.callback?.onAdLoaded()
                }

                "update_home_info" -> {
                    // Only when signing orders exist is the order list emptied; otherwise this
                    // action does nothing.
                    if (this@HallFragmentProcess.hasSigningOrders()) {
                        this@HallFragmentProcess.orderList.clear()
                        this@HallFragmentProcess.callback?.onDataLoaded(true)
                    }
                }
                "request_main_info" -> {
                    this@HallFragmentProcess.refresh()
                }
                "ACTION_GRAB_ORDER_SUCCESS" -> {
                    // TextUtils.equals treats two nulls as equal. When no order matches, the
                    // receiver returns early and onOrderGrabbed is not called.
                    val orderId = intent.getStringExtra("orderId")
                    val target = orderList.firstOrNull {
                        TextUtils.equals(
                            orderId,
                            it.orderId
                        )
                    } ?: return
                    orderList.remove(target)
                    callback?.onOrderGrabbed()
                }
            }
        }
    }

    /**
     * Property initializers and init blocks run in declaration order, so this block must stay
     * below callbackReceiver or it would register a null receiver.
     */
    init {
        registerReceiver()
    }

    private fun hasSigningOrders(): Boolean {
        return AppServices
            .getCustomUserInfo2().signingList
            .isNotEmpty()
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction("ACTION_AD_SUCCESS")
        filter.addAction("update_home_info")
        filter.addAction("request_main_info")
        filter.addAction("ACTION_GRAB_ORDER_SUCCESS")
        AppUtils.registerReceiver(
            activity, callbackReceiver, filter
        )
    }

    private fun unregisterReceiver() {
        AppUtils.unregisterReceiver(activity, callbackReceiver)
    }

    private fun cancelOrderListRequest() {
        orderListRequest?.cancel()
    }

    /**
     * Call when the owner is done; it cancels both requests, invalidates pending config callbacks
     * and unregisters the receiver.
     */
    fun release() {
        cancelMainInfoRequest()
        cancelOrderListRequest()
        unregisterReceiver()
    }


    private fun resetPaging() {
        pageIndex = 1
        hasMore = false
        orderList.clear();
    }

    fun refresh() {
        // After a successful config load with no signing orders, only page 1 is refetched.
        // Otherwise the list is cleared and the config request runs again, which then fetches page
        // 1 itself.
        if (!firstLoad && !hasSigningOrders()) {
            // 刷新时，直接刷新首页
            requestOrderList(1)
        } else {
            resetPaging()
            loadHomeInfo()
        }
    }

    fun loadNextPage() {
        // Uses the last successful page plus one, so a failed page is retried rather than skipped.
        requestOrderList(pageIndex + 1)
    }

    fun hasMoreOrders(): Boolean {
        // An empty list always reports no more orders, even if hasMore is true.
        return hasMore && orderList.isNotEmpty()
    }

    /**
     * A null intent gives source 0 and an empty codeUrl. When buildRouteIntent returns null,
     * nothing is launched. Source 3 launches for a result with request code 31, and only while the
     * fragment is added. Any other source launches without a result.
     */
    fun openCodeUrl(intent: Intent?, hallFragment: HallFragment) {
        val source: Int
        var codeUrl: String? = ""
        if (intent != null) {
            source = intent.getIntExtra("source", 0)
            intent.getIntExtra("type", 0)
            codeUrl = intent.getStringExtra("codeUrl")
        } else {
            source = 0
        }
        val openIntent = AppUtils.buildRouteIntent(app, codeUrl)
        if (openIntent != null) {
            if (source == 3) {
                if (hallFragment.isAdded) ActivityLauncher.startFragmentActivityForResult(
                    hallFragment, openIntent, 31
                )
            } else {
                ActivityLauncher.startFragmentActivity(
                    hallFragment, openIntent
                )
            }
        }
    }
}
