/*
 * Hosts the order dialog flow as a full Activity registered under an ARouter path. It inflates a
 * container layout and hands OrderChangedDialog2 a DialogWindow that inflates into that container
 * and finishes the Activity on dismiss. It forwards pause, resume and destroy to the flow. Back
 * presses and cancel settings are ignored, so the screen closes only when the flow dismisses it.
 */
package com.veltavia.beltanex.worker.orderChanged

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.dradevio.driver.dialog.process.BaseDialogProcess.DialogWindow
import com.dradevio.freight.R
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/worker/order_changed")
open class OrderChangedActivity : BaseTranslateActivity() {

    private var dialogContainer: ViewGroup? = null

    private var orderDialog: OrderChangedDialog2? = null

    /**
     * setContentView inflates into dialogContainer, so onCreate must assign the container before
     * setupDialog runs.
     */
    protected fun newDialogWindow(): DialogWindow = object : DialogWindow {
        override fun setContentView(layoutResID: Int) {
            LayoutInflater.from(this@OrderChangedActivity).inflate(layoutResID, dialogContainer)
        }

        override fun dismiss() {
            finish()
        }

        override fun setCancelable(cancelable: Boolean) = Unit

        override fun setCanceledOnTouchOutside(cancel: Boolean) = Unit

        override fun <T : View?> findViewById(id: Int) =
            this@OrderChangedActivity.findViewById<T>(id)
    }

    protected open fun setupDialog() {
        orderDialog = object : OrderChangedDialog2(this,newDialogWindow()) {
            // Hands the flow this Activity's window.
            override fun getWindow() = this@OrderChangedActivity.window
        }
        orderDialog!!.initFromIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_order_come_container)
        dialogContainer = findViewById(R.id.dialog_container)
        setupDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on setupDialog having assigned orderDialog during onCreate.
        orderDialog!!.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        orderDialog?.onPause()
    }

    override fun onResume() {
        super.onResume()
        orderDialog?.onResume()
    }

    override fun onBackPressed() = Unit
}
