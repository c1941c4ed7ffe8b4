/*
 * Shared base for the wait-order detail screens: it owns the WaitOrderDetailController and
 * forwards user actions to it, while subclasses draw the order through refreshView,
 * refreshBottomView and updateRedPoint. The controller is created in onViewReady and bound to the
 * current order model. A later setOrderModel rebinds it only once it exists, and onDestroy
 * releases and clears it. Calls that need the controller are skipped silently while it is null,
 * which is the case before onViewReady and after onDestroy.
 */
package com.dradevio.waithelp.fragment

import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.phone.PhoneCallHelper
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.system.fragment.BaseFragment
import com.dradevio.waithelp.bean.WaitOrderDetailBean
import com.dradevio.waithelp.process.WaitOrderDetailController

abstract class BaseWaitOrderDetailFragment : BaseFragment() {
    /**
     * Subclasses read this after calling super.onViewReady, by which point it has been created.
     */
    @JvmField
    protected var controller: WaitOrderDetailController? = null
    var waitOrderDetail: WaitOrderDetailBean? = null
    var orderInfo: OrderInfoBean? = null
    override fun initView() {
        if (viewCreated) {
            refreshView()
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        if (controller == null) {
            controller = WaitOrderDetailController(this)
        }
        controller!!.bindOrder(getOrderModel())
    }

    override fun setOrderModel(mOrderModel: OrderModel) {
        super.setOrderModel(mOrderModel)
        if (controller != null) {
            controller!!.bindOrder(getOrderModel())
        }
    }

    /**
     * 更新页面数据
     */
    abstract fun refreshView()

    /**
     * 刷新底部按钮UI
     */
    abstract fun refreshBottomView()

    /**
     * 更新下单红点
     *
     * @param count 数目
     */
    abstract fun updateRedPoint(count: Int)

    /**
     * 开启等待计时
     */
    fun startWaitProcess() {
        if (controller != null) {
            controller!!.startWaitProcess()
        }
    }

    /**
     * 是否已经拨打过了顾客电话
     *
     * @return 是否已经拨打过电话
     */
    protected fun hasAlreadyCalled(): Boolean {
        // Without an order model there is no address to check, so the answer is false.
        return if (getOrderModel() == null) {
            false
        } else PhoneCallHelper.isAlreadyCalled(context, 3, getOrderModel()!!.fromAddress)
    }

    /**
     * 取消单子
     *
     * @param reason     原因
     */
    fun showCancelDialog(reason: String?, isLellipot: Int) {
        if (controller != null) {
            controller!!.showCancelDialog(reason, isLellipot)
        }
    }

    fun showErrorMessage(message: String?, errCode: Int) {
        AppUtils.showToast(activity, message)
    }

    fun playOrderVoice(voiceType: Int) {
        if (getOrderModel() != null) {
            // Status, pay status, order type and the voice type are all passed as text, so a
            // status of 3 arrives as "3". Nothing plays without an order model.
            application!!.appFunction.playVoiceByOrder("" + getOrderModel()!!.status, "" + getOrderModel()!!.payStatus, "" + getOrderModel()!!.orderType, "" + voiceType)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (controller != null) {
            controller!!.release()
            controller = null
        }
    }
}
