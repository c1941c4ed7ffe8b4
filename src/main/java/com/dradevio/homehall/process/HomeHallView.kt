/*
 * Keeps references to the home screen's child widgets and forwards lifecycle and data events to
 * them. initViews looks the widgets up once from the root view and must run before anything else.
 * bindActivity dereferences hallBottomView and dailyTaskView with !!, while every other method
 * uses safe calls that quietly do nothing on null fields. A HomeRefreshCallback receives
 * pull-to-refresh and reload requests until onDestroy clears it. updateTools takes the same item
 * list and switch value that HomeHallCallback.onDataLoaded carries.
 */
package com.dradevio.homehall.process

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshScrollView
import com.milanix.beltanex.worker.bean.HomeImageResolver
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.activity.imp.ImActivityActions
import com.dradevio.homehall.R
import com.dradevio.homehall.new_.view.HomeBirthdayView
import com.dradevio.homehall.new_.view.HomeBottomBannerView
import com.dradevio.homehall.new_.view.HomeCenterAdView
import com.dradevio.homehall.new_.view.HomeDailyTaskView
import com.dradevio.homehall.new_.view.HomeLocationView
import com.dradevio.homehall.new_.view.HomeSingleAdView
import com.dradevio.homehall.new_.view.HomeToolBean
import com.dradevio.homehall.new_.view.HomeToolListView
import com.dradevio.homehall.new_.view.HomeTopView
import com.dradevio.homehall.view.CountDownRedPackageView
import com.dradevio.homehall.view.DispatchTipsView
import com.dradevio.homehall.view.HomeHallBottomView
import com.dradevio.homehall.view.MainTaskAdView
import com.dradevio.realauth.view.RealPersonTipView
import com.dradevio.system.activity.MainActivityParentActivity

/**
 * 首页视图处理
 * */
@StabilityInferred(parameters = 0)
class HomeHallView(private val view: View?) : ImActivityActions{

    /**
     * 刷新控件
     * */
    private var refreshView: PullToRefreshScrollView? = null

    /**
     * 首页头部数据显示
     * */
    private var topView: HomeTopView? = null

    /**
     * 定位相关
     * */
    private var locationView: HomeLocationView? = null

    /**
     * 常驻icon控制视图
     * */
    private var toolListView: HomeToolListView? = null

    /**
     * 生日控件
     * */
    private var birthdayView: HomeBirthdayView? = null

    /**
     * 中部广告轮播控件
     * */
    private var centerAdView: HomeCenterAdView? = null

    /**
     * 每日任务视图
     * */
    private var dailyTaskView: HomeDailyTaskView? = null

    /**
     * 底部广告轮播控件
     * */
    private var bottomBannerView: HomeBottomBannerView? = null

    /**
     * 单独轮播图显示
     * */
    private var singleAdView: HomeSingleAdView? = null

    /**
     * 首页底部相关控制
     * */
    private var hallBottomView: HomeHallBottomView? = null

    /**
     * 派单提示
     * */
    private var dispatchTipsView: DispatchTipsView? = null

    /**
     * 倒计时红包
     * */
    private var redPackageView: CountDownRedPackageView? = null

    /**
     * 真人认证提示
     * */
    private var realPersonTipView: RealPersonTipView? = null

    /**
     * 任务广告
     * */
    private var taskAdView: MainTaskAdView? = null

    /**
     * Used through safe calls, so pull-to-refresh and onRefresh2 have no effect once onDestroy
     * sets it to null.
     */
    private var callback: HomeRefreshCallback? = null

    /**
     * 绑定首页 Activity
     * */
    fun bindActivity(activity: MainActivityParentActivity?, fragment: Fragment) {
        // Throws NullPointerException if initViews has not run or the layout lacks these views.
        hallBottomView!!.initPresenter(activity, fragment)
        dailyTaskView!!.setBindFragment(fragment)
    }

    /**
     * 重新加载提示
     * */
    override fun onRefresh2() {
        // Part of ImActivityActions; forwards to onReload, which is separate from the pull
        // gesture's onRefresh.
        callback?.onReload()
    }

    /**
     * 重置派单提示
     * */
    fun hideDispatchTips() {
        dispatchTipsView?.updateTips()
    }

    /**
     * 重置任务广告
     * */
    fun hideTaskAd() {
        taskAdView?.loadAd()
    }


    /**
     * 设置主题
     * */
    fun setTheme(themeBean: HomeImageResolver){
        hallBottomView?.applyTheme(themeBean)
    }

    /**
     * 重置底部组件
     * */
    fun resetHallBottomState(){
        resetHallBottom()
    }

    /**
     * 停止底部功能
     * */
    fun pauseHallBottom() {
        hallBottomView?.refreshGrabState()
    }

    /**
     * 恢复底部功能
     * */
    fun resumeHallBottom(){
        hallBottomView?.refreshListenState()
    }

    /**
     * 停止界面进行中广告内容
     * */
    fun pauseAds() {
        // Resets the dispatch tips, centre ad, single ad and bottom area together; the bottom
        // reset is shared with release and onPause.
        hideDispatchTips()
        hideCenterAd()
        hideSingleAd()
        resetHallBottom()
    }


    fun initViews() {
        // A null root view leaves every field null, turning later safe calls into no-ops.
        view?.let {
            //初始化刷新控件
            refreshView = it.findViewById<PullToRefreshScrollView>(R.id.refresh_view) .apply {
                // Pulling works from the top only; the listener forwards to onRefresh, and release
                // ends the indicator through onRefreshComplete.
                setMode(PullToRefreshBase.Mode.PULL_FROM_START)
                setOnRefreshListener {
                    callback?.onRefresh()
                }
            }
            topView = it.findViewById(R.id.top_view)
            toolListView = it.findViewById(R.id.tool_list)
            birthdayView = it.findViewById(R.id.birthday_view)
            centerAdView = it.findViewById(R.id.center_ad)
            singleAdView = it.findViewById(R.id.homeSingleAdView)
            bottomBannerView = it.findViewById(R.id.bottom_banner)
            hallBottomView = it.findViewById(R.id.hh_bottom_view)
            locationView = it.findViewById(R.id.home_local)
            dispatchTipsView = it.findViewById(R.id.dispatch_tips_view)
            dailyTaskView = it.findViewById(R.id.homeDailyTaskView)
            redPackageView = it.findViewById(R.id.cd_red_bag)
            realPersonTipView = it.findViewById(R.id.view_real_person_tip)
            taskAdView = it.findViewById(R.id.view_task_ad)
            // Birthday state is queried only when the feature check reports unavailable, the same
            // condition the controller uses for hall info.
            if (!FeatureAvailability.isAvailable()) {
                birthdayView?.getBirthdayState()
            }
        }
    }

    /**
     * 重置轮播内容
     * */
    fun pauseBanners() {
        bottomBannerView?.release()
        centerAdView?.stopBanner()
    }

    fun release() {
        // Ends any running pull-to-refresh indicator before the other widgets are reset.
        refreshView?.onRefreshComplete()
        topView?.refreshTopView()
        resetHallBottom()
        stopRedPackage()
        hideRealPersonTip()
    }

    /**
     * 页面生命周期回调
     * */
    fun onPause() {
        bottomBannerView?.resumeAutoPlay()
        centerAdView?.releaseBanner()
        locationView?.refreshLocation()
        resetHallBottom()
        hideRealPersonTip()
    }

    /**
     * 工具版数据刷新
     * */
    fun updateTools(data:List<HomeToolBean>,dailyTaskSwitch:Int){
        // Only the value 1 shows and refreshes the daily task view; any other value, for example
        // 0, sets it to GONE.
        if (dailyTaskSwitch == 1) {
            dailyTaskView?.let {
                it.visibility = View.VISIBLE
                it.refresh()
            }
        } else {
            dailyTaskView?.visibility = View.GONE
        }
        // An empty list hides the tool list. Otherwise a new mutable copy is handed over, so the
        // widget never holds the caller's list.
        if (data.isEmpty()) {
            toolListView?.visibility = View.GONE
        } else {
            toolListView?.visibility = View.VISIBLE
            toolListView?.setToolData(data.toMutableList())
        }
    }

    fun hideDailyTask(){
        // Passes false to refresh, whereas updateTools calls refresh with no argument.
        dailyTaskView?.refresh(false)
    }

    /**
     * 重置居中广告
     * */
    fun hideCenterAd(){
        centerAdView?.refresh()
    }

    /**
     * 重置底部轮播
     * */
    fun hideBottomBanner(){
        bottomBannerView?.refreshData()
    }

    /**
     * 重置独立广告位
     * */
    fun hideSingleAd(){
        singleAdView?.refreshAd()
    }

    fun onDestroy() {
        hallBottomView?.refreshHomeState()
        centerAdView?.startBanner()
        bottomBannerView?.pauseAutoPlay()
        locationView?.stopScroll()
        birthdayView?.stop()
        // Clearing the callback stops refresh and reload requests from reaching the host after
        // destruction.
        callback = null
    }

    /**
     * 绑定首页回调
     * */
    fun setRefreshCallback(callback: HomeRefreshCallback) {
        this.callback = callback
    }

    fun showHallBottomBar(){
        hallBottomView?.resumeWork()
    }

    fun hideHallBottomBar(){
        hallBottomView?.pauseWork()
    }

    fun onHallBottomStart() {
        hallBottomView?.refreshOrderSetting()
    }

    fun onHallBottomStop() {
        hallBottomView?.updateBottomButtons()
    }

    fun stopRedPackage(){
        redPackageView?.updateCountDown()
    }

    /**
     * Has an empty body; calling it has no effect.
     */
    fun doNothing(){

    }

    /**
     * Shared by resetHallBottomState, pauseAds, release and onPause.
     */
    private fun resetHallBottom(){
        hallBottomView?.refreshModeView()
    }

    private fun hideRealPersonTip(){
        // Passes this instance, which is an ImActivityActions, to showTip.
        realPersonTipView?.showTip(this)
    }
}
