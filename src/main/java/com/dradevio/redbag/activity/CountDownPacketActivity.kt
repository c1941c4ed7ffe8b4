/*
 * Reads an action type and packet id, requests packet data over the network, and then shows one of
 * three dialogs depending on the response code and packet type. The close, retry and end dialogs
 * call back into the activity, either to send another request or to dismiss themselves and finish.
 * The request arguments live in two fields, which onSaveInstanceState writes out so that a
 * recreated activity repeats the same request. A broadcast carrying REFRESH_ACTION also triggers a
 * new request. onDestroy drops the connection, dismisses and clears all three dialogs, and
 * unregisters the receiver.
 */
package com.dradevio.redbag.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.alvirel.dialog.BaseAppDialog
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.activity.imp.ActivityMarker
import com.dradevio.redbag.dialog.CountDownBagCloseDialog
import com.dradevio.redbag.dialog.CountDownBagDialog
import com.dradevio.redbag.dialog.CountDownBagEndDialog
import com.dradevio.redbag.net.RedBagRequest
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter

@Route(path = "/redbag/countdown_packet")
class CountDownPacketActivity : BaseTranslateActivity(), ActivityMarker {

    companion object {
        /**
         * Sending a broadcast with this action repeats the request with action type 1 and an empty
         * packet id.
         */
        const val REFRESH_ACTION = "refresh_packet"
    }

    /**
     * Each of the three dialog fields is created on its first show, reused after that, and cleared
     * only in onDestroy.
     */
    private var closeDialog: CountDownBagCloseDialog? = null

    private var retryDialog: CountDownBagDialog? = null

    private var endDialog: CountDownBagEndDialog<Any>? = null

    /**
     * Replaced on every requestPacket call; cancelRequest sets it back to null.
     */
    var connection: RedBagRequest? = null

    /**
     * The last requested action type, written to the saved-state bundle under "actionType".
     */
    private var actionType = 0

    private var redPacketId: String? = ""

    /**
     * Does nothing unless the context and the intent are both non-null and the action matches
     * REFRESH_ACTION.
     */
    var refreshReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null && intent != null) {
                val action = intent.action
                if (REFRESH_ACTION == action) {
                    requestPacket(1, "")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // readArguments already issues the first request, so that request starts before the
        // receiver is registered.
        readArguments(savedInstanceState)
        registerRefreshReceiver()
    }

    override fun onDestroy() {
        cancelRequest()
        closeDialog?.dismiss()
        closeDialog = null
        retryDialog?.dismiss()
        retryDialog = null
        endDialog?.dismiss()
        endDialog = null
        unregisterRefreshReceiver()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("actionType", actionType)
        outState.putString("RedPacketId", redPacketId)
        super.onSaveInstanceState(outState)
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        // The intent supplies defaults of 0 and an empty id, and saved-state values override them;
        // for example, intent actionType 1 with a saved value of 2 sends a request with 2.
        actionType = intent.getIntExtra("actionType", 0)
        redPacketId = intent.getStringExtra("RedPacketId") ?: ""
        savedInstanceState?.let {
            if (it.containsKey("actionType")) {
                actionType = it.getInt("actionType")
            }
            if (it.containsKey("RedPacketId")) {
                redPacketId = it.getString("RedPacketId")
            }
        }
        requestPacket(actionType, redPacketId)
    }

    private fun registerRefreshReceiver() {
        val filter = IntentFilter()
        filter.addAction(REFRESH_ACTION)
        AppUtils.registerReceiver(this, refreshReceiver, filter)
    }

    private fun unregisterRefreshReceiver() {
        refreshReceiver?.let {
            AppUtils.unregisterReceiver(this, it)
        }
    }

    /**
     * Stores the arguments so they can be saved, releases any earlier connection, and builds a new
     * RedBagRequest. On success it passes the request's packetInfo and requestCode to
     * handlePacketState. On error it shows a toast and finishes only while none of the three
     * dialogs has ever been created, since their references are cleared only in onDestroy.
     */
    fun requestPacket(actionType: Int, packetId: String?) {
        this.actionType = actionType
        this.redPacketId = packetId
        cancelRequest()
        connection = RedBagRequest(this, object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (connection is RedBagRequest) {
                    val rs = connection.packetInfo
                    val code = connection.requestCode
                    handlePacketState(rs, code)
                }
            }

            override fun onError(connection: Any, mCode: BaseNetConnection.NetResult) {
                AppUtils.showToast(this@CountDownPacketActivity, mCode.message)
                if (closeDialog == null && retryDialog == null && endDialog == null && !isFinishing) {
                    finish()
                }
            }

            override fun onCancel(connection: Any) {
            }

        })
        // packetId must be non-null here, or the not-null assertion throws a NullPointerException.
        connection!!.requestRedPacket(actionType, packetId!!)
    }

    private fun cancelRequest() {
        // onPrepare is called on the previous request before the reference is dropped, so only one
        // connection is held at a time.
        connection?.onPrepare()
        connection = null
    }

    private fun openMainPage() {
        ActivityLauncher.startActivity(this, IntentRouter.createFreightMainDefault(this));
    }

    /**
     * Ignores null info or a finishing activity. For code 1, type 1 shows the close dialog, types
     * 2 and 3 show the retry dialog with mode 2, and type 4 shows the close dialog while
     * remainSeconds > 0 and the end dialog otherwise; any other type shows nothing. Code 2 shows
     * the retry dialog with mode 1, and code 3 finishes. For example, code 1, type 4 and
     * remainSeconds 0 lead to the end dialog.
     */
    private fun handlePacketState(rs: PacketInfo?, code: Int) {
        rs?.let {
            if (isFinishing) {
                return
            }
            when (code) {
                1 -> {
                    when (it.type) {
                        1 -> {
                            showCloseDialog(it)
                        }
                        2, 3 -> {
                            showRetryDialog(it, 2)
                        }
                        4 -> {
                            if (it.remainSeconds > 0) {
                                showCloseDialog(it)
                            } else {
                                showEndDialog(it)
                            }
                        }
                    }
                }
                2 -> {
                    showRetryDialog(it, 1)
                    MainActivityParentActivity.isLocationRequesting = true
                }
                3 -> {
                    MainActivityParentActivity.isLocationRequesting = true
                    finish()
                }
            }
        }
    }

    /**
     * Each show method first hides the other two dialogs, then rebinds and shows its own.
     */
    private fun showCloseDialog(it: PacketInfo) {
        dismissRetryDialog();
        dismissEndDialog();
        if (closeDialog == null) {
            closeDialog = CountDownBagCloseDialog(this);
        }
        closeDialog?.bindPacket(it)
        closeDialog?.show()
    }

    private fun showRetryDialog(it: PacketInfo, code: Int) {
        dismissCloseDialog()
        dismissEndDialog()
        if (retryDialog == null) {
            retryDialog = CountDownBagDialog(this)
        }
        retryDialog?.showPacket(it, code)
        retryDialog?.show()
    }

    private fun showEndDialog(it: PacketInfo) {
        dismissCloseDialog()
        dismissRetryDialog()
        if (endDialog == null) {
            endDialog = CountDownBagEndDialog<Any>(this)
            endDialog?.let { dialog ->
                dialog.callback = object : CountDownBagEndDialog.ButtonCallback<Any> {
                    override fun onDialogResult(dialog: BaseAppDialog?, which: Int, data: Any?) {
                        when (which) {
                            -1, 0 -> {
                                dismissEndAndFinish();
                            }
                            1 -> {
                                openMainPage();
                            }
                        }
                    }
                }
            }
        }
        endDialog?.bindPacket(it)
        endDialog?.show()
    }

    /**
     * Each dismiss helper acts only while its dialog is showing and keeps the reference, so the
     * next show reuses the same instance.
     */
    private fun dismissRetryDialog() {
        retryDialog?.let {
            if (retryDialog?.isShowing == true) {
                retryDialog?.dismiss()
            }
        }
    }

    /**
     * Called from the dialogs. The isFinishing check keeps finish from being called a second time.
     */
    fun dismissRetryAndFinish() {
        dismissRetryDialog()
        if (!isFinishing) {
            finish()
        }
    }

    private fun dismissCloseDialog() {
        closeDialog?.let {
            if (closeDialog?.isShowing == true) {
                closeDialog?.dismiss()
            }
        }
    }

    fun dismissCloseAndFinish() {
        dismissCloseDialog()
        if (!isFinishing) {
            finish()
        }
    }

    private fun dismissEndDialog() {
        endDialog?.let {
            if (endDialog?.isShowing == true) {
                endDialog?.dismiss()
            }
        }
    }

    fun dismissEndAndFinish() {
        dismissEndDialog()
        if (!isFinishing) {
            finish()
        }
    }


    /**
     * A mutable holder filled from the request result. The activity reads type and remainSeconds,
     * and the dialogs read count and moneyText.
     */
    class PacketInfo {
        var count = 0
        var type = 0
        var title: String? = null
        var moneyText: String? = null
        var money = 0
        var bagCount = 0
        var tipCount = 0
        var total = 0
        var remainSeconds = 0
        var tip: String? = null
        var nextAction: String? = null
    }
}
