/*
 * Drives a user-center screen inside a host activity: it fetches slide-menu data and the role
 * list, routes taps to web pages, deep links and settings, and switches roles through a dialog.
 * Role data flows from a network callback into roleList and then to the optional listener, and the
 * title tap opens the dialog only once that list is non-empty. Navigation methods log analytics
 * events with fixed ids and start intents through ActivityLauncher. release cancels both requests
 * and the role loader and dismisses the dialog.
 */
package com.dradevio.userbase

import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import com.alvirel.netlib.BaseNetConnection.NetResult
import com.alvirel.netlib.NetConnectionHelper
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.IntentActivityParent
import com.milanix.beltanex.worker.asyn.net.NetSlideMenuProcess
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.asyn.net.RoleTypeListRequest
import com.milanix.beltanex.worker.global.DeepLinkRouter
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homeinfo.dialog.RoleLoader
import com.dradevio.homeinfo.dialog.RoleSelectListener
import com.dradevio.homeinfo.dialog.SwitchDialog
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.userbase.view.SlideAppbar
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter

open class UserCenterNavigator(
    private val activity: AppCompatActivity,
    private val index: Int
) {
    /**
     * Receives the slide-menu callbacks as well as the role list after loadRoleList succeeds.
     */
    interface RoleListListener : NetSlideMenuProcess.SlideMenuCallBack {
        fun onRoleListLoaded(roles: List<RoleType>)
    }

    /**
     * Replaced wholesale on each successful role-list load; this same instance is what the
     * listener and the dialog receive.
     */
    val roleList: MutableList<RoleType> = ArrayList<RoleType>()
    /**
     * Read at call time by requestRoleData and at success time by loadRoleList, so it should be
     * set before either runs.
     */
    private var roleListListener: RoleListListener? = null
    private var roleRequest: RoleTypeListRequest? = null
    private var dataRequest: NetSlideMenuProcess? = null
    private var dialog: SwitchDialog? = null
    private var roleLoader: RoleLoader? = null

    fun setRoleListListener(listener: RoleListListener?) {
        roleListListener = listener
    }

    fun requestRoleData(isFirst: Boolean, isRequestMsg: Boolean) {
        // The process object is created once and reused for later requests.
        if (dataRequest == null) {
            dataRequest = NetSlideMenuProcess(this.activity)
        }
        dataRequest?.getSlideMenuInfo(isFirst, isRequestMsg, roleListListener)
    }

    fun loadRoleList() {
        // Cancels the previous request before replacing it, so only the newest one is held.
        cancelRoleRequest()
        roleRequest = RoleTypeListRequest(activity, true, object : NetConnectionHelper.NetCallback {
            override fun onSuccess(connection: Any, mCode: NetResult) {
                // Results from any other connection type are ignored.
                if (connection is RoleTypeListRequest) {
                    val request: RoleTypeListRequest = connection
                    roleList.clear()
                    roleList.addAll(request.roleTypes)
                    roleListListener?.onRoleListLoaded(roleList)
                }
            }

            // A cancelled request leaves roleList with its previous contents.
            override fun onCanceled(connection: Any) {}
            override fun onFailure(connection: Any, mCode: NetResult) {
                // On failure roleList also keeps its previous contents; only a toast is shown.
                AppUtils.showToast(activity, mCode.message)
            }
        })
        roleRequest?.startRequest()
    }

    fun openUrl(name: String?, url: String) {
        if (url.trim().startsWith("http")) {
            AnalyticsHelper.trackEvent(activity, 21, 141)
            val webIntent = WebPageLauncher.openUrlWithTitle(activity, name, url)
            ActivityLauncher.startActivity(activity, webIntent)
        } else {
            val uri = DeepLinkRouter.parseDeepLink(url)
            val linkType = DeepLinkRouter.getPathNoSlashes(uri)
            // Only these four link paths log an event; other paths still navigate without one.
            if (TextUtils.equals(linkType, "settings")) {
                AnalyticsHelper.trackEvent(activity, 21, 145)
            } else if (TextUtils.equals(linkType, "appmarket")) {
                AnalyticsHelper.trackEvent(activity, 21, 142)
            } else if (TextUtils.equals(linkType, "xiaochengxu")) {
                AnalyticsHelper.trackEvent(activity, 21, 223)
            } else if (TextUtils.equals(linkType, "driverservice")) {
                AnalyticsHelper.trackEvent(activity, 21, 144)
            }
            val parent = IntentActivityParent.parseUri(activity, uri)
            // An unmatched deep link is reported as a page event with the url appended instead of
            // navigating.
            if (parent != null) {
                ActivityLauncher.startActivity(activity, parent)
            } else {
                AnalyticsUtil.reportPage(activity, ("个人中心无法匹配" + url))
            }
        }
    }

    fun openRunnerDetail() {
        AnalyticsHelper.trackEvent(activity, 21, 135)
        // The target URL comes from shared preferences under key "1".
        val intentx = WebPageLauncher.openUrlWithTitle(
            activity,
            "跑男详情",
            SharedPrefsHelper.readString(activity, "1")
        )
        ActivityLauncher.startActivity(activity, intentx)
    }

    fun navigateByType(type: Int) {
        var intent: Intent? = null
        // Each type opens the URL stored under its own preference key; type 3 logs no event.
        when (type) {
            0 -> {
                AnalyticsHelper.trackEvent(activity, 21, 136)
                intent =
                    WebPageLauncher.openUrl(activity, SharedPrefsHelper.readString(activity, "8"))
            }

            1 -> {
                AnalyticsHelper.trackEvent(activity, 21, 139)
                intent =
                    WebPageLauncher.openUrl(activity, SharedPrefsHelper.readString(activity, "7"))
            }

            2 -> {
                AnalyticsHelper.trackEvent(activity, 21, 137)
                intent =
                    WebPageLauncher.openUrl(activity, SharedPrefsHelper.readString(activity, "9"))
            }

            3 -> intent =
                WebPageLauncher.openUrl(activity, SharedPrefsHelper.readString(activity, "32"))
        }
        ActivityLauncher.startActivity(activity, intent)
    }

    fun findMatchingRole(roles: List<RoleType>): RoleType? {
        // Returns null when fewer than two roles are given, even if the only one matches;
        // otherwise the first role whose type equals the current user level, or null if none does.
        if (roles.size <= 1) {
            return null
        }
        for (roleType in roles) {
            if (roleType.type == BaseUserInfoAccessor.getUserLevel()) {
                return roleType
            }
        }
        return null
    }

    /**
     * Every step is null-checked, so calling this before any request, dialog or loader exists does
     * nothing.
     */
    fun release() {
        if (dataRequest != null) {
            dataRequest?.cancelJobs()
        }
        cancelRoleRequest()
        dialog?.dismiss()
        roleLoader?.cancelAll()
    }

    fun onAppbarClick(from: Int, type: Int) {
        // from is matched against SlideAppbar's tags; the title tap does nothing until roleList
        // has been loaded.
        if (from == SlideAppbar.finishClickTag) {
            activity.finish()
        } else if (from == SlideAppbar.rightClickTag) {
            openSettingsPage()
        } else if (from == SlideAppbar.titleClickTag) {
            if (!roleList.isEmpty()) {
                showRoleDialog(type)
            }
        }
    }

    private fun showRoleDialog(roleType: Int) {
        // Dismisses any earlier dialog so only one is held and shown at a time.
        dialog?.dismiss()
        dialog = SwitchDialog(activity)
        dialog?.setListener(object : RoleSelectListener {
            override fun onRoleSelected(type: RoleType?) {
                // Picking a role switches to it; the loader opens home once the switch succeeds.
                type?.let { switchRole(it.type) }
            }
        })
        dialog?.showRoles(roleList)
        dialog?.show()
    }

    private fun switchRole(type: Int) {
        // The loader is created once and reused across switches, which lets release cancel its
        // work.
        if (roleLoader == null) {
            roleLoader = RoleLoader(activity)
        }
        roleLoader?.loadRolesByType(type)
    }

    private fun cancelRoleRequest() {
        roleRequest?.cancelRequest()
    }

    private fun openSettingsPage() {
        AnalyticsHelper.trackEvent(activity, 21, 145)
        val intent = IntentRouter.createSetting(activity)
        ActivityLauncher.startActivity(activity, intent)
    }
}
