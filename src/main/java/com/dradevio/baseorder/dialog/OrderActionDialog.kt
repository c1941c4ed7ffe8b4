/*
 * Abstract base for order-action dialogs that also listen to the number keyboard. A subclass
 * receives the loaded order and the attached fragment, and handles submit and cancel.
 * onStateChanged can be overridden as needed and does nothing by default.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import androidx.fragment.app.Fragment
import com.milanix.beltanex.worker.model.OrderModel

/**
 * 订单操作弹窗基类
 *
 */
abstract class OrderActionDialog : BaseDialog, NumberKeyboardDialog.KeyboardListener {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, themeId: Int) : super(context, themeId)

    /**
     * 设置订单
     */
    abstract fun onOrderLoaded(order: OrderModel?)

    /**
     * 状态变化回调
     */
    open fun onStateChanged(state:Int){

    }

    /**
     * 绑定fragment
     */
    abstract fun onFragmentAttached(fragment: Fragment?)

    /**
     * 提交
     */
    abstract fun onSubmit()

    /**
     * 取消
     */
    abstract fun onCancel()
}
