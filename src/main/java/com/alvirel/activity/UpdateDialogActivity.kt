/*
 * Dialog-style activity that starts the update service and shows its download progress. Progress
 * arrives as local broadcasts with action "com.alvirel.app.update" and an int "Progress" extra.
 * The receiver is registered before the service starts, so broadcasts sent once the service runs
 * are caught, and onDestroy unregisters it. A forced update, meaning a nonzero updateForced, hides
 * the style_1 layout and blocks the back button. An optional update lets both the submit button
 * and back close the screen. The activity finishes itself when progress reaches exactly 100.
 */
package com.alvirel.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.R
import com.dradevio.service.UpdateService
import com.dradevio.system.app.AppServices
import com.alibaba.android.arouter.facade.annotation.Route

@Route(
    path = "/worker/update_dialog"
)
@StabilityInferred(parameters = 0)
class UpdateDialogActivity : BaseTranslateActivity(), View.OnClickListener {
    /**
     * 0 means the update is optional and any other value forced; it stays 0 when reading the
     * config throws.
     */
    private var updateStatus = 0
    private var progressBar: ProgressBar? = null
    private var subTitle: TextView? = null
    private var submitButton: TextView? = null

    var progressReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context?,
            intent: Intent?
        ) {
            if (intent == null || context == null) {
                return
            }
            // A missing extra reads as 0 and shows as 0%.
            var progress = intent.getIntExtra("Progress", 0)
            updateProgress(progress)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.registerProgressReceiver()
        this.setContentView(R.layout.activity_dialog_update)
        // Runs after setContentView, so the window is full width and as tall as its content.
        this.setDialogWidth()
        this.initView()
        this.startUpdateService()
    }

    private fun initView() {
        progressBar = findViewById<View?>(R.id.down_progress) as ProgressBar?
        val updateStyle1 = findViewById<View?>(com.dradevio.hx.R.id.style_1) as LinearLayout?
        this.submitButton = findViewById<View?>(com.dradevio.hx.R.id.submit) as TextView?
        subTitle = findViewById<View?>(R.id.sub_title) as TextView?
        try {
            // Any exception is caught, so the screen still opens and treats the update as
            // optional.
            this.updateStatus = AppServices.getAppUpgradeConfig().updateForced
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only an optional update gets a click listener on the submit button; a forced one hides
        // its container instead.
        if (this.updateStatus == 0) {
            this.submitButton!!.setOnClickListener(this)
        } else {
            updateStyle1!!.visibility = View.GONE
        }
    }

    private fun setDialogWidth() {
        val window = this.window
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    private fun registerProgressReceiver() {
        val filter = IntentFilter("com.alvirel.app.update")
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.registerReceiver(this.progressReceiver, filter)
    }

    private fun startUpdateService() {
        // When the service fails to start, only a toast appears and the dialog stays open.
        val success = UpdateService.update(this)
        if (!success) {
            AppUtils.showToast(this, "更新服务启动失败")
        }
    }

    private fun unregisterProgressReceiver() {
        val broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.unregisterReceiver(this.progressReceiver)
    }

    private fun updateProgress(progress: Int) {
        // Only exactly 100 closes the screen; for example 42 sets the bar to 42 and the subtitle
        // to end in "42%".
        if (progress != 100) {
            if (this.progressBar != null) {
                progressBar!!.progress = progress
            }
            if (subTitle != null) {
                subTitle!!.text = "正在为您升级，进度" + progress + "%"
            }
        } else {
            finish()
        }
    }

    override fun onBackPressed() {
        // Back does nothing while the update is forced.
        if (this.updateStatus == 0) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        this.unregisterProgressReceiver()
        super.onDestroy()
    }

    override fun onClick(v: View) {
        // Only the submit button closes the screen.
        if (v == this.submitButton) {
            finish()
        }
    }
}
