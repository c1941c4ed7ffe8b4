/*
 * Shows a bottom-anchored dialog for choosing the start or end of a leave period on a
 * ChooseLeaveView. Assigning type swaps the title text. Confirm forwards the view's three time
 * strings to the listener. Close dismisses the dialog. Construction sets the content view before
 * binding, so the fields are ready afterward.
 */
package com.dradevio.dialog.time

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.veltavia.time.view.ChooseLeaveView
import com.alvirel.dialog.BaseAppDialog
import com.dradevio.system.R

class SelectLeaveTimeDialog(context: Context?) : BaseAppDialog(context), View.OnClickListener {

    var listener: OnLeaveTimeSubmitListener? = null
    var titleView: TextView? = null
    var closeView: View? = null
    var chooseView: ChooseLeaveView? = null
    var sureView: View? = null
    /**
     * The initializer stores 1 without running the custom setter, so the title keeps its layout
     * text until type is assigned. Setting 1 shows the start-time title and 2 the end-time title.
     * Other values leave the title unchanged.
     */
    var type = 1
        set(type) {
            field = type
            if (this.type == 1) {
                titleView?.text = "选择开始时间"
            } else if (this.type == 2) {
                titleView?.text = "选择结束时间"
            }
        }

    init {
        setContentView(R.layout.dialog_select_leave_time)
        initWindow()
        bindViews()
    }

    private fun bindViews() {
        titleView = findViewById<View>(R.id.tv_title) as TextView
        closeView = findViewById(R.id.close_view)
        closeView?.setOnClickListener(this)
        chooseView = findViewById<View>(R.id.choose_view) as ChooseLeaveView
        sureView = findViewById(R.id.sure)
        sureView?.setOnClickListener(this)
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
    }

    override fun onClick(view: View) {
        if (view == closeView) {
            dismiss()
        } else if (view == sureView) {
            // The three strings are read at tap time. A missing choose_view would throw here.
            listener?.onSubmit(chooseView!!.showTime, chooseView!!.submitTime, chooseView!!.cacheTime)
        }
    }

    fun setChooseTime(time: String?, showSelUI: Boolean) {
        // An empty or null time skips the call, so showSelUI is ignored in that case.
        if (!TextUtils.isEmpty(time)) {
            chooseView?.setTime(time, showSelUI)
        }
    }

    fun setSubmitListener(listener: OnLeaveTimeSubmitListener?) {
        this.listener = listener
    }

    interface OnLeaveTimeSubmitListener {
        fun onSubmit(showTime: String?, submitTime: String?, cacheTime: String?)
    }

}
