/*
 * Drives the location-related UI of the house hall fragment. It owns a HouseLocationChecker and a
 * RealAuthDialogHelper, both created at construction and released together in release. On resume,
 * refreshGpsState combines the shared gpsEnabled flag with the device location setting. When the
 * flag is set and location is off, it inflates a prompt view once and adds it to the fragment's
 * contentRoot; in every other case it removes that view, and when location is on it also sends a
 * WorkStateSetRequest through the activity.
 */
package com.dradevio.house.househall.process

import com.alvirel.common.DeviceInfo
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.house.househall.R
import com.dradevio.house.househall.fragment.FragmentHouseHall
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.UuApplication
import com.dradevio.util.SpanTextHelper

class HouseHallController(
    activity: MainActivityParentActivity?,
    application: UuApplication?,
    fragment: FragmentHouseHall,
    callback: HouseLocationChecker.LocationCallback?
) {

    private val activity: MainActivityParentActivity?

    private val application: UuApplication?

    // 是否开启定位服务
    private var gpsView: View? = null

    // fragment自组件
    private var locationChecker: HouseLocationChecker? = null

    private var authHelper: RealAuthDialogHelper? = null

    private val fragment: FragmentHouseHall

    init {
        this.activity = activity
        this.application = application
        this.fragment = fragment
        // fragment.context!! throws if the fragment has no context, so the controller must be
        // built while the fragment is attached.
        locationChecker = HouseLocationChecker(fragment.context!!, callback)
        authHelper = RealAuthDialogHelper(activity, application, fragment)
    }

    /**
     * 打开定位服务
     *
     * @param view
     */
    private fun openGpsSettings(view: View) {
        // This is the click target of the prompt's open button, and it hands off to the system
        // location settings through AppUtils.
        AppUtils.openLocationSettings(activity)
    }

    /**
     * 更新是否开启定位服务的布局页
     *
     * @param visibility
     */
    @Synchronized
    private fun updateGpsView(visibility: Int) {
        if (visibility == View.VISIBLE) {
            // The prompt is inflated once and reused for every later show and hide.
            if (gpsView == null) {
                gpsView = LayoutInflater.from(fragment.context).inflate(R.layout.include_no_gps, null)
                gpsView!!.findViewById<View>(R.id.tv_open_gps).setOnClickListener { view: View ->
                    openGpsSettings(
                        view
                    )
                }
                (gpsView!!.findViewById<View>(R.id.tv_open_text) as TextView).text =
                    SpanTextHelper.getSizedTextByDp(
                        fragment.context,
                        "您需要打开{定位服务}才能正常接单",
                        R.dimen.content_14sp,
                        R.color.color_333333,
                        1
                    )
            }
            // Checking the parent keeps the view from being added a second time, since Android
            // throws IllegalStateException when a view that already has a parent is added.
            if (gpsView!!.parent == null) {
                toggleGpsView(gpsView, true)
            }

        } else {
            // Removal happens only when the prompt was created and is currently attached.
            if (gpsView != null && gpsView!!.parent != null) {
                toggleGpsView(gpsView, false)
            }
        }
    }

    /**
     * 重置位置信息
     */
    fun resetLocation() {
        // Only when device location is off, appFunction.start and then sendStopCommand are called,
        // in that order.
        if (!DeviceInfo.isLocationEnabled(application)) {
            application?.appFunction?.start()
            application?.appFunction?.sendStopCommand()
        }
    }

    /**
     * 启动位置信息校验
     */
    fun startLocationCheck() {
        locationChecker?.startCheck()
    }

    /**
     * 释放资源
     */
    fun release() {
        locationChecker?.release()
        // Fields are nulled, so startLocationCheck and showAuthDialog do nothing after release.
        locationChecker = null
        authHelper?.release()
        authHelper = null
    }

    /**
     * 显示实名认证弹框
     */
    fun showAuthDialog() {
        authHelper?.showRealAuthDialog()
    }

    /**
     * 显示/隐藏定位异常的布局
     *
     * @param view
     */
    fun toggleGpsView(view: View?, isShow: Boolean) {
        // When the fragment has no contentRoot, the call neither shows nor hides anything.
        var layout: FrameLayout? = fragment.contentRoot
        if (layout != null) {
            if (isShow) {
                layout?.addView(view)
            } else {
                layout?.removeView(view)
            }
        }
    }

    /**
     * 判断gps状态
     */
    fun onResume() {
        refreshGpsState()
    }

    /**
     * 刷新定位状态，判断定位服务是否开启
     */
    fun refreshGpsState() {
        // Cases: flag false hides the prompt; flag true with location on requests an update and
        // hides it; flag true with location off shows it.
        if (gpsEnabled) {
            if (DeviceInfo.isLocationEnabled(application)) {
                requestLocationUpdate()
                updateGpsView(View.GONE)
            } else {
                updateGpsView(View.VISIBLE)
            }
        } else {
            updateGpsView(View.GONE)
        }
    }

    fun requestLocationUpdate() {
        if (activity != null) {
            // The request is built with the fixed values 0 and 1 and handed to the activity;
            // nothing is sent when the activity is null.
            val request = WorkStateSetRequest(0, 1)
            activity?.onRequestResult(request)
        }
    }

    companion object {
        /**
         * 判断是否开启定位
         */
        @JvmField
        var gpsEnabled = false
    }
}
