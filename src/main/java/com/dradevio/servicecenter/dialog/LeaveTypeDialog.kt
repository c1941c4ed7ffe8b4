/*
 * Shows four fixed leave reasons in a ChooseLeaveTypeView inside a dialog anchored to the bottom
 * of the screen. Confirming passes the chosen type to the optional LeaveTypeListener and then
 * dismisses, while the close view only dismisses. The init block sets the content, then the
 * window, then the views, then the options, in that order.
 */
package com.dradevio.servicecenter.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import com.veltavia.time.view.ChooseLeaveTypeView
import com.alvirel.dialog.BaseAppDialog
import com.dradevio.servicecenter.R

class LeaveTypeDialog(context: Context?) : BaseAppDialog(context), View.OnClickListener {
    var mCloseView: View? = null
    var mChooseView: ChooseLeaveTypeView? = null
    var mSureView: View? = null
    var listener: LeaveTypeListener? = null

    /**
     * 设置回调处理
     */
    fun setLeaveTypeListener(listener: LeaveTypeListener?) {
        this.listener = listener
    }

    init {
        setContentView(R.layout.dialog_select_leave_type)
        initWindow()
        initViews()
        // Must run after initViews, because it fills mChooseView; before that, the safe call would
        // silently skip setting the data.
        initTypeOptions()
    }

    private fun initTypeOptions() {
        val optionArray: Array<String> = arrayOf("回老家", "生病", "上班太忙", "其他个人原因")
        mChooseView?.setData(optionArray)
    }

    private fun initViews() {
        mCloseView = findViewById(R.id.close_view)
        mCloseView?.setOnClickListener(this)
        mChooseView = findViewById<View>(R.id.choose_view) as ChooseLeaveTypeView
        mSureView = findViewById(R.id.sure)
        mSureView?.setOnClickListener(this)
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
        // Anchors the dialog to the bottom of the screen and applies the bottom dialog animation
        // style.
        window.setWindowAnimations(R.style.bottom_dialog_style)
    }

    override fun onClick(v: View) {
        if (v === mCloseView) {
            dismiss()
        } else if (v === mSureView) {
            // The listener is optional; without one, confirming still dismisses the dialog.
            if (listener != null) {
                listener!!.onTypeSelected(mChooseView!!.getSelectType())
            }
            dismiss()
        }
    }

    /**
     * Receives the selected leave type as a nullable string, taken directly from getSelectType.
     */
    interface LeaveTypeListener {
        /**
         * 选择请假类型
         */
        fun onTypeSelected(type: String?)
    }
}
