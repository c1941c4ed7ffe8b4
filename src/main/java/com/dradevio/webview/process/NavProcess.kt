/*
 * Opens a navigation chooser for a GotoNav destination. navigate parses the coordinate strings
 * and, if they fail, shows a toast and closes. Otherwise it dismisses any earlier NavLauncher
 * dialog and starts a new one whose dismiss listener finishes the activity. A non-GotoNav command
 * closes directly, and release dismisses the open dialog.
 */
package com.dradevio.webview.process

import com.baidu.mapapi.model.LatLng
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.nav.NavLauncher
import com.dradevio.webview.activity.WebViewDispatchActivity
import com.dradevio.webview.bean.DispatchParams
import com.dradevio.webview.bean.GotoNav

/**
 *  系统导航
 */
class NavProcess(private val activity: WebViewDispatchActivity) :
    DispatchProcess(activity) {

    fun getActivity(): WebViewDispatchActivity {
        return activity
    }

    private var navTask: NavLauncher? = null

    private fun navigate(title: String, address: String, latStr: String, lngStr: String) {
        var latLng: LatLng?
        try {
            latLng = LatLng(latStr.toDouble(), lngStr.toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            latLng = null
        }

        if (latLng == null) {
            AppUtils.showToast(activity, "目的地坐标错误")
            finishActivity()
            return
        }

        // Only one dialog is kept, so the earlier one is dismissed before the field is replaced.
        if (null != navTask) {
            navTask!!.dismissNavDialog()
        }

        navTask = NavLauncher(activity)
        navTask!!.setCallback(object : NavLauncher.NavDismissListener {
            override fun onDismissed() {
                finishActivity()
            }
        })
        // Title and address are joined with no separator; for example, "Depot" and "Main St" give
        // "DepotMain St".
        navTask!!.navigateTo(latLng, title + address, 2)

    }

    override fun dispatch(command: DispatchParams?) {
        if (command is GotoNav) {
            navigate(command.title, command.address, command.lat, command.lng)
        } else {
            finishActivity()
        }
    }

    override fun release() {
        if (navTask != null) {
            navTask!!.dismissNavDialog()
        }
    }
}
