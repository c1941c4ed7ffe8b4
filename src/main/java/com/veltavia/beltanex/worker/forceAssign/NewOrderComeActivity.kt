/*
 * Hosts the new-order prompt as a full activity. It lays out a container, then gives an
 * OrderDialogProcess a DialogWindow adapter, so a controller written against a dialog-like host
 * drives this activity instead. Pause, resume and destroy are forwarded to the controller, and
 * back presses are swallowed.
 */
package com.veltavia.beltanex.worker.forceAssign

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.dradevio.driver.dialog.process.BaseDialogProcess.DialogWindow
import com.dradevio.freight.R
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/worker/new_order_come")
open class NewOrderComeActivity : BaseTranslateActivity() {
    private var container: ViewGroup? = null
    protected var controller: OrderDialogProcess? = null

    /**
     * In this adapter, layouts are inflated and attached into container, and view lookups go to
     * the activity. Dismiss finishes the activity, and both cancel setters do nothing, so the
     * controller's cancelability requests have no effect here.
     */
    protected fun createDialogHost(): DialogWindow {
        return object : DialogWindow {
            override fun setContentView(layoutResId: Int) {
                LayoutInflater.from(this@NewOrderComeActivity)
                    .inflate(layoutResId, container)
            }

            override fun <T : View?> findViewById(id: Int): T {
                return this@NewOrderComeActivity.findViewById(id)
            }

            override fun dismiss() {
                finish()
            }

            override fun setCancelable(cancelable: Boolean) {
            }

            override fun setCanceledOnTouchOutside(cancelable: Boolean) {
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_order_come_container)
        // The host inflates into container, so container must be assigned before initController
        // runs; with a null container an inflated layout would not be attached.
        container = findViewById(R.id.dialog_container)
        initController()
    }

    override fun onDestroy() {
        super.onDestroy()
        controller!!.onDestroy()
    }

    // Back presses are ignored so the prompt can't be closed this way.
    override fun onBackPressed() {
    }

    override fun onPause() {
        super.onPause()
        controller?.onPause()
    }

    override fun onResume() {
        super.onResume()
        controller?.onResume()
    }

    /**
     * Open so subclasses can supply another controller; the override hands this activity's window
     * to it.
     */
    protected open fun initController() {
        controller = object : OrderDialogProcess(this, createDialogHost()) {
            override val window: Window
                get() = this@NewOrderComeActivity.window
        }
        controller!!.initFromIntent(intent)
    }
}
