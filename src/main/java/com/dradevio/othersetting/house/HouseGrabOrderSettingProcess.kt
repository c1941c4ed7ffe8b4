/*
 * Holds the state behind the grab-order settings screen and carries out its actions. Construction
 * registers a broadcast receiver and fetches the work settings, whose reply fills the address,
 * switch and work-time states; the nav summary is built from local config instead. When another
 * page broadcasts a save, the receiver only marks the data stale, and the next resumeRefresh call
 * refetches it. Requests and the nav dialog are held one at a time by cancelling or dismissing the
 * previous one first, and release must be called to undo all of this.
 */
package com.dradevio.othersetting.house

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.nav.NavSelectDialog
import com.dradevio.net.house.PlainRequestTask
import com.dradevio.net.house.TelephoneNotifySwitch
import com.dradevio.net.house.WorkSettingQueryTask
import com.dradevio.net.house.WorkSettingResponse
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.bean.BaseBean
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.StringUtils

class HouseGrabOrderSettingProcess(val mActivity: AppCompatActivity) {
    /**
     * Starts at the placeholder text until the first query returns; the same holds for
     * summaryState.
     */
    val addressState: MutableState<String> = mutableStateOf(formatAddress(""))
    val navState: MutableState<String> = mutableStateOf(navSummary)
    val switchState: MutableState<Boolean> = mutableStateOf(false)
    val summaryState: MutableState<String> = mutableStateOf(formatCycleText("",""))
    private var needsRefresh = false
    private var navDialog: NavSelectDialog? = null
    private var addressRequest: WorkSettingQueryTask? = null
    private var toggleRequest: PlainRequestTask? = null

    // Settings saved on other pages mark the data for reload on the next resume
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            // Comparing with the constant first keeps a null intent or action from matching or
            // throwing.
            if ("save_permanent_address" == action || "save_house_grab_time" == action) {
                // Only a flag is set; the reload waits for resumeRefresh, so it runs once when
                // this screen is shown again.
                needsRefresh = true
            }
        }
    }

    /**
     * Must stay after the receiver declaration: initializers run in order, so an earlier init
     * would register a receiver that is still null.
     */
    init {
        registerReceiver()
        fetchAddressSetting()
    }

    fun openNavigationPage() {
        val url = SharedPrefsHelper.readString(mActivity, "38")
        val intent = WebPageLauncher.openUrl(mActivity, url)
        ActivityLauncher.startActivity(mActivity, intent)
    }

    fun toggleSwitch() {
        // Sends the opposite of the shown state, e.g. a switch shown on sends 0; switchState
        // itself changes only in onToggleResult.
        val nextValue = if (switchState.value) 0 else 1
        val request = TelephoneNotifySwitch(nextValue)
        sendToggleRequest(request)
    }

    fun openRouteSettingPage() {
        val url = SharedPrefsHelper.readString(mActivity, "37")
        val intent = WebPageLauncher.openUrl(mActivity, url)
        ActivityLauncher.startActivity(mActivity, intent)
    }

    fun showNavDialog() {
        // Dismisses any dialog still open so repeated taps can't stack dialogs or leave the old
        // one referenced.
        dismissNavDialog()
        val listener = object : NavSelectDialog.NavSelectListener {
            override fun onDirectNav() {}
            override fun onSettingsSaved() {
                navState.value = navSummary
            }

            override fun onUuNavSelected() {}
        }
        navDialog = NavSelectDialog(mActivity, 1).apply {
            setListener(listener)
        }
        navDialog?.show()
    }

    fun resumeRefresh() {
        if (needsRefresh) {
            // Cleared before the fetch, so later resumes without a new broadcast don't query
            // again.
            needsRefresh = false
            fetchAddressSetting()
        }
    }

    private fun formatCycleText(timeCycle:String,datecycle: String): String {
        val sb = StringBuffer()
        // Both parts must be non-empty; e.g. "08:00-18:00" with "1,3,5" gives
        // "08:00-18:00(3天/每周)", and a null split result counts as 0 days.
        if (!TextUtils.isEmpty(timeCycle)&&!TextUtils.isEmpty(datecycle)){
            sb.append(timeCycle)
            sb.append("(")
            val days = StringUtils.splitSafe(datecycle, ",")
            val count=days?.size?:0
            sb.append(count)
            sb.append("天/每周)")
        }else{
            sb.append("待设置")
        }
        return sb.toString()
    }

    private fun formatAddress(address:String):String{
        val sb = StringBuffer()
        // An empty address yields the placeholder; any other text is returned unchanged.
        if (TextUtils.isEmpty(address)){
            return "未设置地址"
        }else{
            sb.append(address)
        }
        return sb.toString()
    }

    /**
     * Recomputed from local config on every read. An unknown map or route value adds nothing,
     * which leaves only the " ; " separator. Map type 2 always shows cycling, whatever the route
     * mode. NavSelectDialog saves 腾讯地图 as nav type 2, so that is read here as this list's 3.
     */
    private val navSummary: String
        get() {
            // For example, stored nav type 1 with fixed value 3 gives "高德地图 ; 驾车导航".
            val mapCategory = UserLocalConfigAccessor.getNavType().let { if (it == 2) 3 else it }
            val routeMode = UserLocalConfigAccessor.getFixedValue()
            val sb = StringBuffer()
            when (mapCategory) {
                0 -> sb.append("百度地图")
                1 -> sb.append("高德地图")
                2 -> sb.append("内置导航")
                3 -> sb.append("腾讯地图")
            }
            sb.append(" ; ")
            if (mapCategory == 2) {
                sb.append("骑行导航")
            } else {
                when (routeMode) {
                    2 -> sb.append("公交导航")
                    1 -> sb.append("骑行导航")
                    0 -> sb.append("步行导航")
                    3 -> sb.append("驾车导航")
                }
            }
            return sb.toString()
        }

    private fun fetchAddressSetting() {
        cancelAddressRequest()
        // Any earlier query is cancelled first, so at most one is held and release can cancel it.
        addressRequest = WorkSettingQueryTask(mActivity).apply {
            enqueue(BaseBean()) { response ->  applyAddressResult(response) }
        }
    }

    private fun applyAddressResult(response: ApiResponse<*>) {
        if (response.isValid()) {
            // The cast requires the query's data to be a WorkSettingResponse; any other type
            // throws ClassCastException.
            val data = response.data as WorkSettingResponse
            addressState.value = formatAddress(data.receiveOrderAddress)
            // Only 1 counts as on; any other value shows the switch off.
            switchState.value = (data.telephoneNotifySwitch==1)
            summaryState.value = formatCycleText(data.workTime,data.workDate)
        } else {
            // On failure the states keep their previous values and only the response message is
            // shown.
            AppUtils.showToast(mActivity, response.message)
        }
    }

    private fun sendToggleRequest(request: TelephoneNotifySwitch) {
        cancelToggleRequest()
        toggleRequest = PlainRequestTask(mActivity).apply {
            enqueue(request) { response ->  onToggleResult(response)}
        }
    }

    private fun onToggleResult(response: ApiResponse<*>) {
        if (response.isValid()) {
            // Flips the local value instead of reading it from the reply, so it stays right only
            // if switchState hasn't changed since the request was sent.
            switchState.value = !switchState.value
        } else {
            AppUtils.showToast(mActivity, response.message)
        }
    }

    private fun dismissNavDialog() {
        navDialog?.dismiss()
        navDialog = null
    }

    private fun registerReceiver() {
        val filter = IntentFilter().apply {
            addAction("save_permanent_address")
            addAction("save_house_grab_time")
        }
        AppUtils.registerReceiver(mActivity, receiver, filter)
    }

    fun release() {
        // Undoes what init and the actions started: the receiver registration, both pending
        // requests and any open dialog.
        unregisterReceiver()
        cancelAddressRequest()
        cancelToggleRequest()
        dismissNavDialog()
    }

    private fun unregisterReceiver() {
        AppUtils.unregisterReceiver(mActivity, receiver)
    }

    private fun cancelAddressRequest() {
        addressRequest?.cancel()
        addressRequest = null
    }

    private fun cancelToggleRequest() {
        toggleRequest?.cancel()
        toggleRequest = null
    }
}
