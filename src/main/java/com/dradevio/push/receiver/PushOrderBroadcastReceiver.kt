/*
 * Routes in-app broadcast actions to methods on the hosting main activity. register builds an
 * IntentFilter of sixteen action strings and hands it with the activity to
 * AppUtils.registerReceiver, and unregister and destroy release it through AppUtils, so register
 * has to run first. onReceive drops the broadcast when the context, intent or action is missing or
 * no user token is stored. Otherwise it matches the action against an if/else chain and calls one
 * or two activity methods. Most branches skip the call when the activity is null or finishing, and
 * some read int or string extras to choose the method.
 */
package com.dradevio.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication

/**
 * The activity is held for the receiver's whole lifetime and is the target of every dispatch in
 * onReceive.
 */
class PushOrderBroadcastReceiver(private var activity: MainActivityParentActivity?, private val mApp: UuApplication) : BroadcastReceiver() {
    /**
     * Each action added here needs a matching branch in onReceive, or the broadcast is received
     * and has no effect.
     */
    fun register() {
        val mFilter = IntentFilter()
        mFilter.addAction("home_hall_stop_work")
        mFilter.addAction("update_home_info")
        mFilter.addAction("request_main_info")
        mFilter.addAction("push_msg_center_action")
        mFilter.addAction("push_turnorder_msg")
        mFilter.addAction("update_real_time_dialog")
        mFilter.addAction("update_my_order")
        mFilter.addAction("update_main_panel")
        mFilter.addAction("update_broad_state")
        mFilter.addAction("update_auto_grab_state")
        mFilter.addAction("stop_count_down")
        mFilter.addAction("push_update_third_map")
        mFilter.addAction("com.alvirel.theme.update")
        mFilter.addAction("ACTION_AD_SUCCESS")
        mFilter.addAction("refresh_main_push_state")
        mFilter.addAction("dispatch_state_change")
        AppUtils.registerReceiver(activity, this, mFilter)
    }

    fun unregister() {
        AppUtils.unregisterReceiver(activity, this)
    }

    /**
     * destroy only unregisters; the activity reference is not cleared.
     */
    fun destroy() {
        unregister()
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        if (intent == null) {
            return
        }
        // Broadcasts are ignored while BaseUserInfoAccessor returns a null or empty token, so
        // nothing reaches the activity before a token exists.
        if (TextUtils.isEmpty(BaseUserInfoAccessor.getToken())) {
            return
        }
        val action = intent.action
        if (TextUtils.isEmpty(action)) {
            return
        }
        // The branches are tested in order and at most one runs; an action that matches none of
        // them is ignored.
        if ("update_home_info" == action) {
            // isFinishing is read only after the null check has passed, and a finishing activity
            // gets no call.
            if (activity != null && !activity?.isFinishing!!) {
                activity?.startLocationUpdates()
            }
        } else if ("request_main_info" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                activity?.onConfirmClicked()
            }
        } else if ("home_hall_stop_work" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                activity?.onPageVisible()
            }
        } else if ("push_msg_center_action" == action) {
            activity!!.onResumeExtra()
        } else if ("push_turnorder_msg" == action) {
            activity!!.onOrderFinished()
        } else if ("update_real_time_dialog".contains(action!!)) {
            // SubType defaults to 0 when absent, and only 3 and 5 lead to a call; 3 passes the
            // orderID extra to onTipShown.
            val subType = intent.getIntExtra("SubType", 0)
            val orderID = intent.getStringExtra("orderID")
            when (subType) {
                3 -> activity!!.onTipShown(orderID!!)
                5 -> activity!!.onOrderStarted()
                else -> {}
            }
        } else if ("update_my_order" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                activity?.onOrderFinished()
            }
        } else if ("update_main_panel" == action) {
            // This action triggers two calls in order: onConfirmClicked, then onOrderFinished.
            if (activity != null && !activity?.isFinishing!!) {
                activity?.onConfirmClicked()
                activity?.onOrderFinished()
            }
        } else if ("update_broad_state" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                activity?.onDetailOpened()
            }
        } else if ("update_auto_grab_state" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                activity?.onBannerClicked()
            }
        } else if ("stop_count_down" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                activity?.onConfirmClicked()
            }
        } else if ("push_update_third_map" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                activity?.onCancelClicked()
            }
        } else if ("com.alvirel.theme.update" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                activity?.onOrderCanceled()
            }
        } else if ("ACTION_AD_SUCCESS" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                // ActivityType defaults to 0, which matches no case. For example, 30 goes to
                // onDataReady, 23 to onRefreshPosition, and both 22 and 28 go to onStopExtra.
                val type = intent.getIntExtra("ActivityType", 0)
                when (type) {
                    -1 -> activity?.onBackgroundExtra()
                    27, 30, 32 -> activity?.onDataReady()
                    22 -> activity?.onStopExtra()
                    26, 23 -> activity?.onRefreshPosition()
                    28 -> activity?.onStopExtra()
                    else -> {}
                }
            }
        } else if ("refresh_main_push_state" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                activity?.stopLocationUpdates()
            }
        } else if ("dispatch_state_change" == action) {
            if (activity != null && !activity?.isFinishing!!) {
                activity?.onStartExtra()
            }
        }
    }
}
