/*
 * Shows the detail screen for a single order, loading it over the network and handing it to one of
 * two fragments hosted in the content layout. onCreate restores fragments, inflates the views,
 * shows the state fragment and starts the first detail request. Each detail result either opens
 * the transfer screen, binds the model, or swaps in an error tip with a retry button. Taking
 * photos leads through onActivityResult to an attachment upload, then an optional submit, whose
 * result reloads the order. A broadcast receiver reloads or closes the screen on push events, and
 * onDestroy releases every pending task, the receiver and any dialogs.
 */
package com.dradevio.grouporder

import com.dradevio.net.upload.UploadCallback
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.dradevio.baseorder.net.OrderSubmitTask
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.process.OrderTypeCodes
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.OrderErrorTipView
import com.dradevio.baseorder.activity.BaseOrderDetailActivity
import com.dradevio.baseorder.dialog.LocationUpdateDialog
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.grouporder.frag.IndentStateDoneNewFragment
import com.dradevio.grouporder.frag.QuickOrderStateFragment
import com.dradevio.net.upload.RealUpload
import com.dradevio.net.upload.UploadRequest
import com.dradevio.net.upload.request.DriverAttachmentRequest
import com.dradevio.net.upload.request.OrderAttachmentRequest
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import dialog.DialogBuilder
import finals.AppBar
import app.order.listener.OrderDataSource
import app.order.listener.OrderStateListener
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/worker/quick_order_detail")
class QuickIndentInformationActivity : BaseOrderDetailActivity(), OrderDataSource {

    // UI & Data
    var appBar: AppBar? = null
    private var contentLayout: LinearLayout? = null
    private var errorTipView: OrderErrorTipView? = null
    private var stateFragment: QuickOrderStateFragment? = null
    private var doneFragment: IndentStateDoneNewFragment? = null
    /**
     * Whichever fragment was last chosen by switchFragment; callbacks cast it with as? so that
     * work aimed at the state fragment is skipped while the done fragment is shown.
     */
    private var currentFragment: Fragment? = null

    var orderModel: OrderModel? = null
    /**
     * Created empty in initData before the first loadOrder, which bindOrder relies on when it
     * dereferences it; it is refilled from the model's photos on each bind.
     */
    var photoList: MutableList<String>? = null

    // Requests & Receiver
    var orderDetailRequest: OrderDetailTask? = null
    private var uploadTask: RealUpload? = null
    var orderRequest: OrderSubmitTask? = null
    var receiver: CallBackReceive? = null

    var dialog: DialogBuilder<Any>? = null
    var orderDialog: LocationUpdateDialog? = null
    var ratingDialog: DialogBuilder<Any>? = null
    var context: Context? = null

    /** 当前订单类型，从Intent取key为"ServiceType"，默认2 */
    var serviceType = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 从Intent提取ServiceType，默认2
        serviceType = intent.getIntExtra("ServiceType", 2)

        // Must run before setContentView and switchFragment: the fragment manager has already
        // restored fragments in super.onCreate, so reusing them here keeps switchFragment from
        // creating a second instance.
        restoreFragments(savedInstanceState)
        setContentView(R.layout.activity_quick_indentinformation)
        initViews()
        initData(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the model is read back here, in initData; the order id is written under its own
        // key.
        outState.putString("orderId", order)
        orderModel?.let {
            outState.putParcelable("OrderModel", it)
        }
    }

    override fun onDestroy() {
        // Each pending task and dialog is released before super.onDestroy so that no callback
        // reaches a destroyed activity.
        cancelDetailRequest()
        cancelUpload()
        cancelSubmitRequest()
        AppUtils.unregisterReceiver(this, receiver)
        dialog?.dismiss()
        dialog = null
        orderDialog?.dismiss()
        orderDialog = null
        ratingDialog?.dismiss()
        ratingDialog = null
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancelled camera, are ignored for both request
        // codes.
        if (resultCode != RESULT_OK) return
        when (requestCode) {
            REQUEST_PHOTO -> {
                if (order.isNullOrEmpty()) return
                orderModel?.let { ordModel ->
                    val frag = currentFragment
                    // Photos are only handled while the state fragment is showing, because its
                    // type goes into the finish request.
                    if (frag !is QuickOrderStateFragment) return
                    val photoData = data?.getStringArrayListExtra("PhotoData") ?: return
                    val distanceError = data.getBooleanExtra("distanceError", false)
                    // A reported distance error sends state 2 instead of 1; for example,
                    // distanceError=true builds the request with 2, and once the upload succeeds
                    // uploadPhotos submits the order.
                    val orderState = if (distanceError) 2 else 1
                    val finishReq = OrderFinishReq(
                        ordModel.fromAddress, ordModel.level, frag.type, "",
                        ordModel.orderType, orderState
                    )
                    uploadPhotos(finishReq, photoData)
                }
            }
            REQUEST_DETAIL -> stateFragment?.refreshAddrView()
        }
    }

    override fun onBackPressed() {
        navigateBack()
    }

    /**
     * Synchronized because upload and network callbacks may both rebind; a null model leaves the
     * current view untouched.
     */
    @Synchronized
    private fun bindOrder(ordModel: OrderModel?) {
        if (ordModel == null) return
        this.orderModel = ordModel
        // Calling this before initViews would fail on these non-null assertions.
        contentLayout!!.visibility = View.VISIBLE
        errorTipView!!.visibility = View.GONE
        (currentFragment as? QuickOrderStateFragment)?.let { frag ->
            frag.bindOrder(ordModel)
            // For orderType 10 the fragment keeps its previous photo list; for any other type the
            // list is replaced with the model's photos, so a model with 2 photos leaves exactly
            // those 2.
            if (ordModel.orderType != 10) {
                photoList!!.clear()
                photoList!!.addAll(ordModel.photos)
                frag.setPhotoList(photoList)
            }
        }
    }

    private fun restoreFragments(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) return
        val fragmentClasses = arrayOf<Class<*>>(
            QuickOrderStateFragment::class.java,
            IndentStateDoneNewFragment::class.java
        )
        for (clazz in fragmentClasses) {
            // The tag is the fragment's class name, the same tag switchFragment passes to replace,
            // so lookups find fragments committed before recreation.
            val tag = clazz.name
            val frag: Fragment? = supportFragmentManager.findFragmentByTag(tag)
            if (frag != null) {
                when (frag) {
                    is QuickOrderStateFragment -> stateFragment = frag
                    is IndentStateDoneNewFragment -> doneFragment = frag
                }
            }
        }
    }

    private fun initViews() {
        appBar = findViewById(R.id.app_bar)
        // Action 0 is the back control and action 1 runs dialPhone; any other action does nothing.
        appBar!!.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(action: Int, v: View?) {
                when (action) {
                    0 -> navigateBack()
                    1 -> dialPhone()
                }
            }
        })
        contentLayout = findViewById(R.id.ll_content)
        errorTipView = findViewById(R.id.load_fail)
        errorTipView!!.setRetryListener(object : OrderErrorTipView.OnRetryListener {
            override fun onRetry() {
                loadOrder()
            }
        })
    }

    private fun initData(savedInstanceState: Bundle?) {
        context = this
        // Shows the state fragment before the model is restored or loaded; it is filled in later
        // by bindOrder.
        switchFragment(QUICK_ORDER)
        savedInstanceState?.let {
            if (it.containsKey("OrderModel")) {
                // A restored model is passed to the first detail request as its existing model.
                orderModel = it.getParcelable("OrderModel")
            }
        }
        // Listens for the three push actions CallBackReceive handles; it is unregistered in
        // onDestroy.
        receiver = CallBackReceive().also {
            val filter = IntentFilter().apply {
                addAction("push_order_state_change_action")
                addAction("push_turnorder_msg")
                addAction("transfer_order_pay_success")
            }
            AppUtils.registerReceiver(this, it, filter)
        }
        photoList = ArrayList()
        loadOrder()
    }

    fun refreshOrder() {
        loadOrder()
    }

    fun refreshDoneFragment() {
        (currentFragment as? IndentStateDoneNewFragment)?.setOrderData(orderModel, this)
    }

    fun loadOrder() {
        // Releases the previous detail request first, so only the latest request stays referenced.
        cancelDetailRequest()
        val callBack = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, netResult: BaseNetConnection.NetResult) {
                (currentFragment as? QuickOrderStateFragment)?.stopRefreshing()
                val orderTask = connection as? OrderDetailTask
                var ordModel: OrderModel? = null
                if (orderTask != null) {
                    ordModel = orderTask.orderModel
                }
                if (ordModel != null) {
                    // For urgentFlag 2 the order is not shown here: the transfer screen opens with
                    // fromAddress and this activity closes.
                    if (ordModel.urgentFlag == 2) {
                        ActivityLauncher.startActivity(
                            this@QuickIndentInformationActivity,
                            IntentRouter.createOrderTransfer(
                                this@QuickIndentInformationActivity,
                                ordModel.fromAddress
                            )
                        )
                        finish()
                    } else {
                        bindOrder(ordModel)
                    }
                } else {
                    (currentFragment as? QuickOrderStateFragment)?.showStateView(1)
                    showError(null)
                }
            }

            override fun onFailure(connection: Any, netResult: BaseNetConnection.NetResult) {
                (currentFragment as? QuickOrderStateFragment)?.let { frag ->
                    frag.stopRefreshing()
                    frag.showStateView(1)
                }
                // Failures show the server message twice, as a toast and in the error tip.
                AppUtils.showToast(context, netResult.getMessage())
                showError(netResult.getMessage())
            }

            override fun onCanceled(connection: Any) {
                (currentFragment as? QuickOrderStateFragment)?.let { frag ->
                    frag.stopRefreshing()
                    frag.showStateView(1)
                }
                showError(null)
            }
        }
        // context is set in initData, so this must not run before initData.
        orderDetailRequest = OrderDetailTask(context, true, true, callBack)
        // 其余参数使用默认值
        orderDetailRequest!!.requestOrder(
            order!!,
            2,
            0,
            0,
            orderModel,
            serviceType
        )
    }

    override fun getOrder(): OrderModel? = orderModel

    fun dialPhone() {
        // Passes the order's fromAddress to AppUtils.openOrderDetail; nothing happens while no
        // model is loaded.
        orderModel?.let {
            AppUtils.openOrderDetail(context, it.fromAddress)
        }
    }

    override fun setOrderStatus(stateCode: Int) {
        // Without a loaded model only a toast is shown, with no reload and no voice event.
        if (orderModel == null) {
            AppUtils.showToast(this, "获取订单信息失败，请刷新重试")
            return
        }
        loadOrder()
        // Passes the loaded status and pay status as the old values and stateCode as the new one.
        trackOrderEvent(orderModel!!.status, orderModel!!.payStatus, stateCode, "0")
    }

    fun switchFragment(type: Int) {
        when (type) {
            QUICK_ORDER -> {
                updateTitle(true)
                // Fragments are created lazily and reused on later switches, so each keeps its own
                // state.
                if (stateFragment == null) {
                    stateFragment = QuickOrderStateFragment()
                }
                currentFragment = stateFragment
            }
            DONE_ORDER -> {
                updateTitle(false)
                if (doneFragment == null) {
                    doneFragment = IndentStateDoneNewFragment()
                }
                currentFragment = doneFragment
            }
        }
        // A finishing activity gets no transaction; when state is already saved,
        // commitAllowingStateLoss avoids the exception that commit would throw.
        if (!this.isFinishing) {
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.ll_content, currentFragment!!, currentFragment!!.javaClass.name)
            try {
                if (supportFragmentManager.isStateSaved) {
                    ft.commitAllowingStateLoss()
                } else {
                    ft.commit()
                }
            } catch (e: Exception) {
                // Any commit failure is logged and reported instead of crashing the screen.
                e.printStackTrace()
                AnalyticsUtil.reportError(this, e)
            }
        }
    }

    fun showCancelDialog(strMessage: String?, strCanceler: Int) {
        if (orderModel == null) return
        orderDialog = LocationUpdateDialog(this)
        orderDialog!!.show(orderModel, strMessage, strCanceler)
        orderDialog!!.setCallback(object : OrderStateListener {
            // Each listener callback checks isFinishing, since the dialog can answer after the
            // screen has started closing.
            override fun onIdle() {
                if (!isFinishing) showOrderCancelledDialog()
            }

            override fun onBusy() {
                if (!isFinishing) refreshOrder()
            }

            override fun onCode(stateCode: Int) {
                if (!isFinishing) setOrderStatus(stateCode)
            }
        })
        orderDialog!!.show()
    }

    fun showOrderCancelledDialog() {
        // The dialog is built once and reused, and it is not shown a second time while already
        // visible.
        if (dialog == null) {
            dialog = DialogBuilder(this)
            val titleProcess = dialog!!.titleProcess
            titleProcess.setButtonType(1)
            titleProcess.setSubTitle("用户已经取消订单,返回抢单大厅继续抢单吧~")
            titleProcess.setSureText("确定")
            titleProcess.setCancelText("取消")
            titleProcess.setClickListener { e, position, any ->
                if (position == 1) {
                    ActivityLauncher.startActivity(
                        this@QuickIndentInformationActivity,
                        IntentRouter.createFreightMainDefault(context)
                    )
                    finish()
                }
                true
            }
        }
        if (!dialog!!.isShowing) {
            dialog!!.show()
        }
    }

    fun trackOrderEvent(oldState: Int, oldPayState: Int, newState: Int, dczz: String?) {
        // The dczz value is passed through, with null replaced by an empty string.
        uuApplication.appFunction.playVoiceByOrder("$oldState", "$oldPayState", "$newState", dczz.orEmpty())
    }

    fun requestPhotosIfNeeded(back: Boolean) {
        // Works out how many more photos are needed: null photos leaves 3, one photo gives 2,
        // three or more gives 0.
        var photoCount = MIN_PHOTO_COUNT
        orderModel?.let {
            if (it.photos != null) {
                photoCount = if (it.photos.size >= MIN_PHOTO_COUNT) 0 else MIN_PHOTO_COUNT - it.photos.size
            }
        }
        // Only a back call with enough photos refreshes the address view; any other case opens the
        // camera with the count, even 0 when back is false.
        if (photoCount <= 0 && back) {
            stateFragment?.refreshAddrView()
        } else {
            // Requires a loaded model at this point.
            val isCancelable = AppServices.isOrderCancelable(orderModel!!)
            ActivityLauncher.startActivityForResult(
                this,
                IntentRouter.createMultiPhotoCameraWithMax(
                    this,
                    1,
                    false,
                    isCancelable,
                    orderModel!!.fromAddress,
                    photoCount
                ),
                REQUEST_PHOTO
            )
        }
    }

    fun updateTitle(showTitle: Boolean) {
        if (showTitle) {
            appBar?.setTitle("订单详情")
        } else {
            appBar?.setTitle("")
        }
    }

    private fun showError(errorMsg: String?) {
        var msg = errorMsg
        // Null and empty messages both fall back to the default network hint.
        if (TextUtils.isEmpty(msg)) {
            msg = "请检测您的网络设置或稍后重试"
        }
        contentLayout!!.visibility = View.GONE
        errorTipView!!.visibility = View.VISIBLE
        errorTipView!!.setErrorMsg(msg)
    }

    private fun cancelDetailRequest() {
        // Calls onPrepare on the pending task and drops the reference; the same pattern is used
        // for the submit task.
        orderDetailRequest?.onPrepare()
        orderDetailRequest = null
    }

    private fun cancelUpload() {
        uploadTask?.release()
        uploadTask = null
    }

    private fun cancelSubmitRequest() {
        orderRequest?.onPrepare()
        orderRequest = null
    }

    private fun uploadPhotos(finishReq: OrderFinishReq, paths: List<String?>) {
        // Starting a new upload first releases any running one, so only one upload callback
        // remains active.
        cancelUpload()
        val sourceCode = OrderTypeCodes.toSourceCode(5)
        // 使用Java风格循环
        val fullPaths = ArrayList<String>(paths.size)
        for (item in paths) {
            // Null paths become empty strings so that the requests receive a list of non-null
            // strings.
            fullPaths.add(item ?: "")
        }

        // Service types where isGroupEighty is true use the driver attachment request, which also
        // carries the user id; all others use the order attachment request.
        val uploadRequest: UploadRequest = if (TypeGroupChecker.isGroupEighty(serviceType)) {
            DriverAttachmentRequest.create(
                fullPaths,
                order!!,
                sourceCode,
                BaseUserInfoAccessor.getUserId()
            )
        } else {
            OrderAttachmentRequest.create(fullPaths, order!!, sourceCode)
        }

        uploadTask = RealUpload(context)
        uploadTask!!.startUpload(uploadRequest, object : UploadCallback {
          override fun onUploadResult(upload: RealUpload, netResult: BaseNetConnection.NetResult) {
            if (NetConnectionHelper.isSuccess(netResult)) {
                if (orderModel != null) {
                    // Uploaded URLs are appended to the model's photos, then bindOrder copies them
                    // into photoList for the fragment.
                    orderModel!!.photos.addAll(upload.uploadUrls)
                    bindOrder(orderModel)
                    // Only state-2 requests, the distance-error path, are submitted after upload;
                    // state 1 stops after rebinding.
                    if (finishReq.state == 2) {
                        submitOrderAction(finishReq)
                    }
                }
            } else {
                AppUtils.showToast(context, netResult.getMessage())
            }
          }
        })
    }

    private fun submitOrderAction(rep: OrderFinishReq) {
        cancelSubmitRequest()
        val callBack = object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, netResult: BaseNetConnection.NetResult) {
                // A success reaching a finishing activity is ignored; otherwise the returned state
                // goes to setOrderStatus, which reloads and plays the event.
                if (isFinishing) return
                val orderTask = connection as? OrderSubmitTask
                if (orderTask != null) {
                    setOrderStatus(orderTask.orderState)
                }
            }

            override fun onFailure(connection: Any, netResult: BaseNetConnection.NetResult) {
                // Result state -11 shows the cancelled dialog, -3007 reloads, -3007000 opens the
                // cancel dialog with the request's order type, and any other state shows a toast.
                if (netResult.getState() == -11) {
                    if (isFinishing) return
                    showOrderCancelledDialog()
                } else if (netResult.getState() == -3007) {
                    if (isFinishing) return
                    refreshOrder()
                } else if (netResult.getState() == -3007000) {
                    if (isFinishing) return
                    showCancelDialog(netResult.getMessage(), orderRequest!!.orderType)
                } else {
                    AppUtils.showToast(context, netResult.getMessage())
                }
            }

            // A cancelled submit does nothing.
            override fun onCanceled(connection: Any) {}
        }
        orderRequest = OrderSubmitTask(context, callBack)
        orderRequest!!.startWithOrder(rep, orderModel)
    }

    /**
     * Inner class so it can read order, orderModel and finish the activity it belongs to.
     */
    inner class CallBackReceive : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("push_order_state_change_action" == intent.action) {
                // A state change reloads only when its order extra equals this screen's order id.
                if (TextUtils.equals(
                        intent.getStringExtra("order"),
                        order
                    )
                ) {
                    loadOrder()
                }
            } else if ("push_turnorder_msg" == intent.action) {
                val transferId = intent.getStringExtra("order")
                // A transfer message closes the screen only when its order extra matches the
                // model's fromAddress; with no model loaded it is ignored.
                if (orderModel != null && TextUtils.equals(orderModel!!.fromAddress, transferId)) {
                    finish()
                }
            } else if ("transfer_order_pay_success" == intent.action) {
                // A pay-success broadcast closes the screen whatever order it names.
                finish()
            }
        }
    }

    fun showRatingDialog() {
        // Shows when praise mode is 1 or the dialog has not been shown yet, and marks it shown at
        // once, so in any other mode it appears only once.
        if (uuApplication.locationCache.getPraiseMode() == 1 || !uuApplication.fragmentCache.isPraiseShown()) {
            uuApplication.fragmentCache.setPraiseShown(true)
            if (ratingDialog == null) {
                ratingDialog = DialogBuilder(this)
                val titleProcess = ratingDialog!!.titleProcess
                titleProcess.setButtonType(1)
                titleProcess.setSureText("五星好评")
                // The cancel text depends on whether the stored string under key "22" is
                // non-empty.
                if (!TextUtils.isEmpty(SharedPrefsHelper.readString(uuApplication, "22"))) {
                    titleProcess.setCancelText("我要吐槽")
                } else {
                    titleProcess.setCancelText("残忍拒绝")
                }
                titleProcess.setTitle("给我五星好评")
                titleProcess.setSubTitle("五星好评有助于平台订单量增长哦！快来给个五星好评吧！")
                titleProcess.setClickListener { e, position, any ->
                    if (position == 1) {
                        AnalyticsHelper.trackEvent(uuApplication, 17, 104)
                        AppUtils.openAppMarket(this@QuickIndentInformationActivity)
                        ratingDialog!!.dismiss()
                    } else {
                        AnalyticsHelper.trackEvent(uuApplication, 17, 105)
                        AppUtils.openWorkerPage(this@QuickIndentInformationActivity, uuApplication)
                        ratingDialog!!.dismiss()
                    }
                    true
                }
            }
            ratingDialog!!.show()
        }
    }

    companion object {
        /**
         * Request codes matched in onActivityResult.
         */
        const val REQUEST_PHOTO = 7
        const val REQUEST_DETAIL = 17
        /**
         * Photo count used by requestPhotosIfNeeded.
         */
        const val MIN_PHOTO_COUNT = 3
        /**
         * Values passed to switchFragment to choose the state or done fragment.
         */
        private const val QUICK_ORDER = 0
        private const val DONE_ORDER = 1
    }
}
