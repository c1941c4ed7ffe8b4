/*
 * Hosts two alternative bottom panels, a work panel and a new-sign panel, and forwards outside
 * calls to the work panel. Most public methods are one-line delegations to HomeHallBottomWorkView.
 * Its processor-backed calls do nothing until initPresenter has run. refreshModeView chooses which
 * panel is visible from the user's new-sign type and the cached work type.
 */
package com.dradevio.homehall.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.milanix.beltanex.worker.bean.HomeImageResolver
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehall.R
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication

class HomeHallBottomView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : FrameLayout(context!!, attrs) {
    private val app: UuApplication? = AppUtils.getUuApplication(getContext())
    private lateinit var mHhBottomWorkView: HomeHallBottomWorkView
    private lateinit var mHhBottomNewSignView: HomeHallBottomNewSingView

    init {
        inflate(context, R.layout.view_home_hall_bottom, this)
        initView()
    }

    private fun initView() {
        mHhBottomWorkView = findViewById(R.id.hh_bottom_work_view)
        mHhBottomNewSignView = findViewById(R.id.hh_bottom_new_sign_view)
    }

    fun refreshOrderSetting() {
        mHhBottomWorkView.refreshOrderSetting()
    }

    fun updateBottomButtons() {
        mHhBottomWorkView.updateBottomButtons()
    }


    /**
     * refreshGrabState, refreshListenState and refreshHomeState map to pauseWorkOrder,
     * resumeWorkOrder and onTryOrder. Those forward to the processor's goOnline, dismissWorkDialog
     * and release.
     */
    fun refreshGrabState() {
        mHhBottomWorkView.pauseWorkOrder()
    }

    fun refreshListenState() {
        mHhBottomWorkView.resumeWorkOrder()
    }

    fun refreshHomeState() {
        mHhBottomWorkView.onTryOrder()
    }

    /**
     * Creates the work view's processor. Before this, the grab-related delegations here are
     * skipped by null-safe calls.
     */
    fun initPresenter(activity: AppCompatActivity?, firstNewFragment: Fragment) {
        mHhBottomWorkView.initPresenter(activity, firstNewFragment)
    }

    /**
     * 刷新
     */
    fun refreshModeView() {
        // Example: new-sign type 1 with workType 1 shows only the sign panel and binds its JSON.
        // Type 1 with workType 2, or any other type, shows the work panel and refreshes its state.
        val type = AppServices.getCustomUserInfo().getNewSignType()
        val app = app!!
        val workType = app.fragmentCache.workType
        if (type == 1 && workType == 1) {
            mHhBottomWorkView.visibility = GONE
            mHhBottomNewSignView.visibility = VISIBLE
            mHhBottomNewSignView.bindContent()
        } else {
            mHhBottomWorkView.visibility = VISIBLE
            mHhBottomWorkView.refreshState()
            mHhBottomNewSignView.visibility = GONE
        }
    }

    /**
     * resumeWork, pauseWork and onWorkStopped reach the processor's onRequestHall, reconnect and
     * handleNextPage through the work view.
     */
    fun resumeWork() {
        mHhBottomWorkView.startGrabOrder()
    }

    fun pauseWork() {
        mHhBottomWorkView.stopGrabOrder()
    }

    fun onWorkStopped() {
        mHhBottomWorkView.resetGrab()
    }

    fun applyTheme(themeBean: HomeImageResolver) {
        mHhBottomWorkView.setThemeBean(themeBean)
    }
}
