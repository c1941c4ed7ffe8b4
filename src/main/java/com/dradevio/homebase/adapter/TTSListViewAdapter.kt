/*
 * Backs a list of orders waiting to be grabbed and picks one of eight row layouts for each
 * position from the order count, the list mode and each order's status. Callers fill `orders`
 * through replaceOrders, addOrders, removeOrder or clearOrders, and each of these calls
 * notifyDataSetChanged. getItemViewType chooses the row kind, and getView inflates or reuses a
 * view and binds it. Clickable child views get a position/type map through bindPositionTag, and
 * onClick reads that map to start a grab request, possibly after a dialog, or a detail request,
 * with results passed to the hosting activity. A receiver registered in init flags the refresh
 * row, and release must be called to drop pending requests and unregister that receiver.
 */
package com.dradevio.homebase.adapter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.alvirel.common.DeviceInfo
import com.alvirel.netlib.NetConnectionHelper
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.milanix.beltanex.worker.acom.UserProfile
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.baseorder.net.OrderGrabTask
import com.dradevio.baseorder.view.NormalNoteTextView
import com.dradevio.baseorder.view.NotesViewGroup
import com.dradevio.home.bean.SendType
import com.dradevio.homebase.R
import com.dradevio.homebase.dialog.GoodsMoneyDialog
import com.dradevio.homebase.fragment.FragmentSecond
import com.dradevio.homebase.view.InviteQRImageView
import com.dradevio.homebase.view.MultOrderAddressView
import com.dradevio.homebase.view.NormalOrderAddressView
import com.dradevio.homebase.view.OrderPackageView2
import com.dradevio.homebase.view.OrderRewardDetailSpeakView
import com.dradevio.homebase.view.OrderTypeHeadView
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.orderspeak.dialog.CountdownDialog
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import dialog.DialogBuilder

/**
 * Adapter for one list mode, fixed at construction; listMode is compared against MODE_NORMAL and
 * MODE_QUICK to choose button texts, click actions, blank images and which callback a failed
 * detail request reaches.
 */
@StabilityInferred(parameters = 0)
class TTSListViewAdapter(
    context: MainActivityParentActivity?,
    @ListModeType
    private val listMode: Int,
) : BaseAdapter(), View.OnClickListener {

    /**
     * Runtime-retained marker on the listMode parameter; it has no members and does not itself
     * restrict which integers are passed.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class ListModeType

    /**
     * Nullable host activity; the network callbacks check it for null before calling back into it.
     */
    var context: MainActivityParentActivity? = null
    /**
     * Only read when a footer row is inflated, so a footer view that gets reused keeps the tip
     * text it was created with.
     */
    var hasMore = true
    var application: UuApplication

    /**
     * Exposed as a plain field for Java callers; changes made directly to this list do not call
     * notifyDataSetChanged.
     */
    @JvmField
    var orders: MutableList<MainModel> = ArrayList()
    /**
     * Created on first use in onClick and reused for every later quick-grab confirmation.
     */
    private var quickGrabDialog: GoodsMoneyDialog? = null
    var secondFragment: FragmentSecond? = null
    var detailRequest: OrderDetailTask? = null
    /**
     * Created on first use in showSpeakDialog and reused afterwards.
     */
    private var speakDialog: CountdownDialog<*>? = null
    private var grabConfirmDialog: DialogBuilder<Any>? = null
    /**
     * Holds at most one pending grab; grabOrder calls cancelGrabRequest before it creates a new
     * one.
     */
    var grabRequest: OrderGrabTask? = null
    /**
     * Set by the update receiver and cleared by getView once the refresh row has called bindData.
     */
    var needRefresh = false

    /**
     * context must be assigned first, because both the application lookup and the receiver
     * registration pass it on.
     */
    init {
        this.context = context
        application = AppUtils.getBaseApplication(context)
        registerUpdateReceiver()
    }

    /**
     * Clears and then appends, so only one notifyDataSetChanged runs, from addOrders; the list
     * must not be null because addOrders dereferences it with !!.
     */
    fun replaceOrders(list: List<MainModel>?) {
        orders.clear()
        addOrders(list)
    }

    /**
     * Removes the first element equal to model and redraws; if nothing matches, the list is
     * unchanged but the redraw still runs.
     */
    fun removeOrder(model: MainModel) {
        orders.remove(model)
        notifyDataSetChanged()
    }

    fun setFragmentSecond(fragmentSecond: FragmentSecond) {
        secondFragment = fragmentSecond
    }

    /**
     * Replaces the view's tag with a fresh map holding "Position" and "Type"; onClick reads both
     * keys back to find the order and the action.
     */
    fun bindPositionTag(view: View, pos: Int, type: Int) {
        val map: MutableMap<String, Int> = HashMap()
        map["Position"] = pos
        map["Type"] = type
        view.tag = map
    }

    /**
     * Starts a grab for one order and routes the outcome to the host activity through
     * onMainDataLoaded.
     */
    fun grabOrder(mMainModel: MainModel) {
        // Calls onPrepare on any earlier grab request and drops it before building a new one.
        cancelGrabRequest()
        grabRequest = OrderGrabTask(
            context, object : NetConnectionHelper.NetCallback {
                override fun onCancelled(mRequest: Any) {
                }

                // On success it shows a toast, sends an intent with action update_my_order, sets
                // the static needRefreshOrder flag and refreshes user info before reporting to the
                // activity.
                override fun onSuccess(mRequest: Any, mCode: NetResult) {
                    AppUtils.showToast(context, "抢单成功")
                    AppUtils.startIntent(context, Intent("update_my_order"))
                    MainActivityParentActivity.needRefreshOrder = true
                    application.refreshUserInfo()
                    if (context != null && mRequest is OrderGrabTask) {
                        val mainRequest: OrderGrabTask = mRequest
                        val distance = mainRequest.distance
                        // The three boolean arguments here are true, false, true; the failure path
                        // passes false, the logout flag and isRobbed instead.
                        context!!.onMainDataLoaded(
                            mainRequest.mainModel,
                            mainRequest.orderModel,
                            mCode.message,
                            true,
                            false,
                            true,
                            distance
                        )
                    }
                }

                override fun onFailed(mRequest: Any, mCode: NetResult) {
                    if (context != null && mRequest is OrderGrabTask) {
                        val mainRequest: OrderGrabTask = mRequest
                        // Errors the request reports as retryable open its protocol dialog and
                        // skip onMainDataLoaded entirely.
                        if (mainRequest.isRetryableError(mCode)) {
                            mainRequest.showProtocolDialog(context, mCode)
                        } else {
                            // The fifth argument is true for a network error with no server
                            // response.
                            val logout = !NetConnectionHelper.hasResponse(mCode)
                            val distance = mainRequest.distance
                            context!!.onMainDataLoaded(
                                mainRequest.mainModel,
                                mainRequest.orderModel,
                                mCode.message,
                                false,
                                logout,
                                mainRequest.isRobbed,
                                distance
                            )
                        }
                    }
                }
            })
        // The model is stored on the request before startRob so that both callbacks can read it
        // back from mRequest.
        grabRequest!!.mainModel = mMainModel
        // Passes the order's fromAddress, a fixed 0, senderDistrict, level and createTime to the
        // grab call.
        grabRequest!!.startRob(
            mMainModel.fromAddress, 0,
            mMainModel.senderDistrict, mMainModel.level, mMainModel.createTime
        )
    }

    fun clearOrders() {
        orders.clear()
        notifyDataSetChanged()
    }

    private var updateReceiver: BroadcastReceiver? = null

    /**
     * Listens for the action update_user_wen_an; each broadcast sets needRefresh, but it redraws
     * only while orders is empty, since the refresh row that consumes the flag only exists then.
     */
    fun registerUpdateReceiver() {
        updateReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                needRefresh = true
                if (orders.size == 0) {
                    notifyDataSetChanged()
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("update_user_wen_an")
        AppUtils.registerReceiver(
            context,
            updateReceiver,
            filter
        )
    }

    /**
     * Row count: 0 orders gives 1 placeholder row; 1 or 2 orders give 1 or 2 rows with no footer;
     * 5 orders give 6 rows, with the footer at position 5.
     */
    override fun getCount(): Int {
        if (orders.size == 0) {
            return 1 // 无单的刷新提示
        } else if (orders.size >= 3) {
            return orders.size + 1
        }
        return orders.size
    }

    /**
     * With no orders the single placeholder row returns its own position, which is 0, as the item.
     */
    override fun getItem(position: Int): Any {
        if (orders.size == 0) {
            return position
        }
        return orders[position]
    }

    /**
     * Ids are simply positions, so they are not stable across data changes.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Row kinds: 0 refresh, 1 normal order, 2 blank, 3 package order, 4 empty for a filter, 5
     * multi order, 6 footer, 7 filtered list empty.
     */
    override fun getItemViewType(position: Int): Int {
        val type: Int
        if (orders.size == 0) {
            // Placeholder choice for an empty list. If the user has a going order whose service
            // type matches this mode, the blank row 2 is used. Otherwise, outside quick mode, a
            // send-type filter lacking SEND_TYPE_ALL gives 4, then a filtered-empty fragment gives
            // 7. Every remaining case falls back to the refresh row 0.
            val canNormal = listMode == MODE_NORMAL && canGrabNormal()
            val canQuick = listMode == MODE_QUICK && canGrabQuick()
            val hasOrders = canNormal || canQuick
            if (hasOrders) {
                type = 2
            } else {
                if (listMode != MODE_QUICK) {
                    val sendTypes = AppServices.getBaseAppConfig().singleFilterSendType
                    if (sendTypes.indexOf(SendType.SEND_TYPE_ALL) < 0) {
                        return 4 // 空的界面
                    }
                    if (secondFragment != null && secondFragment!!.isFilteredListEmpty) {
                        return 7
                    }
                }
                type = 0 // 刷新
            }
        } else if (position < orders.size) {
            val cur = orders[position]
            // isType6 is tested first, so a status that also satisfies isType3Or5 still renders as
            // a package row.
            type = if (OrderTypeJudge.isType6(cur.status)) {
                3
            } else if (OrderTypeJudge.isType3Or5(cur.status)) {
                5
            } else {
                1
            }
        } else {
            // Reached only for position == orders.size, which getCount exposes only when there are
            // 3 or more orders.
            type = 6
        }
        return type
    }

    /**
     * Must stay greater than the largest type returned by getItemViewType, which is 7.
     */
    override fun getViewTypeCount(): Int {
        return 8
    }

    /**
     * Each branch reuses convertView only when it carries the tag keyed by that branch's layout id
     * and otherwise inflates a fresh view; order rows are rebound on every call.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        when (getItemViewType(position)) {
            // The footer checks the plain tag instead of a keyed one, and its tip text is set only
            // at inflation time.
            6 -> if (convertView == null || convertView.tag == null) {
                convertView = LayoutInflater.from(
                    context
                ).inflate(R.layout.item_order_list_foot_view, parent, false)
                val tip = if (hasMore) "上拉加载更多" else "到底啦，快去上面抢单子吧！"
                if (convertView is TextView) {
                    (convertView as TextView).text = tip
                }
            }

            0 -> {
                // Inflated without a parent, so AbsListView layout params are set by hand; the
                // keyed tag then marks the view as reusable.
                if (convertView == null || convertView.getTag(R.layout.item_refreshview) == null) {
                    convertView =
                        LayoutInflater.from(context).inflate(R.layout.item_refreshview, null)
                    val call = convertView.findViewById<View>(R.id.invite_qr) as InviteQRImageView
                    call.updateBackground()
                    convertView.layoutParams = AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT
                    )
                    convertView.setTag(R.layout.item_refreshview, "REFRESHVIEW")
                }
                // bindData runs once per broadcast: the flag is cleared here, so later redraws of
                // the same row skip it.
                if (needRefresh) {
                    val call = convertView!!.findViewById<View>(R.id.invite_qr) as InviteQRImageView
                    call.bindData()
                    needRefresh = false
                }
            }

            // The blank image is one of four asset files, chosen by quick versus other mode and by
            // dark versus light theme.
            2 -> if (convertView == null || convertView.getTag(R.layout.item_blank) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_blank, null)
                val blankView: View? = convertView.findViewById(R.id.blank_image_view)
                if (null != blankView) {
                    val isDarkMode = AppUtils.isDarkMode(context)
                    if (listMode == MODE_QUICK) {
                        if (isDarkMode) {
                            ImageLoader.with(context).load(
                                blankView,
                                "file:///android_asset/todo_night/list_quick_blank_bg.png"
                            )
                        } else {
                            ImageLoader.with(context)
                                .load(blankView, "file:///android_asset/todo/list_quick_blank_bg.png")
                        }
                    } else {
                        if (isDarkMode) {
                            ImageLoader.with(context)
                                .load(
                                    blankView,
                                    "file:///android_asset/todo_night/list_blank_bg.png"
                                )
                        } else {
                            ImageLoader.with(context)
                                .load(blankView, "file:///android_asset/todo/list_blank_bg.png")
                        }
                    }
                }

                // Height equal to the parent's makes the blank row fill the visible list area.
                convertView.layoutParams =
                    AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, parent.height)
                convertView.setTag(R.layout.item_blank, "BLANKVIEW")
            }

            1 -> {
                if (convertView == null || convertView.getTag(R.layout.item_wait_garb_list_adapter) == null) {
                    convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_wait_garb_list_adapter,
                        null
                    )
                    convertView.setTag(R.layout.item_wait_garb_list_adapter, "NORMAL_ORDER")
                }
                // Binding happens after the reuse check, so a reused normal-order view is always
                // refilled with the current position's order.
                bindNormalOrder(convertView!!, orders[position], position)
            }

            3 -> {
                if (convertView == null || convertView.getTag(R.layout.item_wait_garb_package_order) == null) {
                    convertView =
                        LayoutInflater.from(context).inflate(R.layout.item_wait_garb_package_order, null)
                    convertView.setTag(R.layout.item_wait_garb_package_order, "PACKAGEVIEW")
                }
                bindPackageOrder(convertView!!, orders[position], position)
            }

            5 -> {
                if (convertView == null || convertView.getTag(R.layout.item_wait_garb_mult_order) == null) {
                    convertView =
                        LayoutInflater.from(context).inflate(R.layout.item_wait_garb_mult_order, null)
                    convertView.setTag(R.layout.item_wait_garb_mult_order, "MULT_ORDER_VIEW")
                }
                bindMultOrder(convertView!!, orders[position], position)
            }

            4 -> {
                if (convertView == null || convertView.getTag(R.layout.layout_ttslist_empty) == null) {
                    convertView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_ttslist_empty, null)
                    convertView.setTag(R.layout.layout_ttslist_empty, "EMPTYVIEW")
                }
                // Builds the tip from the configured send types: it starts with "暂无", joins titles
                // with "、" and appends "订单", so titles A and B give "暂无A、B订单".
                val call: TextView = convertView!!.findViewById(R.id.tv_load_more)
                call.visibility = View.GONE
                val mText: TextView = convertView.findViewById(R.id.tv_tip_text)
                var mSendTypes = "暂无"
                val mList: MutableList<SendType> = AppServices.getBaseAppConfig().singleFilterSendType
                for (mSendType in mList) {
                    if (mList.indexOf(mSendType) == 0) {
                        mSendTypes += mSendType.title
                    } else {
                        mSendTypes += "、" + mSendType.title
                    }
                }
                mText.text = "${mSendTypes}订单"
            }

            // Reuses the empty layout but fills the parent's height, hides the description and
            // shows the load-more text only while the fragment reports more pages.
            7 -> {
                if (convertView == null || convertView.getTag(R.layout.layout_ttslist_empty) == null) {
                    convertView = LayoutInflater.from(context)
                        .inflate(R.layout.layout_ttslist_empty, null)
                    convertView.setTag(
                        R.layout.layout_ttslist_empty,
                        "NEED_REQUEST_NEXT_PAGE"
                    )
                }
                val params = AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, parent.height
                )
                convertView!!.layoutParams = params
                val mTvDescription: TextView = convertView.findViewById(R.id.tv_tip_description)
                mTvDescription.visibility = View.GONE
                val mTvTipText: TextView = convertView.findViewById(R.id.tv_tip_text)
                val mTvLoadMore: View = convertView.findViewById(R.id.tv_load_more)
                if (secondFragment != null && secondFragment!!.hasMorePages()) {
                    mTvTipText.text = "点击屏幕或上拉加载查看更多订单"
                    mTvLoadMore.visibility = View.VISIBLE
                } else {
                    mTvTipText.text = "暂无更多订单"
                    mTvLoadMore.visibility = View.GONE
                }
                // A new click listener is set on every bind; it resets the fragment's list state
                // only when the fragment reports it can pull up.
                convertView.setOnClickListener(View.OnClickListener {
                    if (secondFragment != null && secondFragment!!.isCanPullUp) {
                        secondFragment?.resetListState()
                    }
                })
            }
        }
        // Every type from 0 to 7 has a branch above, so convertView has been assigned by the time
        // it is returned.
        return convertView!!
    }

    /**
     * Pairs with registerUpdateReceiver in init; release calls it.
     */
    fun unregisterUpdateReceiver() {
        AppUtils.unregisterReceiver(context, updateReceiver)
    }

    /**
     * Appends to the end and redraws; a null list fails at the !! dereference.
     */
    fun addOrders(list: List<MainModel>?) {
        orders.addAll(list!!)
        notifyDataSetChanged()
    }

    /**
     * The cast of a tag without the expected map is caught and printed, leaving map null so the
     * click is ignored; a stale position outside orders is caught the same way.
     */
    override fun onClick(v: View) {
        var map: Map<String?, Int?>? = null
        try {
            map = v.tag as Map<String?, Int?>
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (map != null) {
            val type = map["Type"]!!
            val pos = map["Position"]!!
            var mDisplayModel: MainModel? = null
            try {
                mDisplayModel = orders[pos]
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (mDisplayModel == null) {
                return
            }
            when (type) {
                // The first matching test wins. A payStatus matching isType1Or5 opens the money
                // dialog, a hint flag opens the countdown dialog, level group one asks for
                // confirmation, and group two or five grabs at once.
                ACTION_GRAB -> if (OrderTypeJudge.isType1Or5(mDisplayModel.payStatus)) { // 弹出确认抢单框
                    if (quickGrabDialog == null) {
                        quickGrabDialog = GoodsMoneyDialog(context)
                    }
                    // The dialog is rebound to the tapped order and given a fresh listener; on
                    // button 1 it grabs the MainModel the dialog hands back, not the captured one.
                    quickGrabDialog!!.bindModel(mDisplayModel)
                    quickGrabDialog!!.getProcess()
                        .setClickListener { _, which, md ->
                            if (which == 1 && md is MainModel) {
                                grabOrder(md)
                            }
                            true
                        }
                    // Calling show only when hidden keeps a second tap from showing it again while
                    // it is open.
                    if (!quickGrabDialog!!.isShowing) {
                        quickGrabDialog!!.show()
                    }
                } else if (OrderTypeJudge.isOneFlag(mDisplayModel.hint)) { // 点播订单
                    showSpeakDialog(mDisplayModel)
                } else if (TypeGroupChecker.isGroupOne(mDisplayModel.level)) { // 显示确认抢单
                    showGrabConfirm(mDisplayModel)
                } else if (TypeGroupChecker.isGroupTwoOrFive(mDisplayModel.level)) { // 直接抢单
                    grabOrder(mDisplayModel)
                } else if (TypeGroupChecker.isGroupEighty(mDisplayModel.level)) {
                }

                // Buttons in non-quick mode open details with needCheck false; address views
                // tagged MODE_PACKAGE use the same path with needCheck true.
                ACTION_DETAIL -> sendDetailRequest(mDisplayModel, false)
                MODE_PACKAGE -> sendDetailRequest(mDisplayModel, true)
                else -> {}
            }
        }
    }

    /**
     * The dialog is created once, but its texts and listener are reset on every call so that
     * button 1 grabs the order passed in this time.
     */
    private fun showGrabConfirm(model: MainModel) {
        if (grabConfirmDialog == null) {
            grabConfirmDialog = DialogBuilder(context!!)
        }
        val process = grabConfirmDialog!!.getProcess()
        process.setButtonType(1)
        process.setTitle("确认抢单")
        process.setSubTitle("抢单成功后，务必将订单安全送达")
        process.setCancelText("手滑误点")
        process.setSureText("确认抢单")
        process.setClickListener { _, which, _ ->
            if (which == 1) {
                grabOrder(model)
            }
            true
        }
        grabConfirmDialog!!.show()
    }

    /**
     * The listener is replaced with one for the new order on each call, but the 30-step countdown
     * starts only when the dialog was not already showing.
     */
    private fun showSpeakDialog(model: MainModel) {
        if (speakDialog == null) {
            speakDialog = CountdownDialog<Any>(context)
        }
        speakDialog!!.getProcess()
            .setClickListener { _, which, _ ->
                if (which == 1) {
                    grabOrder(model)
                }
                true
            }
        if (!speakDialog!!.isShowing) {
            speakDialog!!.show()
            speakDialog!!.startCountdown(30)
        }
    }

    /**
     * Calls onPrepare on the pending detail task and drops the reference so a new request can take
     * its place.
     */
    private fun cancelDetailRequest() {
        if (detailRequest != null) {
            detailRequest!!.onPrepare()
            detailRequest = null
        }
    }

    /**
     * Sends one detail request at a time; every callback clears detailRequest when it finishes,
     * and needCheck is passed through to onOrderLoaded.
     */
    private fun sendDetailRequest(model: MainModel, needCheck: Boolean) {
        cancelDetailRequest()
        detailRequest = OrderDetailTask(
            context, true, true,
            object : NetConnectionHelper.NetCallback {
                override fun onCancelled(mRequest: Any) {
                    detailRequest = null
                }

                override fun onSuccess(mRequest: Any, mCode: NetResult) {
                    if (mRequest is OrderDetailTask) {
                        val orderModel: OrderModel? = mRequest.orderModel
                        if (orderModel != null && context != null) {
                            context!!.onOrderLoaded(orderModel, needCheck)
                        }
                    }
                    detailRequest = null
                }

                override fun onFailed(mRequest: Any, mCode: NetResult) {
                    // A state matching isSpecialCode1300 sends the message to the activity's
                    // onMessageReceived; any other failure shows it as a toast.
                    if (TypeGroupChecker.isSpecialCode1300(mCode.state)) {
                        context?.onMessageReceived(mCode.message)
                    } else {
                        AppUtils.showToast(context, mCode.message)
                    }
                    if (mRequest is OrderDetailTask) {
                        val mRequest: OrderDetailTask = mRequest
                        val state = mRequest.voiceState
                        // Unless voiceState is exactly 1, the order number goes to
                        // onOrderIdReceived in quick mode or onOrderStatusChanged otherwise, with
                        // an empty string when it is null.
                        if (state == null || state != 1) {
                            if (listMode == MODE_QUICK) {
                                context!!.onOrderIdReceived(mRequest.orderNo ?: "")
                            } else {
                                context!!.onOrderStatusChanged(mRequest.orderNo ?: "")
                            }
                        }
                    }
                    detailRequest = null
                }
            })
        // Requests the order by fromAddress and level, with fixed arguments 1, 0, 0 and null in
        // between.
        detailRequest!!.requestOrder(
            model.fromAddress,
            1,
            0,
            0,
            null,
            model.level
        )
    }

    /**
     * True when the user has at least one going order and its service type is in group one;
     * getItemViewType uses it to show the blank row in normal mode.
     */
    private fun canGrabNormal(): Boolean {
        val info: UserProfile = AppServices.getBaseUserInfoConfig()
        return AppServices.getCustomUserInfo().getGoingOrderNum() > 0 && TypeGroupChecker.isGroupOne(info.goingOrderServiceType)
    }

    /**
     * Same count check as canGrabNormal, but the service type must be in group two or five; used
     * for quick mode.
     */
    private fun canGrabQuick(): Boolean {
        val info: UserProfile = AppServices.getBaseUserInfoConfig()
        return AppServices.getCustomUserInfo().getGoingOrderNum() > 0 && TypeGroupChecker.isGroupTwoOrFive(info.goingOrderServiceType)
    }

    /**
     * Fills a normal-order row. The address view is tagged MODE_PACKAGE, so tapping it opens
     * details with needCheck true, and the button tag depends on the list mode.
     */
    private fun bindNormalOrder(orderView: View, model: MainModel, position: Int) {
        val call = DeviceInfo.findView(orderView, R.id.order_type_head) as OrderTypeHeadView
        call.update(model)
        (DeviceInfo.findView(orderView, R.id.rewardDetailSpeakView) as OrderRewardDetailSpeakView).bindOrderModel(
            model
        )
        // 地址
        val addressView = DeviceInfo.findView(orderView, R.id.order_address) as NormalOrderAddressView
        addressView.bindMainModel(model)
        bindPositionTag(addressView, position, MODE_PACKAGE)
        addressView.setOnClickListener(this)

        // 备注
        (DeviceInfo.findView(orderView, R.id.normal_note) as NormalNoteTextView)
            .bindModel(model)
        // 标签
        val notesView = DeviceInfo.findView(orderView, R.id.order_extra_notes) as NotesViewGroup
        // An empty tips collection hides the notes group, so a reused row does not keep tips from
        // an earlier order.
        if (model.tips.isEmpty()) {
            notesView.setVisibility(View.GONE)
        } else {
            notesView.setVisibility(View.VISIBLE)
            notesView.setTips(model.tips)
        }
        // 特殊备注
        val tv: TextView = DeviceInfo.findView(orderView, R.id.special_note) as TextView
        // The order's icon field is shown as text; an empty value hides the view.
        if (TextUtils.isEmpty(model.icon)) {
            tv.visibility = View.GONE
        } else {
            tv.visibility = View.VISIBLE
            tv.text = model.icon
        }
        // 抢单和详情按钮
        val btnLayout: View = DeviceInfo.findView(orderView, R.id.ll_btn_grab)
        val tvBtnGrab: TextView = DeviceInfo.findView(orderView, R.id.btn_grab) as TextView
        setGrabBackground(model, btnLayout)
        // Quick mode labels the button "立即抢单" and tags it ACTION_GRAB; any other mode labels it
        // "查看订单" and tags it ACTION_DETAIL.
        if (listMode == MODE_QUICK) {
            tvBtnGrab.text = "立即抢单"
            bindPositionTag(btnLayout, position, ACTION_GRAB)
            btnLayout.setOnClickListener(this)
        } else {
            tvBtnGrab.text = "查看订单"
            bindPositionTag(btnLayout, position, ACTION_DETAIL)
            btnLayout.setOnClickListener(this)
        }
    }

    /**
     * payType 1 selects one background drawable and any other value selects the other.
     */
    private fun setGrabBackground(model: MainModel, layout: View) {
        if (model.payType == 1) {
            layout.setBackgroundResource(R.drawable.rect_14a651_4dp)
        } else {
            layout.setBackgroundResource(R.drawable.rect_ff8b03_4dp)
        }
    }

    // 包裹样式
    private fun bindPackageOrder(orderView: View, model: MainModel, position: Int) {
        // Package rows tag only the button, so the package body itself has no click action from
        // this adapter.
        val packageOrderView: View = orderView.findViewById(R.id.package_order)
        (packageOrderView as OrderPackageView2).update(model)

        // 点播码
        (DeviceInfo.findView(orderView, R.id.rewardDetailSpeakView) as OrderRewardDetailSpeakView).bindOrderModel(
            model
        )
        // Sets the type header the same way the normal and multi rows do inline.
        bindTypeHead(orderView, model, position)
        //底部按钮区域
        val btnLayout: View = DeviceInfo.findView(orderView, R.id.ll_btn_grab)
        val tvBtnGrab: TextView = DeviceInfo.findView(orderView, R.id.btn_grab) as TextView
        setGrabBackground(model, btnLayout)
        if (listMode == MODE_QUICK) {
            tvBtnGrab.text = "立即抢单"
            bindPositionTag(btnLayout, position, ACTION_GRAB)
            btnLayout.setOnClickListener(this)
        } else {
            tvBtnGrab.text = "查看订单"
            bindPositionTag(btnLayout, position, ACTION_DETAIL)
            btnLayout.setOnClickListener(this)
        }
    }

    /**
     * Fills a multi-order row; like the normal row, its address view is tagged MODE_PACKAGE for a
     * checked detail request.
     */
    private fun bindMultOrder(orderView: View, model: MainModel, position: Int) {
        val typeView = DeviceInfo.findView(orderView, R.id.order_type_head) as OrderTypeHeadView
        typeView.update(model)
        (DeviceInfo.findView(orderView, R.id.rewardDetailSpeakView) as OrderRewardDetailSpeakView).bindOrderModel(
            model
        )
        val groupAddressView =
            DeviceInfo.findView(orderView, R.id.order_address) as MultOrderAddressView
        groupAddressView.bindOrder(model)
        bindPositionTag(groupAddressView, position, MODE_PACKAGE)
        groupAddressView.setOnClickListener(this)

        // Same button setup as the other two row binders, driven by listMode.
        val btnLayout: View = DeviceInfo.findView(orderView, R.id.ll_btn_grab)
        val tvBtnGrab: TextView = DeviceInfo.findView(orderView, R.id.btn_grab) as TextView
        setGrabBackground(model, btnLayout)
        if (listMode == MODE_QUICK) {
            tvBtnGrab.text = "立即抢单"
            bindPositionTag(btnLayout, position, ACTION_GRAB)
            btnLayout.setOnClickListener(this)
        } else {
            tvBtnGrab.text = "查看订单"
            bindPositionTag(btnLayout, position, ACTION_DETAIL)
            btnLayout.setOnClickListener(this)
        }
    }

    /**
     * Looks up the type header in the row and updates it from the model.
     */
    private fun bindTypeHead(orderView: View, model: MainModel, position: Int) {
        val typeView = DeviceInfo.findView(orderView, R.id.order_type_head) as OrderTypeHeadView
        typeView.update(model)
    }

    /**
     * 释放资源
     */
    fun release() {
        // Both pending requests are dropped before the receiver is unregistered; after this the
        // adapter no longer hears update broadcasts.
        cancelGrabRequest()
        cancelDetailRequest()
        unregisterUpdateReceiver()
    }

    /**
     * Mirrors cancelDetailRequest for the grab task.
     */
    private fun cancelGrabRequest() {
        if (grabRequest != null) {
            grabRequest!!.onPrepare()
            grabRequest = null
        }
    }

    /**
     * MODE_* values are compared with listMode, and MODE_PACKAGE (3) also serves as a click type
     * next to ACTION_GRAB (1) and ACTION_DETAIL (2), so all three click types must stay distinct.
     */
    companion object {
        private const val MODE_NORMAL: Int = 1
        private const val MODE_QUICK: Int = 2
        private const val MODE_PACKAGE: Int = 3
        const val ACTION_GRAB: Int = 1
        const val ACTION_DETAIL: Int = 2
    }
}
