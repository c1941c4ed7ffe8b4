/*
 * Shows a Compose settings dialog at the bottom of a full-screen window, opened through the
 * /houseHall/start_work_setting route. Confirming finishes with RESULT_OK, while closing finishes
 * without setting a result. The page also finishes with RESULT_OK when an update_auto_grab_state
 * broadcast arrives. The receiver is registered in onCreate and unregistered in onDestroy through
 * AppUtils.
 */
package com.dradevio.house.househall.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.activity.compose.setContent
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.houseview.SettingDialog
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/houseHall/start_work_setting")
class HouseStartWorkSettingActivity : BaseTranslateActivity() {

    /**
     * Makes the window fill the screen and anchors its content to the bottom edge.
     */
    private fun configureWindow() {
        window?.run {
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
            )
            setGravity(Gravity.BOTTOM)
        }
    }

    override fun setStatusBarColor() {
        AppUtils.setStatusBarStyle(this, true)
    }

    /**
     * Held so onDestroy can unregister the same instance.
     */
    var receiver: Receiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureWindow()
        // Registering before setContent lets the broadcast close the page for as long as it
        // exists.
        registerReceiver()
        setContent {
            SettingDialog(
                closeClick = { finish() },
                openSetting = {
                    ActivityLauncher.startActivity(this, IntentRouter.createHouseGrabSetting(this))
                },
                sureClick = { finishWithSuccess() },
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.unregisterReceiver(this, receiver)
    }

    fun registerReceiver() {
        receiver = Receiver(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("update_auto_grab_state")
        AppUtils.registerReceiver(this, receiver, intentFilter)
    }

    /**
     * 自动抢单状态更新后关闭页面
     */
    class Receiver(val activity: Activity) : BroadcastReceiver() {
        /**
         * Any other action is ignored.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "update_auto_grab_state" -> {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
            }
        }
    }

    /**
     * Both the confirm button and the broadcast end the page this way, so the caller sees
     * RESULT_OK either way.
     */
    private fun finishWithSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }
}
