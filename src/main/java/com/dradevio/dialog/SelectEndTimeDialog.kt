/*
 * Shows a bottom-anchored dialog for picking an end time on a SelectEndTimeWheelView. Construction
 * inflates the layout, sets up the window and binds views, in that order, so the fields are filled
 * once the constructor returns. Taps on the close, select-all and confirm views all go to onClick.
 * Confirm reads the wheel's current strings at tap time and passes them to the listener.
 * Select-all passes empty strings instead.
 */
package com.dradevio.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.ui.dialog.R
import com.dradevio.view.SelectEndTimeWheelView

/**
 * A null context throws at construction because of the non-null assertion.
 */
class SelectEndTimeDialog(context: Context?) : DialogView(context!!), View.OnClickListener {

    var listener: OnEndTimeSubmitListener? = null
    var titleView: TextView? = null
    var closeView: View? = null
    var selAllView: View? = null
    var wheelView: SelectEndTimeWheelView? = null
    var sureView: View? = null

    init {
        // The content view must be set before bindViews, because findViewById looks inside it.
        setContentView(R.layout.dialog_select_end_time)
        initWindow()
        bindViews()
    }

    private fun bindViews() {
        titleView = findViewById<View>(R.id.tv_title) as TextView
        closeView = findViewById(R.id.close_view)
        closeView?.setOnClickListener(this)
        wheelView = findViewById<View>(R.id.choose_view) as SelectEndTimeWheelView
        selAllView = findViewById(R.id.sel_all)
        selAllView?.setOnClickListener(this)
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
            // All three values are read from the wheel at the moment of the tap. A layout without
            // choose_view would throw here.
            listener?.onTimeSubmit(wheelView!!.showTime, wheelView!!.submitTime, wheelView!!.cacheTime)
        } else if (view == selAllView) {
            // "select all" submits empty values
            listener?.onTimeSubmit("", "", "")
        }
    }

    fun setWheelTime(time: String?) {
        // A null or empty time leaves the wheel's current selection unchanged.
        if (!TextUtils.isEmpty(time)) {
            wheelView!!.setTime(time!!)
        }
    }

    fun setSubmitListener(listener: OnEndTimeSubmitListener?) {
        this.listener = listener
    }

    fun showSelAllView() {
        selAllView?.visibility = View.VISIBLE
    }

    fun setTitleText(title: CharSequence) {
        titleView?.text = title
    }

    interface OnEndTimeSubmitListener {
        fun onTimeSubmit(showTime: String?, submitTime: String?, cacheTime: String?)
    }
}
