/*
 * Loads the data behind the slide-top user panel: the profile header from DriverInfoQueryTask,
 * sidebar entries from SidebarVisionTask and roles through RoleLoader. Each result is handed to
 * the ProcessCallback. It also registers a broadcast receiver that asks the callback to refresh,
 * and it opens routed pages for tapped items. Call setCallback before init, because init starts
 * requests at once and calls refreshData straight away. release unregisters the receiver and
 * cancels the profile request and the role loads.
 */
package com.dradevio.homeinfo.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homeinfo.dialog.RoleListListener
import com.dradevio.homeinfo.dialog.RoleLoader
import com.dradevio.homeinfo.more.SlideTopItemBean
import com.dradevio.homeinfo.sub.SlideUPointBean
import com.dradevio.net.driver.ConfigBizRequest
import com.dradevio.net.driver.DriverInfoQueryTask
import com.dradevio.net.driver.EmptyBodyRequest
import com.dradevio.net.driver.SidebarVisionTask
import com.dradevio.support.lib.BroadcastUtils
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.dradevio.utils.click.ClickDebouncer

class SlideTopProcess(val context: Context) {
    /**
     * At most one profile request is held; each load cancels the previous one first.
     */
    private var topTask: DriverInfoQueryTask? = null
    private var sideTask: SidebarVisionTask? = null
    private var refreshReceiver: BroadcastReceiver? = null
    /**
     * The loader is created on the first showRoleDialog call and reused afterwards.
     */
    private var roleDialog: RoleLoader? = null
    /**
     * Holds the list from the latest onRoleList and stays null until the first one arrives.
     */
    private var roleList: List<RoleType>? = null
    private var callback: ProcessCallback? = null


    fun getRoles(): List<RoleType>? {
        return roleList
    }


    private fun loadTopInfo() {
        cancelTopRequest()
        val bodyRequest = ConfigBizRequest()
        topTask = DriverInfoQueryTask(context)
        topTask?.enqueue(bodyRequest) { response ->
            callback?.hideLoading()
            if (response.isValid) {
                val info = response.data
                info?.selfInformationBean?.let { info ->
                    callback?.showTopInfo(info)
                }
            } else {
                AppUtils.showToast(context, response.message)
            }
        }
    }

    private fun loadAllInfo() {
        loadTopInfo()
        loadSideBar()
    }

    /**
     * Adds a role reload to loadAllInfo. onTopClick calls loadAllInfo directly, so it does not
     * reload roles.
     */
    private fun refreshAll() {
        loadAllInfo()
        showRoleDialog()
    }

    private fun registerReceiver() {
        refreshReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // A broadcast without the extra defaults to 0 and is ignored; only the value 63
                // triggers refreshData.
                val type = intent?.getIntExtra("ActivityType", 0)
                if (type == 63) {
                    callback?.refreshData()
                }
            }
        }
        val filter = IntentFilter()
        filter.addAction("ACTION_AD_SUCCESS")
        BroadcastUtils.registerReceiver(this.context, refreshReceiver, filter)
        // refreshData fires once right after registration, without waiting for any broadcast.
        callback?.refreshData()
    }

    private fun cancelTopRequest() {
        topTask?.let {
            it.cancel()
            // Clearing the field means a second call, or a later load, finds no task to cancel.
            topTask = null
        }
    }

    private fun unregisterReceiver() {
        BroadcastUtils.unregisterReceiver(this.context, refreshReceiver)
    }


    fun selectRole(position: Int) {
        // The position is passed on as a role type. This does nothing until showRoleDialog has
        // created roleDialog.
        roleDialog?.loadRolesByType(position)
    }

    /**
     * A list of zero or one role returns null without searching. Otherwise it returns the first
     * role whose type equals the current user level, for example the second entry of types [1, 2]
     * when the level is 2. The parameter shadows the roleList field.
     */
    fun findRoleByType(roleList: List<RoleType>): RoleType? {
        if (roleList.size <= 1) {
            return null
        }
        for (role in roleList) {
            if (role.type == BaseUserInfoAccessor.getUserLevel()) {
                return role
            }
        }
        return null
    }

    fun cancelSideRequest() {
        sideTask?.let { tk ->
            tk.cancel()
            sideTask = null
        }
    }

    fun loadSideBar() {
        cancelSideRequest()
        sideTask = SidebarVisionTask(context)
        sideTask?.enqueue(EmptyBodyRequest()) { response ->
            if (response.isValid) {
                val data = response.getData()
                if (data != null && callback != null) {
                    callback?.showSideBar(data.sideBar, data.homeBar, data.keFuSwitch)
                } else {
                    AppUtils.showToast(this.context, "获取侧边栏失败")
                }
            } else {
                AppUtils.showToast(this.context, response.getMessage())
            }
        }
    }


    fun showRoleDialog() {
        if (roleDialog == null) {
            roleDialog = RoleLoader(this.context)
            roleDialog?.setCallback(object : RoleListListener {
                override fun onRoleList(roleList: List<RoleType>) {
                    // The list is stored before the callback runs, so getRoles already returns it
                    // inside showRoles.
                    this@SlideTopProcess.roleList = roleList
                    callback?.showRoles(roleList)
                }

                override fun onRequestSucceeded() {

                }
            })
        }
        // Every call reloads, including calls that reuse an existing loader.
        roleDialog?.loadRoles()

    }

    fun init() {
        // Data loading starts before the receiver is registered, and registration then triggers
        // refreshData as well.
        refreshAll()
        registerReceiver()
    }

    fun onRefreshClick() {
        if (ClickDebouncer.isFastClick()) {
            // hideLoading lets the caller stop a spinner it started, even though no reload
            // happens.
            callback?.hideLoading()
            AppUtils.showToast(this.context, "请不要刷新那么快")
            return
        }
        refreshAll()
    }

    fun onTopClick() {
        if (ClickDebouncer.isFastClick()) {
            AppUtils.showToast(this.context, "请不要点击那么快")
            return
        }
        // Uses the same debounce, but does not call hideLoading and reloads only the profile and
        // the sidebar.
        loadAllInfo()
    }

    fun openUrl(item: SlideTopItemBean?) {
        val url = item?.url
        // TextUtils.isEmpty treats null as empty, so the !! below is reached only with a non-empty
        // url.
        if (!TextUtils.isEmpty(url)) {
            val intent = AppUtils.buildRouteIntent(this.context, url!!)
            ActivityLauncher.startContextActivity(context, intent)
        }

    }

    fun openItem(item: SlideUPointBean?) {
        if (item == null) {
            return
        }
        val action = item.mAction
        // A non-empty mUrl takes priority over mAction. For actions 0, 1 and 2, an event is
        // tracked and the route stored under preference key "7", "9" or "10" is opened. For
        // example, empty mUrl with mAction 2 logs (21, 137) and opens key "10". Any other action
        // does nothing.
        if (!TextUtils.isEmpty(item.mUrl)) {
            val intent = AppUtils.buildRouteIntent(this.context, item.mUrl)
            ActivityLauncher.startContextActivity(context, intent)
        } else if (action == 0) {
            AnalyticsHelper.trackEvent(this.context, 21, 139)
            val intent = AppUtils.buildRouteIntent(
                this.context,
                SharedPrefsHelper.readString(this.context, "7")
            )
            ActivityLauncher.startContextActivity(context, intent)

        } else if (action == 1) {
            AnalyticsHelper.trackEvent(this.context, 21, 137)
            val intent = AppUtils.buildRouteIntent(
                this.context,
                SharedPrefsHelper.readString(this.context, "9")
            )
            ActivityLauncher.startContextActivity(context, intent)
        } else if (action == 2) {
            AnalyticsHelper.trackEvent(this.context, 21, 137)
            val intent = AppUtils.buildRouteIntent(
                this.context,
                SharedPrefsHelper.readString(this.context, "10")
            )
            ActivityLauncher.startContextActivity(context, intent)
        }

    }

    /**
     * The sidebar request is not cancelled here; that is left to cancelSideRequest.
     */
    fun release() {
        unregisterReceiver()
        cancelTopRequest()
        roleDialog?.cancelAll()
    }

    fun setCallback(callback: ProcessCallback) {
        // Results use whichever callback is set when they arrive, so replacing it redirects
        // requests that are still pending.
        this.callback = callback
    }


    fun openInfoPage() {
        val intent = IntentRouter.createDriverService(context)
        ActivityLauncher.startContextActivity(context, intent)
    }
}
