/*
 * Loads grouped person-center card data through PersonCenterTask and reports it to a
 * PersonInfoListener, reloading when either of two broadcast actions arrives. onCreate registers
 * the receiver and starts a load. onResume reloads only if a broadcast arrived while the activity
 * was not on top, and onDestroy drops the request and unregisters. Each load replaces the previous
 * request, and callbacks from a replaced task are ignored by comparing identity with the current
 * request.
 */
package com.dradevio.person.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.person.bean.ShareCardInfo
import com.dradevio.person.net.PersonCenterTask

class PersonInfoProcess(private val activity: Activity, val type: Int) {

    var request: PersonCenterTask? = null
    var receiver: RefreshPersonInfoReceiver? = null

    /**
     * Set when a broadcast arrives while the activity is in the background. Only a successful load
     * clears it, so after a failed load each onResume tries again.
     */
    private var isResumeRefresh = false
    private var listener: PersonInfoListener? = null

    /**
     * An inner class, so it can reach the outer activity and call refresh.
     */
    inner class RefreshPersonInfoReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (TextUtils.equals("emergency_Contact_Update", intent.action) ||
                TextUtils.equals("hearth_certificate_audit", intent.action)
            ) {
                // If the activity is on top, it reloads at once. Otherwise the reload is deferred
                // to the next onResume.
                if (AppUtils.isActivityOnTop(context, activity::class.java)) {
                    refresh()
                } else {
                    isResumeRefresh = true
                }
            }
        }
    }

    fun setListener(listener: PersonInfoListener?) {
        this.listener = listener
    }

    private fun registerReceiver() {
        receiver = RefreshPersonInfoReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction("emergency_Contact_Update")
        intentFilter.addAction("hearth_certificate_audit")
        AppUtils.registerReceiver(activity, receiver, intentFilter)
    }

    /**
     * The field is nulled, so a late callback from the old task fails the identity check in
     * loadPersonInfo.
     */
    private fun cancelRequest() {
        if (request != null) {
            request!!.onPrepare()
            request = null
        }
    }

    /**
     * The receiver field is not cleared, so a second call would unregister the same instance
     * again.
     */
    private fun unregisterReceiver() {
        val currentReceiver = receiver
        if (currentReceiver != null) {
            AppUtils.unregisterReceiver(activity, currentReceiver)
        }
    }

    fun refresh() {
        loadPersonInfo(false)
    }

    fun loadPersonInfo(isIgnoreDelay: Boolean) {
        cancelRequest()
        request = PersonCenterTask(activity, object : NetConnectionHelper.NetCallback {

            override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                // Identity comparison: a response from any task other than the latest request is
                // dropped before touching state or the listener.
                if (connection !== request) return
                isResumeRefresh = false
                if (connection is PersonCenterTask) {
                    listener?.onSuccess(connection.centerGroups)
                }
            }

            // isResumeRefresh is left as it is, so a deferred refresh stays pending.
            override fun onFailure(connection: Any, mCode: BaseNetConnection.NetResult) {
                if (connection !== request) return
                AppUtils.showToast(activity, mCode.message)
                listener?.onError(mCode.message)
            }

            override fun onCancel(connection: Any) {

            }

        })
        // Only callers passing true get setDelay(500); refresh() always passes false.
        if (isIgnoreDelay) {
            request!!.setDelay(500)
        }
        // The constructor's type is forwarded unchanged to every request.
        request!!.startRequest(type)
    }

    fun onCreate() {
        registerReceiver()
        refresh()
    }

    fun onDestroy() {
        cancelRequest()
        unregisterReceiver()
    }

    fun onResume() {
        if (isResumeRefresh) {
            refresh()
        }
    }

    /**
     * onSuccess receives the cards as a list of groups, each group being a list of ShareCardInfo.
     */
    interface PersonInfoListener {
        fun onSuccess(items: List<List<ShareCardInfo>>?)

        fun onError(message: String?)
    }

}
