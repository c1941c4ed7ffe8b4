/*
 * Shows the smart-assign order screen on top of the NewOrderComeActivity UI and keeps the app's
 * smartAssignManager flagged as delayed while this activity exists. It sets the flag in onCreate
 * and clears it in onDestroy. initController builds a SmartAssignProcess, feeds it the launching
 * intent and installs it as the controller. Later intents and pause/resume events are then
 * forwarded to that process.
 */
package com.veltavia.beltanex.worker.smartAssign

import android.content.Intent
import android.os.Bundle
import android.view.Window
import com.veltavia.beltanex.worker.forceAssign.NewOrderComeActivity
import com.milanix.beltanex.lib.util.AppUtil
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/worker/smart_assign_order")
class SmartAssignActivity : NewOrderComeActivity() {

    /**
     * Stays null until initController runs, so the lifecycle forwards below use ?. and do nothing
     * before then.
     */
    private var process: SmartAssignProcess? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = AppUtil.getBaseApplication(this)
        // Flag that the smart assign page is currently shown
        application.smartAssignManager.setDelayedAndRefresh(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        val application = AppUtil.getBaseApplication(this)
        // Clears the flag set in onCreate so the manager stops treating the page as shown.
        application.smartAssignManager.setDelayedAndRefresh(false)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        this.process?.initFromIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        this.process?.onPause()
    }

    override fun onResume() {
        super.onResume()
        this.process?.onResume()
    }

    override fun initController() {

        // The anonymous subclass supplies the process with this activity's window.
        this.process = object : SmartAssignProcess(this, createDialogHost()) {

            override val window: Window
                get() = this@SmartAssignActivity.window
        }
        // process was assigned just above, so !! cannot throw here.
        this.process!!.initFromIntent(intent)
        controller = this.process
    }
}
