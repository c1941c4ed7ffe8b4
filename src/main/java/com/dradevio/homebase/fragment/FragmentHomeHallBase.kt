package com.dradevio.homebase.fragment

/**
 * 首页大厅Fragment基础类：主页Activity的调用转给大厅的各个处理
 */
abstract class FragmentHomeHallBase : FragmentHomeBase() {

    /**
     * 大厅已初始化
     */
    var isReady = false
        private set

    abstract fun layoutResId(): Int

    abstract fun initHall()

    abstract fun applyTheme()

    abstract fun refreshHall()

    abstract fun onVisibilityChanged(visible: Boolean)

    abstract fun onReady()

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

    override fun getLayoutId(): Int = layoutResId()

    override fun createViews() {
        initHall()
        isReady = true
    }

    override fun prepareViews() {}

    override fun initData() {}

    override fun lazyLoad() {
        show()
    }

    /**
     * 大厅首次显示
     */
    open fun show() {}

    /**
     * 首页类型的大厅显示：处理待跳转链接
     */
    fun onHallTypeShown() {
        handleJumpUrl()
    }

    /** 派单状态变化 */
    fun onStartExtra() = onHideDispatchTips()

    /** 底部轮播广告更新 */
    fun onStopExtra() = onHideBottomBanner()

    /** 任务广告更新 */
    fun onBackgroundExtra() = onHideTaskAd()

    fun onSwitchChanged(isOn: Boolean) {
        if (isOn) onResumeHallBottom() else onPauseHallBottom()
    }

    /** 广播听单状态变化 */
    fun onDetailOpened() = onHallBottomStop()

    fun onConfirmClicked() = refreshHall()

    /** 自动抢单状态变化 */
    fun onBannerClicked() = onHallBottomStart()

    fun refreshData(isConnected: Boolean) = onConnectionChanged(isConnected)

    fun markNeedRefresh() = onMarkPendingRefresh()

    fun onThemeChanged() = applyTheme()

    /** 确认上线后回到大厅 */
    fun onShowHall() = onShowHallBottomBar()

    /** 独立广告位更新 */
    fun refreshPosition(hasActivity: Boolean) = onHideSingleAd(hasActivity)

    fun onStatusUpdated() = onResetHall()

    fun onPageVisible() = onVisibilityChanged(true)

    fun onParentPause() = onPauseHall()

    fun onDataReady() = onReady()

    fun dismissDialogs() = onStopRedPackage()
}
