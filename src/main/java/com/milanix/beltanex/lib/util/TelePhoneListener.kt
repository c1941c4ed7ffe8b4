/*
 * Watches phone call state and forwards it to one callback as the int codes of
 * OnCallStateChangedListener. Idle, ringing and off-hook come from a PhoneStateListener registered
 * with TelephonyManager. Outgoing calls come from a broadcast receiver for the new-outgoing-call
 * intent or a vendor in-call-screen action. startListening registers both and stop unregisters
 * both, and the listener and receiver objects are created once and reused. The static inCall flag
 * is shared by all instances and is updated only from the PhoneStateListener path.
 */
package com.milanix.beltanex.lib.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

/**
 * 通话状态监听
 */
class TelePhoneListener(var context: Context?) {

    companion object {
        @JvmField
        var inCall: Boolean = false

        private const val OPPO_INCALL_ACTION = "com.oppo.incallscreen.state"
    }

    // 通话状态回调
    var callback: OnCallStateChangedListener? = null
    // 广播
    var receiver: BroadcastReceiver? = null
    // 监听通话状态
    var phoneStateListener: PhoneStateListener? = null

    private fun dispatchCallState(state: Int, phoneNumber: String?) {
        // Any state outside the three known ones is reported as IDLE and leaves inCall unchanged.
        val convertedState = when (state) {
            TelephonyManager.CALL_STATE_IDLE -> {
                inCall = false
                OnCallStateChangedListener.IDLE
            }
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                inCall = true
                OnCallStateChangedListener.OFFHOOK
            }
            TelephonyManager.CALL_STATE_RINGING -> {
                inCall = true
                OnCallStateChangedListener.RINGING
            }
            else -> {
                OnCallStateChangedListener.IDLE
            }
        }
        callback?.onCallStateChanged(convertedState, phoneNumber)
    }

    // 设置回调监听
    fun setCallbackListener(listener: OnCallStateChangedListener?) {
        callback = listener
    }

    // 开始监听
    fun startListening() {
        listenCallState()
        registerReceiver()
    }

    // 注册广播
    fun registerReceiver() {
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    // Broadcasts without an intent or context are ignored.
                    if (intent == null || context == null) return
                    val action = intent.action
                    var emitted = false
                    if (Intent.ACTION_NEW_OUTGOING_CALL == action) {
                        emitted = true
                    } else if (OPPO_INCALL_ACTION == action &&
                        intent.getBooleanExtra("incall_screen_forground", false)) {
                        emitted = true
                    }
                    if (emitted) {
                        // Outgoing calls are reported with an empty number and do not change
                        // inCall.
                        callback?.onCallStateChanged(
                            OnCallStateChangedListener.OUTGOING_CALL,
                            ""
                        )
                    }
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL)
        filter.addAction(OPPO_INCALL_ACTION)
        // A null context throws here; the same receiver object is registered each time this runs.
        context!!.registerReceiver(receiver, filter)
    }

    // 监听通话状态
    fun listenCallState() {
        if (phoneStateListener == null) {
            // The listener is created once, so stopListening can pass the same instance with
            // LISTEN_NONE.
            phoneStateListener = object : PhoneStateListener() {
                override fun onCallStateChanged(state: Int, incomingNumber: String?) {
                    super.onCallStateChanged(state, incomingNumber)
                    dispatchCallState(state, incomingNumber)
                }
            }
        }
        val manager = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (manager != null) {
            try {
                // Failures from listen are printed and swallowed, which leaves the call-state
                // callbacks silent.
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 注销广播
    fun unregisterReceiver() {
        if (receiver != null) {
            try {
                // The receiver field is kept after unregistering, so a second call makes Android
                // throw, and the catch prints it.
                context!!.unregisterReceiver(receiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 停止监听
    fun stopListening() {
        val manager = context!!.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        if (manager != null) {
            try {
                // LISTEN_NONE with the registered listener instance stops further call-state
                // updates.
                manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // 停止
    fun stop() {
        // The order does not matter; each step catches its own failures apart from a null context.
        stopListening()
        unregisterReceiver()
    }

    /**
     * 通话状态改变回调
     */
    interface OnCallStateChangedListener {
        companion object {
            /**
             * IDLE, RINGING and OFFHOOK match TelephonyManager's 0, 1 and 2; OUTGOING_CALL only
             * comes from the broadcast receiver.
             */
            const val IDLE = 0
            const val RINGING = 1
            const val OFFHOOK = 2
            const val OUTGOING_CALL = 3
        }

        // 通话状态改变回调
        fun onCallStateChanged(state: Int, strNumber: String?)
    }
}
