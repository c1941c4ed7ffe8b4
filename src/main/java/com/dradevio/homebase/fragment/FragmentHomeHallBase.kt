package com.dradevio.homebase.fragment

import com.dradevio.system.app.UuApplication

/**
 * 首页大厅基类
 * The main activity drives the hall through the public calls here; each hands on to the hook the hall implements.
 */
abstract class FragmentHomeHallBase : FragmentHomeBase() {
    /**
     * Becomes true once the activity reports its data ready (onDataReady).
     */
    var isReady = false
        private set

    val app: UuApplication?
        get() = uuApplication

    abstract fun layoutResId(): Int

    override fun getLayoutId(): Int = layoutResId()

    override fun createViews() {
        initHall()
    }

    override fun prepareViews() {}

    override fun initData() {}

    fun isViewCreated(): Boolean = viewCreated

    override fun onHomeShow() {
        onVisibilityChanged(true)
    }

    override fun onHomeHide() {
        onVisibilityChanged(false)
    }

    fun onShowHall() {
        show()
    }

    fun onThemeChanged() {
        applyTheme()
    }

    fun refreshData(force: Boolean) {
        refreshHall()
    }

    fun markNeedRefresh() {
        onMarkPendingRefresh()
    }

    fun onDataReady() {
        isReady = true
        onReady()
    }

    fun onParentPause() {
        onPauseHall()
    }

    fun onStartExtra() {
        onHallBottomStart()
    }

    fun onStopExtra() {
        onHallBottomStop()
    }

    open fun show() {}

    abstract fun initHall()
    abstract fun applyTheme()
    abstract fun onVisibilityChanged(visible: Boolean)
    abstract fun onReady()
    abstract fun refreshHall()
    abstract fun onPauseHall()
    abstract fun onStopRedPackage()
    abstract fun onResetHall()
    abstract fun onPauseHallBottom()
    abstract fun onResumeHallBottom()
    abstract fun onShowHallBottomBar()
    abstract fun onHideBottomBanner()
    abstract fun onHideDispatchTips()
    abstract fun onHideTaskAd()
    abstract fun onHallBottomStart()
    abstract fun onHallBottomStop()
    abstract fun onHideSingleAd(hasActivity: Boolean)
    abstract fun onConnectionChanged(isConnected: Boolean)
    abstract fun onMarkPendingRefresh()
}
