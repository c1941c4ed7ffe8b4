package com.dradevio.homeorder.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alvirel.common.ClipboardHelper
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.net.OrderDetailTask
import com.dradevio.baseorder.net.OrderSubmitTask
import com.dradevio.baseorder.phone.PhoneCallHelper
import com.dradevio.baseorder.process.OrderNavigationHelper
import com.dradevio.homeorder.R
import com.dradevio.homeorder.process.ContactDialogProcess
import com.dradevio.homeorder.process.HomeOrderDispatchProcess
import com.dradevio.homeorder.process.OrderDetailProcess
import com.dradevio.homeorder.process.OrderDialogProcess
import com.dradevio.homeorder.view.HomeOrderCompleteView
import com.dradevio.homeorder.view.HomeOrderDetailBottomView
import com.dradevio.homeorder.view.HomeOrderDetailBottomView.BottomAction
import com.dradevio.homeorder.view.HomeOrderDetailContentView
import com.dradevio.homeorder.view.HomeOrderDetailProcessView
import com.dradevio.homeorder.view.HomeOrderDetailTopView
import com.dradevio.homeorder.view.HomeOrderPictureView
import com.dradevio.order.bean.PayInfo
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.AppBar

/**
 * 上门服务订单详情（路由 /homeorder/home_order_detail）：状态提示、进度、订单内容、跟车人、次卡、
 * 服务前后照片和底部操作。intent 的 "order" 为订单号，"ServiceType" 为服务类型。
 */
class HomeOrderDetailActivity : BaseActivity() {

    private var orderId = ""
    private var serviceType = 0
    private var order: OrderModel? = null
    private var followDriver: PayInfo? = null

    private var topView: HomeOrderDetailTopView? = null
    private var processView: HomeOrderDetailProcessView? = null
    private var completeView: HomeOrderCompleteView? = null
    private var contentView: HomeOrderDetailContentView? = null
    private var beforePictureView: HomeOrderPictureView? = null
    private var afterPictureView: HomeOrderPictureView? = null
    private var bottomView: HomeOrderDetailBottomView? = null

    private var detailRequest: OrderDetailTask? = null
    private var submitRequest: OrderSubmitTask? = null
    private var timesCardProcess: OrderDetailProcess? = null
    private var dispatchProcess: HomeOrderDispatchProcess? = null
    private var contactProcess: ContactDialogProcess? = null
    private var orderDialogProcess: OrderDialogProcess? = null
    private var phoneHelper: PhoneCallHelper? = null
    private var navigationHelper: OrderNavigationHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_order_detail)
        orderId = intent.getStringExtra("order") ?: ""
        serviceType = intent.getIntExtra("ServiceType", 0)
        findViewById<AppBar>(R.id.app_bar).setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, view: View?) {
                // 0 is back; the other head button opens the contact (feedback / online service) dialog.
                if (position == 0) finish() else contactProcess?.showContactDialog()
            }
        })
        topView = findViewById(R.id.home_order_top)
        processView = findViewById(R.id.home_order_process)
        completeView = findViewById(R.id.home_order_complete)
        contentView = findViewById(R.id.home_order_content)
        beforePictureView = findViewById(R.id.home_order_before_pictures)
        afterPictureView = findViewById(R.id.home_order_after_pictures)
        bottomView = findViewById(R.id.home_order_bottom)

        timesCardProcess = OrderDetailProcess(this)
        dispatchProcess = HomeOrderDispatchProcess(this)
        contactProcess = ContactDialogProcess(this)
        orderDialogProcess = OrderDialogProcess(this)
        phoneHelper = PhoneCallHelper(this)
        navigationHelper = OrderNavigationHelper(this)

        contentView?.setTaskContentItemClickListener(object : HomeOrderDetailContentView.ContentClickListener {
            override fun onCopyRequested() {
                ClipboardHelper.copyText(this@HomeOrderDetailActivity, "", order?.toAddress, "复制成功")
            }

            override fun onCallItemClick(type: Int) {
                phoneHelper?.startCall(type, false, null)
            }

            override fun onChangeFollowRequested() {
                dispatchProcess?.requestDriverSelection(orderId, serviceType) { driver ->
                    followDriver = driver
                    contentView?.bindFollowDriver(order, true, driver)
                }
            }
        })
        val pictureListener = object : HomeOrderPictureView.ImageClickListener {
            override fun onLookImgClick(list: ArrayList<String>?, view: View?, position: Int) {
                if (!list.isNullOrEmpty()) {
                    ActivityLauncher.startActivity(
                        this@HomeOrderDetailActivity,
                        IntentRouter.createImagePreview(this@HomeOrderDetailActivity, list, position)
                    )
                }
            }
        }
        beforePictureView?.lookImgClickListener = pictureListener
        afterPictureView?.lookImgClickListener = pictureListener
        bottomView?.bottomClick = object : HomeOrderDetailBottomView.BottomClickListener {
            override fun onAction(action: BottomAction?) {
                onBottomAction(action)
            }
        }
        loadOrder()
    }

    /**
     * 订单、跟车人和次卡分别请求；订单到达后绑定全部视图
     */
    private fun loadOrder() {
        detailRequest?.onPrepare()
        detailRequest = OrderDetailTask(this, true, false, object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (connection is OrderDetailTask && !isFinishing) {
                    order = connection.orderModel
                    bindOrder()
                }
            }

            override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                AppUtils.showToast(this@HomeOrderDetailActivity, mCode.message)
            }
        })
        detailRequest?.requestOrder(orderId, 1, 0, 0, null, serviceType)
        dispatchProcess?.loadOrderDetail(orderId) { success, _, driver ->
            if (success) {
                followDriver = driver
                contentView?.bindFollowDriver(order, isRunning(), driver)
            }
        }
        timesCardProcess?.loadOrderDetail(orderId) { contentView?.setTimesCardData(it) }
    }

    /** 进行中（未完成/未取消）的订单可编辑跟车人 */
    private fun isRunning(): Boolean {
        val type = order?.orderType ?: return false
        return type in 3..6
    }

    private fun bindOrder() {
        val order = order ?: return
        phoneHelper?.setOrderModel(order)
        contactProcess?.setOrderModel(order)
        orderDialogProcess?.setOrderModel(order)
        // Type 3 asks to contact the customer first; a call to the service customer (type 3) counts.
        val isContact = PhoneCallHelper.isAlreadyCalled(this, 3, orderId)
        // In service, the before photos are asked for first, then the after photos.
        val beforeRequired = order.orderType == 6 && order.tagList.isEmpty()
        val afterRequired = order.orderType == 6 && order.attachments.isNullOrEmpty()
        topView?.bindOrder(order, isContact, beforeRequired, afterRequired)
        processView?.updateByOrder(order, isContact, beforeRequired, afterRequired)
        completeView?.setViewData(order)
        contentView?.setViewData(order)
        contentView?.bindFollowDriver(order, isRunning(), followDriver)
        beforePictureView?.bindOrderModel(order, HomeOrderPictureView.TYPE_BEFORE_SERVICE)
        afterPictureView?.bindOrderModel(order, HomeOrderPictureView.TYPE_AFTER_SERVICE)
        bottomView?.bindData(order, isContact, beforeRequired, afterRequired)
    }

    private fun onBottomAction(action: BottomAction?) {
        val order = order ?: return
        when (action) {
            BottomAction.NAVIGATION_CLICK -> navigationHelper?.startNavigation(order, 1)
            BottomAction.CONTACT_USER_CLICK -> phoneHelper?.startCall(3, false, null)
            BottomAction.ALREADY_DEPARTED -> submitState(order, 4)
            BottomAction.ALREADY_ARRIVED -> submitState(order, 5)
            BottomAction.START_SERVICE -> submitState(order, 6)
            BottomAction.TAKE_PICTURES_BEFORE_SERVICE -> takePictures(HomeOrderPictureView.TYPE_BEFORE_SERVICE)
            BottomAction.TAKE_PICTURES_AFTER_SERVICE -> takePictures(HomeOrderPictureView.TYPE_AFTER_SERVICE)
            // Completing goes through the customer check (code) dialog.
            BottomAction.COMPLETE_ORDER -> orderDialogProcess?.showNewDialog()
            BottomAction.CONTINUE_TAKE_ORDERS -> finish()
            null -> {}
        }
    }

    /**
     * 提交订单到下一状态，成功后重新拉取订单
     */
    private fun submitState(order: OrderModel, state: Int) {
        submitRequest?.onPrepare()
        submitRequest = OrderSubmitTask(this, object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                loadOrder()
            }

            override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                AppUtils.showToast(this@HomeOrderDetailActivity, mCode.message)
            }
        })
        submitRequest?.startWithOrder(
            OrderFinishReq(order.fromAddress, order.level, state, "", order.orderType, 1),
            order
        )
    }

    private fun takePictures(type: Int) {
        val intent = IntentRouter.createMultiPhotoCamera(this, type, false, false, orderId)
        ActivityLauncher.startActivityForResult(this, intent, type)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK &&
            (requestCode == HomeOrderPictureView.TYPE_BEFORE_SERVICE || requestCode == HomeOrderPictureView.TYPE_AFTER_SERVICE)
        ) {
            loadOrder()
        }
    }

    override fun onDestroy() {
        detailRequest?.onPrepare()
        submitRequest?.onPrepare()
        timesCardProcess?.cancel()
        dispatchProcess?.cancelAll()
        contactProcess?.cancel()
        orderDialogProcess?.dismissDialogs()
        phoneHelper?.release()
        navigationHelper?.stopNavigation()
        super.onDestroy()
    }
}
