/*
 * Hosts the driver's main hall screen: a pager of hall, second, optional quick and order
 * fragments, plus a title bar, a push-state strip, a cover view and a side drawer. Callbacks
 * inherited from MainActivityParentActivity are routed to whichever fragment exists and is added
 * or has its view created. Page indexes shift with dataCache.quickServiceOrderSwitch: when it is 1
 * the quick page sits at 2 and the order page at 3, otherwise the order page is 2. onCreate must
 * assign mainApp first, then find views, then build fragments, then read intent extras, load the
 * theme and start DispatchStateManager. onDestroy unregisters, stops and nulls what onCreate
 * started.
 */
package com.dradevio.homehall.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.worker.bean.HomeImageResolver
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.utils.click.ClickDebouncer
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.dradevio.baseorder.dialog.CommonDialogBuilder
import com.dradevio.driver.dialog.bean.DialogBean
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.homebase.adapter.MainFragmentPagerAdapter
import com.dradevio.homebase.dialog.SmartResultDialog
import com.dradevio.homebase.fragment.FragmentHomeBase
import com.dradevio.homebase.fragment.FragmentHomeHallBase
import com.dradevio.homebase.fragment.FragmentQuick
import com.dradevio.homebase.fragment.FragmentSecond
import com.dradevio.homebase.fragment.FragmentThird
import com.dradevio.homebase.process.ProcessRequestManager
import com.dradevio.homebase.util.LocationSwitchManager
import com.dradevio.homebase.util.PromptDialogManager
import com.dradevio.homebase.view.AdBarDialog
import com.dradevio.homebase.view.HallTitleBarView
import com.dradevio.homehall.R
import com.dradevio.homehall.process.FragmentNewHomeHall
import com.dradevio.homehall.process.DispatchStateManager
import com.dradevio.homehall.view.DispatchFlowView
import com.dradevio.homeinfo.SlideUserInfoMainView
import com.dradevio.homeother.utils.PersonalizedVoiceController
import com.dradevio.push.receiver.PushOrderBroadcastReceiver
import com.dradevio.service.normal.NormalJobLauncher
import com.dradevio.service.theme.ThemeService
import com.dradevio.system.activity.MainActivityParentActivity
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.webview.imp.WebShareConstants
import dialog.DialogBuilder
import finals.view.FViewPager
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered with ARouter under this path, so other modules can open the activity by route string
 * without referencing the class.
 */
@Route(path = "/homeHall/main_voice")
class MainVoiceActivity : MainActivityParentActivity() {

    /**
     * 布局遮盖View
     */
    private fun layoutCoverView() {
        // The cover spans the stacked title bar, tip text and push-state strip, so heights of 120,
        // 40 and 60 px give a 180 px cover. Heights are zero before layout, which is why
        // scheduleCoverLayout posts this call. All three views are force-unwrapped, so a missing
        // one throws.
        val height = titleBarView!!.height + tsTextView!!.height + pushStateLayout!!.height
        val lp = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        coverView?.layoutParams = lp
    }

    /**
     * 上线确认弹框点击处理
     *
     * @param process dialog
     */
    private fun onDriverDialogAction(process: TitleDialogProcess<*>?, nButtonType: Int, content: String?): Boolean {
        // Only button type 1 sends the driver back to the first page through onListRefreshed.
        // Other button types change nothing here, and true is returned to the dialog's click
        // listener in every case.
        if (nButtonType == 1) {
            onListRefreshed()
        }
        return true
    }

    /**
     * 推送状态布局点击
     */
    private fun onPushStateClick(v: View) {
        // The clicked view is ignored and the stored strip is passed to the parent's handler
        // instead.
        pushStateViewClick(pushStateLayout)
    }

    /**
     * 帮助按钮点击
     */
    private fun onHelpButtonClick(v: View) {
        // Opens the driver service page through IntentRouter from the title bar help action.
        ActivityLauncher.startContextActivity(this, IntentRouter.createDriverService(this))
    }

    /**
     * 获取homeFragment
     */
    fun getHomeHallFragment(): FragmentHomeHallBase? {
        return homeHallFragment
    }

    /**
     * 设置mHomeHallFragment
     */
    fun setHomeHallFragment(homeHallFragment: FragmentHomeHallBase?) {
        this.homeHallFragment = homeHallFragment
    }

    /**
     * 获取订单页Index
     */
    fun getOrderTabIndex(): Int {
        // Must match the page order built in initFragments: hall 0, second 1, then quick 2 and
        // order 3 when the switch is 1, or order 2 when it is not.
        return if (getUuApplication().dataCache.quickServiceOrderSwitch == 1) {
            3
        } else 2
    }

    /**
     * 快速页面Index
     */
    fun getSecondTabIndex(): Int {
        // Returns -1 when there is no quick page. ViewPager's currentItem is never negative, so
        // comparisons such as the one in onOrderLoaded then never match.
        return if (getUuApplication().dataCache.quickServiceOrderSwitch == 1) {
            2
        } else -1
    }

    override fun onStartExtra() {
        // The flow view is refreshed unconditionally, while the hall fragment is only told when it
        // is attached.
        dispatchFlowView?.updateVisibility()
        if (homeHallFragment != null && homeHallFragment!!.isAdded) {
            homeHallFragment!!.onStartExtra()
        }
    }

    override fun onBackgroundExtra() {
        homeHallFragment?.onBackgroundExtra()
    }

    override fun stopLocationUpdates() {
        updateLocationStatusView(pushStateLayout, pushStateText)
    }

    override fun onSwitchChanged(n: Boolean) {
        // The flag is stored before forwarding. Orders are cleared only when the new value is
        // true, and only in fragments whose views exist.
        isMapReady = n
        if (homeHallFragment != null) {
            homeHallFragment!!.onSwitchChanged(n)
        }
        if (n) {
            if (secondFragment != null && secondFragment!!.viewCreated) {
                secondFragment!!.clearOrders()
            }
            if (quickFragment != null && quickFragment!!.viewCreated) {
                quickFragment!!.clearOrders()
            }
        }
    }

    override fun onDetailOpened() {
        homeHallFragment?.onDetailOpened()
    }

    override fun onDetailClosed() {
        // Undoes the setDetailEnabled(false) made in onOrderLoaded and stops the voice tab on the
        // title bar.
        mainApp?.setDetailEnabled(true)
        titleBarView?.stopVoiceTab()
    }

    override fun onCancelClicked() {
        // Only a fragment with a created view gets its bottom view updated.
        if (thirdFragment != null && thirdFragment!!.viewCreated) {
            thirdFragment!!.updateBottomView()
        }
    }

    override fun onConfirmClicked() {
        if (homeHallFragment != null && homeHallFragment!!.viewCreated) {
            homeHallFragment!!.onConfirmClicked()
        }
    }

    override fun onBannerClicked() {
        homeHallFragment?.onBannerClicked()
    }

    override fun onTabChanged(tab: Int) {
        titleBarView?.showVoiceTab(tab)
    }

    override fun onPageChanged(nType: Int) {
        titleBarView?.hideVoiceTab(nType)
    }

    /**
     * 刷新首页
     */
    private fun refreshHomeFragment() {
        // An attached hall fragment refreshes at once. A detached one only gets markNeedRefresh,
        // since refreshData is called only on added fragments.
        if (null != homeHallFragment) {
            if (homeHallFragment!!.isAdded) {
                homeHallFragment!!.refreshData(true)
            } else {
                homeHallFragment!!.markNeedRefresh()
            }
        }
    }

    override fun startLocationUpdates() {
        refreshHomeFragment()
    }

    override val stateView: View
        get() = getCoverView()!!

    override val layoutId: Int
        get() = if (viewPager == null) 0 else viewPager!!.currentItem

    override fun refreshOrderList() {
        // Closing the detail first re-enables detail opening and stops the voice tab before the
        // hall reloads.
        onDetailClosed()
        refreshHomeFragment()
    }

    override fun onOrderLoaded(model: OrderModel, reSetMapZoom: Boolean) {
        // Only applies on the second page or the quick page. Source -1 is set on the model before
        // the order's page opens.
        if (viewPager!!.currentItem == 1 || viewPager!!.currentItem == getSecondTabIndex()) {
            // Example: with the quick switch 1, page 2 also passes, while with it off
            // getSecondTabIndex is -1 and only page 1 does. Dialogs are dismissed and detail
            // opening is disabled before the detail opens.
            model.setOrderSource(-1)
            onOrderStarted()
            mainApp?.setDetailEnabled(false)
            AppUtil.getBaseApplication(this).speakOrderUtils.openOrderDetail(model, reSetMapZoom)
        }
    }

    override fun onOrderFinished() {
        if (null != thirdFragment) {
            // Reloads the order page data whether or not its view is created.
            thirdFragment!!.initData()
        }
    }

    override fun onOrderCanceled() {
        // Loads the theme: the current item's skin model is tried first, and the system config
        // skin is the fallback when that path is empty.
        val sThemeId = getUuApplication().orderCache.currentItemRules.skinModelList
        var strImg = HomeImageResolver.getSkinPath(sThemeId)
        if (TextUtils.isEmpty(strImg)) {
            strImg = HomeImageResolver.getSkinPath(getUuApplication().baseSystemConfig.getSkinModel())
        }
        if (!TextUtils.isEmpty(strImg)) {
            // A theme that is already downloaded is applied at once. Otherwise only a download
            // starts and nothing changes on screen now.
            if (ThemeService.isThemeDownloaded(this, strImg)) {
                currentOrderInfo = HomeImageResolver(this, strImg)
                // Saves the slide background and releases the slide view before the title bar and
                // hall fragment are re-themed.
                UserLocalConfigAccessor.setSlideTopBackground(currentOrderInfo!!.getSlideTopBgPath())
                slideUserInfoView?.release()
                applyThemeAndRefresh(currentOrderInfo!!)
            } else {
                ThemeService.startDownload(this, strImg)
            }
        } else {
            // With no skin path from either source, the slide top background is cleared.
            UserLocalConfigAccessor.setSlideTopBackground("")
        }
    }

    /**
     * 订单状态改变
     */
    override fun onOrderStatusChanged(strOrderID: String) {
        if (null != secondFragment && secondFragment!!.isAdded) {
            // Removes the order only from an attached second-page list. onOrderIdReceived does the
            // same for the quick page.
            secondFragment!!.removeOrder(strOrderID)
        }
    }

    /**
     * 获取到OrderID
     */
    override fun onOrderIdReceived(strOrderID: String) {
        if (null != quickFragment && quickFragment!!.isAdded) {
            quickFragment!!.removeOrder(strOrderID)
        }
    }

    /**
     * 应用主题及更新
     *
     * @param info 主题
     */
    private fun applyThemeAndRefresh(info: HomeImageResolver) {
        updateTitleBarTheme(info)
        if (null != homeHallFragment) {
            if (homeHallFragment!!.isAdded) {
                // The title bar is always re-themed, but only an attached hall fragment gets
                // onThemeChanged.
                homeHallFragment!!.onThemeChanged()
            }
        }
    }

    /**
     * 更新标题
     *
     * @param info 主题
     */
    private fun updateTitleBarTheme(info: HomeImageResolver) {
        titleBarView?.bindTitle(info)
    }

    override fun onOrderStarted() {
        // Starting an order closes the result, ad, hall and login prompt dialogs through
        // dismissAllDialogs.
        dismissAllDialogs()
    }

    override fun onTipShown(strOrderID: String) {
        // Jumps to the order tab without animation, closes the detail, then removes the order from
        // the second and quick lists that have views.
        setCurrentItem(getOrderTabIndex())
        onDetailClosed()
        if (null != secondFragment && secondFragment!!.viewCreated) {
            secondFragment!!.removeOrder(strOrderID)
        }
        if (null != quickFragment && quickFragment!!.viewCreated) {
            quickFragment!!.removeOrder(strOrderID)
        }
    }

    override fun onOrderTypeChanged(nPagerIndex: Int) {
        // Tapping the current page refreshes it. Tapping another page hides the current fragment
        // and animates to the target. Example: page 1 while on 1 calls onHomeRefresh on
        // fragments[1], and page 3 while on 0 calls onHomeHide on fragments[0], then scrolls to 3.
        if (viewPager == null) return
        if (nPagerIndex == viewPager!!.currentItem) { // 刷新当前页
            // Debouncing applies only to repeated refreshes of the same page. Page switches are
            // never skipped.
            if (ClickDebouncer.isFastClick()) return
            try {
                // Adapter list positions equal pager positions because the adapter is built from
                // the same ordered list. An out-of-range index throws and is caught below.
                val fragment = pagerAdapter?.let { it1 -> it1.fragments.let { it2 -> it2[nPagerIndex] } }
                fragment?.onHomeRefresh()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                val fragment = pagerAdapter?.let { it1 -> it1.fragments.let { it2 -> it2[viewPager!!.currentItem] } }
                fragment?.onHomeHide()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // The switch comes after onHomeHide, so the old page hides before the new one is
            // selected.
            viewPager!!.setCurrentItem(nPagerIndex, true)
        }
    }

    /**
     * 弹出上线确认提示
     */
    override fun onMessageReceived(content: String?) {
        // The confirmation dialog is built once and reused. dismissDriverDialog clears it, so only
        // the next call after that rebuilds it.
        if (null == driverDialog) {
            val builder = DialogBuilder<String>(this)
            driverDialog = builder
            val process = builder.getDialogProcess()
            process?.setButtonType(1)
            val dialogEntity = DialogBean()
            dialogEntity.setTitle("请确认上线")
            dialogEntity.setSubTitle("请确认已做好接单准备，上线后可以接单")
            dialogEntity.setCancelText("取消")
            dialogEntity.setSureText("确认上线")
            process?.update(dialogEntity)
            // Clicks go to onDriverDialogAction, which decides by button type.
            process?.setClickListener { dialogProcess, nButtonType, text -> onDriverDialogAction(dialogProcess, nButtonType, text) }
        }
        driverDialog?.show()
    }

    override fun onMainDataLoaded(model: MainModel?, orderModel: OrderModel?, judgeTip: String,
                                  needConfirm: Boolean, isStart: Boolean, isWait: Boolean, distance: String) {
        // Created lazily and reused. Every call replaces its content before showing it, and
        // onDestroy dismisses and clears it.
        if (null == orderResultDialog) {
            orderResultDialog = SmartResultDialog(this)
        }
        orderResultDialog!!.updateResult(judgeTip, needConfirm, model, orderModel, isStart, isWait, distance)
        orderResultDialog!!.show()
    }

    fun refreshWorkProcess() {
        // Does nothing until initFragments has created workProcess.
        workProcess?.startTask()
    }

    override fun onListRefreshed() {
        // Returns to page 0, then tells the hall to show only if its view exists.
        setCurrentItem(0)
        if (null != homeHallFragment && homeHallFragment!!.viewCreated) {
            homeHallFragment?.onShowHall()
        }
    }

    override fun onRefreshPosition() {
        homeHallFragment?.refreshPosition(false)
    }

    override fun onStatusUpdated(op: Int) {
        if (null != homeHallFragment && homeHallFragment!!.isAdded) {
            // Op 0 starts work and op 1 stops it. Any other value only updates the hall fragment,
            // and nothing happens while the hall fragment is detached.
            if (op == 0) {
                getUuApplication().getAppFunction().onWorkStarted()
            } else if (op == 1) {
                getUuApplication().getAppFunction().onWorkStopped()
            }
            homeHallFragment!!.onStatusUpdated()
        }
    }

    override fun onPageVisible() {
        if (homeHallFragment != null && homeHallFragment!!.viewCreated) {
            homeHallFragment!!.onPageVisible()
        }
    }

    override fun onLocationSwitched(isOpened: Boolean) {
        // Passes the current page index, taken from layoutId, along with the switch state.
        titleBarView?.setVoiceTabState(layoutId, isOpened)
    }

    override fun onRequestResult(startWorkStateReq: WorkStateSetRequest) {
        // Used by requestStartWork. It is ignored while workProcess is still null.
        workProcess?.startSession(startWorkStateReq)
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun setStatusBarColor() {
        AppUtils.setStatusBarStyle(this, true)
    }

    override fun onLoadingShown() {
        if (null != workProcess) {
            // Called from initFragments right after workProcess is created, so the null check
            // guards calls made before that.
            workProcess!!.startBinding()
        }
    }

    // 初始Type
    private var initType = 0

    // 最外层View遮盖View
    private var coverView: View? = null

    // TabHost
    private var titleBarView: HallTitleBarView? = null

    // ViewPager
    private var viewPager: FViewPager? = null

    // ViewPagerAdapter
    private var pagerAdapter: MainFragmentPagerAdapter? = null

    // 首页(大厅)Fragment
    private var homeHallFragment: FragmentHomeHallBase? = null

    /**
     * Pager page 1. It is restored from the fragment manager or created in initFragments.
     */
    private var secondFragment: FragmentSecond? = null

    /**
     * Created and paged only when the quick switch is 1. Otherwise it stays null, and every caller
     * checks for that.
     */
    private var quickFragment: FragmentQuick? = null

    // 订单Fragment
    private var thirdFragment: FragmentThird? = null

    // UUApp
    private var mainApp: UuApplication? = null

    // 提示弹框
    private var promptDialog: CommonDialogBuilder<*>? = null

    /**
     * Exists only when guideSwitch is 1 (see startDispatchHelper).
     */
    private var dispatchHelper: LocationSwitchManager? = null

    /**
     * Null until initFragments, so every caller uses a safe call or a null check.
     */
    private var workProcess: ProcessRequestManager? = null

    // 上线确认弹框
    private var driverDialog: DialogBuilder<String>? = null

    // 订单提示弹框
    private var orderResultDialog: SmartResultDialog? = null

    // 广播接受器
    private var pushReceiver: PushOrderBroadcastReceiver? = null

    // 推送状态布局
    private var pushStateLayout: View? = null

    // 推送状态文字
    private var pushStateText: TextView? = null

    /**
     * Started at the end of onCreate and stopped and cleared by stopPushProcess in onDestroy.
     */
    private var hallProcess: DispatchStateManager? = null

    private var dispatchFlowView: DispatchFlowView? = null

    // 侧滑抽屉布局
    private var drawerLayout: DrawerLayout? = null

    // 侧滑菜单页
    private var slideUserInfoView: SlideUserInfoMainView? = null

    /**
     * Set only by showLoginJumpPrompt, which runs when no prompt is already showing.
     */
    private var loginJumpHelper: PromptDialogManager? = null

    private var homeOtherHelper: PersonalizedVoiceController? = null

    // 广告弹框
    private var messageDialog: AdBarDialog? = null

    // 主题资源
    override var currentOrderInfo: HomeImageResolver? = null
        /**
         * Only onOrderCanceled writes it, when a downloaded theme is applied.
         */
        private set

    /**
     * Its height is part of the cover height. hidePushStateAndRefresh hides it.
     */
    private var tsTextView: View? = null

    /**
     * 创建程序，显示的内容
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because getUuApplication force-unwraps mainApp and later steps call it.
        mainApp = AppUtils.getUuApplication(this)
        val privateName: String = AppUtils.getDeviceBrand()
        // Both branches add the lock-screen flags on non-360 brands and turn the screen on. Only
        // the keep-screen-on setting of 1 also adds FLAG_KEEP_SCREEN_ON.
        if (UserLocalConfigAccessor.getKeepScreenOn() == 1) { // 非360设备才在锁屏上显示
            if (!privateName.contains("360")) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) // 保持屏幕常亮
        } else {
            if (!privateName.contains("360")) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        setContentView(R.layout.mainvoice_activity)
        titleBarView = findViewById(R.id.main_hall_title_bar_view)
        // Title bar actions: 1 opens the second page, 2 opens the help URL stored in preferences,
        // and 3 starts the code scanner. Other values do nothing.
        titleBarView?.clickFunction = { value: Int ->
            if (value == 1) {
                AnalyticsHelper.trackEvent(this@MainVoiceActivity, 7, 22)
                val intent = IntentRouter.createFreightMainSecondPage(this@MainVoiceActivity)
                ActivityLauncher.startContextActivity(this@MainVoiceActivity, intent)
            } else if (value == 2) {
                AnalyticsHelper.trackEvent(this@MainVoiceActivity, 7, 23)
                val helpUrl = SharedPrefsHelper.readString(this@MainVoiceActivity, "4")
                val webIntent = WebPageLauncher.openUrl(this@MainVoiceActivity, helpUrl)
                ActivityLauncher.startContextActivity(this@MainVoiceActivity, webIntent)
            } else if (value == 3) {
                val slideIntent = IntentRouter.createQrCodeScan(this@MainVoiceActivity, 0)
                // The scanner uses request code 6, which onActivityResult sends to
                // handleScanResult.
                ActivityLauncher.startActivityForResult(this@MainVoiceActivity, slideIntent, 6)
            }
        }
        tsTextView = findViewById(R.id.ts_text)
        pushStateLayout = findViewById(R.id.push_state_layout)
        pushStateLayout?.setOnClickListener { v: View -> onPushStateClick(v) }
        pushStateText = findViewById(R.id.tv_push_state)
        // The cast throws if the layout's view is not an FViewPager.
        viewPager = findViewById<View>(R.id.main_viewPager) as FViewPager
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // Page 0 refreshes app orders, 1 refreshes the second list and 2 refreshes the quick
            // list. With the quick switch off, index 2 is the order page and quickFragment is
            // null, so nothing runs.
            override fun onPageSelected(index: Int) {
                val titleBar = titleBarView
                titleBar!!.setTabBarItem(index)
                if (index == 0) {
                    mainApp!!.refreshOrders()
                } else if (index == 1) {
                    if (secondFragment != null) {
                        secondFragment!!.startRefresh()
                    }
                } else if (index == 2) {
                    if (quickFragment != null) {
                        quickFragment!!.refreshOnResume()
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })
        coverView = findViewById(R.id.view_top_cover)
        dispatchFlowView = findViewById(R.id.dispatch_flow_view)
        // Posting defers the cover height until the strip has been laid out.
        scheduleCoverLayout()
        drawerLayout = findViewById(R.id.draw)
        drawerLayout!!.addDrawerListener(MainVoiceDrawerListener(this))
        slideUserInfoView = findViewById(R.id.slide)
        slideUserInfoView!!.bindActivity(this)
        // Must follow the view lookups, because initFragments uses the pager id for restore tags
        // and sets the adapter.
        initFragments(savedInstanceState)
        // Runs after the adapter is attached, so setCurrentItem has pages to select.
        handleIntentExtras(intent)
        openPermissionPage()
        // type returns initType, which is read from the Type extra only on a fresh launch.
        if (type == 1) { // 重新上线
            requestStartWork()
        }
        // Called here to load the theme at startup, not because an order was cancelled.
        onOrderCanceled() // 初始主题数据
        AppUtils.requestLocationPermission(getUuApplication())
        // Does nothing on a fresh launch. It only checks when state is being restored.
        checkSessionTimeout(savedInstanceState)
        mainApp!!.startSmartAssign()
        // The push dispatch process starts last, once fragments and theme are in place.
        startPushProcess()
    }

    /**
     * 请求重新上线
     */
    private fun requestStartWork() {
        // Skipped while already working, so a relaunch with Type 1 sends no second request.
        if (!AppUtils.isWorking(getUuApplication())) {
            onRequestResult(WorkStateSetRequest(0, 1))
        }
    }

    override fun onDestroy() {
        // Teardown clears each helper, receiver and dialog, and super.onDestroy runs last.
        dismissDriverDialog()
        slideUserInfoView?.refresh()
        dispatchHelper?.stop()
        loginJumpHelper?.closeDialog()
        messageDialog?.dismiss()
        messageDialog?.releaseAd()
        messageDialog = null
        pushReceiver?.unregister()
        pushReceiver = null
        if (orderResultDialog != null) {
            if (orderResultDialog!!.isShowing) {
                orderResultDialog!!.dismiss()
            }
            orderResultDialog = null
        }
        if (promptDialog != null) {
            promptDialog!!.dismiss()
            promptDialog = null
        }
        // orderResultDialog and messageDialog are already null here, so this reaches only the hall
        // fragment's dialogs and the login prompt.
        dismissAllDialogs()
        workProcess?.stopAll()
        stopPushProcess()
        if (null != homeOtherHelper) {
            homeOtherHelper!!.dismissDialog()
            homeOtherHelper = null
        }
        super.onDestroy()
    }

    override fun onLoadingHidden() {
        // Runs the resume-time badge update, the ad dialog and the hall data, position and stop
        // hooks in this order.
        onResumeExtra()
        showPushDialog()
        onStopExtra()
        onBackgroundExtra()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is passed directly. getIntent() still returns the launching intent, which
        // initFragments reads for Type.
        handleIntentExtras(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 3 restarts the work task and request 6 is the scan. Canceled results and other
        // codes are left to super.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            refreshWorkProcess()
        } else if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            handleScanResult(data)
        }
    }

    override fun onResume() {
        super.onResume()
        onResumeExtra()
        dispatchHelper?.toggleFlag()
        // The flag is consumed once and reset before the prompt shows, so later resumes do not
        // repeat the recharge message.
        if (WebShareConstants.sharing) {
            WebShareConstants.sharing = false
            if (promptDialog == null) {
                promptDialog = CommonDialogBuilder<Any>(this, 0)
            }
            promptDialog?.withContent("充值成功,快去接单吧！")
            promptDialog?.show()
            refreshWorkProcess()
        }
        onDetailClosed()
        // Orders are refreshed on resume only while the first page is showing.
        if (layoutId == 0) {
            mainApp?.refreshOrders()
        }
    }

    override fun onBackPressed() {
        try {
            // Moves the task to the background instead of finishing, so the activity and its
            // fragments stay alive. Failures are printed and reported.
            this@MainVoiceActivity.moveTaskToBack(true)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportError(getUuApplication(), e)
        }
    }

    /**
     * 获取CoverView
     */
    fun getCoverView(): View? {
        return coverView
    }

    /**
     * 设置mCoverView
     */
    fun setMCoverView(coverView: View?) {
        this.coverView = coverView
    }

    /**
     * 获取订单Fragment
     */
    fun getThirdFragment(): FragmentThird? {
        return thirdFragment
    }

    /**
     * 设置订单Fragment
     */
    fun setThirdFragment(thirdFragment: FragmentThird?) {
        this.thirdFragment = thirdFragment
    }

    /**
     * 获取app
     */
    override fun getUuApplication(): UuApplication {
        // Throws if called before onCreate has assigned mainApp.
        return mainApp!!
    }

    /**
     * 设置app
     */
    fun setUuApplication2(mainApp: UuApplication?) {
        this.mainApp = mainApp
    }

    /**
     * 获取提示弹框
     */
    fun getDialog(): CommonDialogBuilder<*>? {
        return promptDialog
    }

    /**
     * 设置提示弹框
     */
    fun setDialog(dialog: CommonDialogBuilder<*>?) {
        promptDialog = dialog
    }

    // 弹框
    fun getOrderResultDialog(): SmartResultDialog? {
        return orderResultDialog
    }

    // 弹框
    fun setOrderResultDialog(orderResultDialog: SmartResultDialog?) {
        this.orderResultDialog = orderResultDialog
    }

    /**
     * 广播对象
     */
    fun getPushReceiver(): PushOrderBroadcastReceiver? {
        return pushReceiver
    }

    fun setPushReceiver(pushReceiver: PushOrderBroadcastReceiver?) {
        this.pushReceiver = pushReceiver
    }

    /**
     * 隐藏提示文字并刷新推送状态
     */
    fun hidePushStateAndRefresh() {
        if (null != tsTextView) {
            // Hides the tip text, then refreshes the push-state strip through stopLocationUpdates.
            tsTextView!!.visibility = View.GONE
        }
        stopLocationUpdates()
    }

    /**
     * 初始Type
     */
    override val type: Int
        get() = initType

    fun getInitType(): Int {
        return initType
    }

    fun setType(type: Int) {
        this.initType = type
    }

    fun getDispatchHelper(): LocationSwitchManager? {
        return dispatchHelper
    }

    fun setDispatchHelper(dispatchHelper: LocationSwitchManager?) {
        this.dispatchHelper = dispatchHelper
    }

    fun getLoginJumpHelper(): PromptDialogManager? {
        return loginJumpHelper
    }

    fun setLoginJumpHelper(loginJumpHelper: PromptDialogManager?) {
        this.loginJumpHelper = loginJumpHelper
    }

    fun getSecondFragment(): FragmentSecond? {
        return secondFragment
    }

    fun setSecondFragment(secondFragment: FragmentSecond?) {
        this.secondFragment = secondFragment
    }

    fun getQuickFragment(): FragmentQuick? {
        return quickFragment
    }

    fun setQuickFragment(quickfragment: FragmentQuick?) {
        quickFragment = quickfragment
    }

    /**
     * 初始化fragment
     */
    private fun initFragments(savedInstanceState: Bundle?) { // 注册广播
        pushReceiver = PushOrderBroadcastReceiver(this, mainApp!!)
        pushReceiver!!.register()
        mainApp!!.schedulePoll()
        workProcess = ProcessRequestManager(this)
        if (savedInstanceState == null) {
            // On restore, initType stays 0, so the restart path in onCreate does not run.
            initType = intent.getIntExtra("Type", 0)
        }
        if (savedInstanceState != null) { // 恢复已存在的Fragment
            // Checks tags for pager positions 0 to 3 and matches fragments by type, not position,
            // so restore works with or without a quick page. On an exception the loop stops and
            // the remaining fragments are created fresh below.
            var i = 0
            while (i < 4) {
                try {
                    val tag = AppUtils.makeFragmentName(viewPager!!.id, i.toLong())
                    val fragment = supportFragmentManager.findFragmentByTag(tag)
                    if (fragment is FragmentHomeHallBase) {
                        homeHallFragment = fragment
                    } else if (fragment is FragmentSecond) {
                        secondFragment = fragment
                    } else if (fragment is FragmentThird) {
                        thirdFragment = fragment
                    } else if (fragment is FragmentQuick) {
                        quickFragment = fragment
                    }
                    i++
                } catch (exception: Exception) {
                    AnalyticsUtil.reportError(this, exception)
                    exception.printStackTrace()
                    break
                }
            }
        }
        // Only fragments not restored are created, so restored instances keep their state.
        if (homeHallFragment == null) {
            homeHallFragment = FragmentNewHomeHall()
        }
        if (secondFragment == null) {
            secondFragment = FragmentSecond()
        }
        if (thirdFragment == null) {
            thirdFragment = FragmentThird()
        }
        // Insertion order sets the pager indexes that getOrderTabIndex and getSecondTabIndex
        // assume.
        val fragments = ArrayList<FragmentHomeBase>()
        fragments.add(homeHallFragment!!)
        fragments.add(secondFragment!!)
        if (getUuApplication().dataCache.quickServiceOrderSwitch == 1) { // 添加快速页面
            if (quickFragment == null) {
                quickFragment = FragmentQuick()
            }
            fragments.add(quickFragment!!)
        }
        fragments.add(thirdFragment!!)
        pagerAdapter = MainFragmentPagerAdapter(supportFragmentManager, fragments)
        viewPager?.adapter = pagerAdapter
        // The steps after the adapter is set run in order: update check, dispatch helper, work
        // binding, login prompt, push strip, upload job, voice controller.
        handleStartupLink()
        startDispatchHelper()
        onLoadingShown()
        if (!PromptDialogManager.isShowing) {
            showLoginJumpPrompt()
        }
        hidePushStateAndRefresh()
        NormalJobLauncher.startUpload(getUuApplication(), 1)
        startOtherFeatures()
    }

    /**
     * 有待打开的链接时跳转
     */
    private fun handleStartupLink() {
        // A non-empty update URL opens the update dialog page.
        if (!TextUtils.isEmpty(AppServices.getAppUpgradeConfig().updateUrl)) {
            ActivityLauncher.startContextActivity(this, IntentRouter.createCommonUpdateDialog(this, ""))
        }
    }

    /**
     * 处理启动Intent中的参数，onCreate和onNewIntent共用
     */
    private fun handleIntentExtras(intent: Intent?) {
        // A null intent is ignored.
        val intentTemp = intent ?: return
        if (intentTemp.hasExtra("Page")) {
            var nPage = intentTemp.getIntExtra("Page", 0)
            // Page 2 is remapped to the real order tab. With the quick switch 1 a request for 2
            // opens page 3, otherwise it stays 2.
            if (nPage == 2) {
                nPage = getOrderTabIndex()
            }
            titleBarView?.setTabBarItem(nPage)
            setCurrentItem(nPage)
        }
        if (intentTemp.hasExtra("PermissionErrorPage")) { // 权限错误
            // Defaults to 1 and is not remapped.
            val nPage = intentTemp.getIntExtra("PermissionErrorPage", 1)
            titleBarView?.setTabBarItem(nPage)
            setCurrentItem(nPage)
        }
        if (intentTemp.hasExtra("ClickRecommend")) {
            val boolValue = intentTemp.getBooleanExtra("ClickRecommend", false)
            val mOrderID = intentTemp.getStringExtra("OrderID")
            val mSubOrderIDs = intentTemp.getStringExtra("SubOrderIds")
            val serviceType = intentTemp.getIntExtra("ServiceType", -1)
            // Confirms the recommended order only when ClickRecommend is true. Missing ids are
            // passed as null and the service type defaults to -1.
            if (boolValue && getUuApplication() != null) {
                val serviceManager = getUuApplication().getAppFunction()
                serviceManager?.confirmOrder(mOrderID, mSubOrderIDs, serviceType)
            }
        }
        if (intentTemp.hasExtra("RefreshUserInfo")) {
            onConfirmClicked()
        }
        // 根据Intent 打开侧滑页
        if (intentTemp.hasExtra("Slide")) {
            drawerLayout?.openDrawer(GravityCompat.START)
        }
    }

    /**
     * 处理扫码结果
     */
    private fun handleScanResult(data: Intent?) {
        // Missing data gives an empty code URL. When buildRouteIntent returns null, nothing opens.
        var source = 0
        val codeUrl: String?
        if (data != null) {
            source = data.getIntExtra("source", 0)
            data.getIntExtra("type", 0)
            codeUrl = data.getStringExtra("codeUrl")
        } else {
            codeUrl = ""
        }
        val intent = AppUtils.buildRouteIntent(this, codeUrl)
        if (intent != null) {
            // Source 3 starts from the hall fragment with request 31, only while it is attached.
            // Every other source starts from the activity.
            if (source == 3) {
                if (homeHallFragment != null && homeHallFragment!!.isAdded) {
                    ActivityLauncher.startFragmentActivityForResult(homeHallFragment, intent, 31)
                }
            } else {
                ActivityLauncher.startContextActivity(this, intent)
            }
        }
    }

    /**
     * 处理fragment Tab切换
     */
    private fun setCurrentItem(nType: Int) {
        // Switches without animation. This is used for programmatic jumps.
        viewPager?.setCurrentItem(nType, false)
    }

    private fun startDispatchHelper() {
        // The dispatch helper exists only when the guide switch is 1. Otherwise it stays null
        // and its resume and release calls do nothing.
        if (getUuApplication().systemConfig.guideSwitch == 1) {
            dispatchHelper = LocationSwitchManager(this)
            dispatchHelper!!.start()
        }
    }

    private fun showLoginJumpPrompt() {
        // The prompt list comes from the cache selected by the user's level.
        val userInfo = getUuApplication().getCacheByIndex(BaseUserInfoAccessor.getUserLevel()).getLoginJumpPromptList()
        loginJumpHelper = PromptDialogManager(this, userInfo)
        loginJumpHelper!!.showCurrent()
    }

    private fun startOtherFeatures() {
        // Created once and reused. onDestroy dismisses and clears it.
        if (homeOtherHelper == null) {
            homeOtherHelper = PersonalizedVoiceController(this)
        }
        homeOtherHelper?.show()
    }

    /**
     * 进程恢复时若超过配置时间则通知处理
     */
    private fun checkSessionTimeout(savedInstanceState: Bundle?) {
        // Continues only when state is being restored and timeoutCheckState is 1.
        if (savedInstanceState == null) {
            return
        }
        if (getUuApplication().systemConfig.timeoutCheckState != 1) {
            return
        }
        val nTimeout = getUuApplication().locationCache.lastRefreshTime
        val serverTime = getUuApplication().systemConfig.timeoutInterval
        // abs counts a stored value above the current clock as elapsed time too, since
        // elapsedRealtime restarts at boot. Example: stored 1,000,000 ms, now 1,400,000 ms,
        // interval 300,000 ms gives 400,000 > 300,000, so the location service is refreshed.
        if (Math.abs(nTimeout - SystemClock.elapsedRealtime()) > serverTime) {
            getUuApplication().getAppFunction().refresh()
        }
    }

    fun onDrawerOpened(drawerView: View) {
        // Acts only when the opened drawer is the slide user info view.
        if (drawerView == slideUserInfoView) {
            slideUserInfoView?.onStop()
        }
    }

    override fun onResumeExtra() {
        // The unread badge is the activity-center count plus the message count for type 0.
        val count = AppServices.getCustomUserInfo().getActivityCenterNum() + AppServices.getCustomUserInfo().getMsgNum(0)
        // Example: 2 activity-center items and 3 messages show a badge of 5.
        titleBarView?.setUnReadNum(count)
    }

    override fun onPauseExtra() {
        if (homeHallFragment != null) {
            // Forwarded even when the fragment's view is not created.
            homeHallFragment!!.onParentPause()
        }
    }

    override fun onStopExtra() {
        // Only a fragment with a created view reloads data, re-reads its position without a zoom
        // reset, and runs its stop hook.
        if (homeHallFragment != null && homeHallFragment!!.viewCreated) {
            homeHallFragment!!.onDataReady()
            homeHallFragment!!.refreshPosition(false)
            homeHallFragment!!.onStopExtra()
        }
    }

    private fun startPushProcess() {
        // A new manager is built on every call. stopPushProcess stops and clears it.
        hallProcess = DispatchStateManager(this)
        hallProcess!!.start()
    }

    private fun stopPushProcess() {
        if (null != hallProcess) {
            hallProcess!!.stop()
            hallProcess = null
        }
    }

    override fun onDataReady() {
        homeHallFragment?.onDataReady()
    }

    /**
     * 布局完成后设置遮盖View的高度
     */
    private fun scheduleCoverLayout() {
        // Runs after the strip's next layout pass, when the measured heights are valid.
        pushStateLayout?.post { layoutCoverView() }
    }

    /**
     * 关闭各个弹框
     */
    private fun dismissAllDialogs() {
        // Each dialog is dismissed only if it exists and is showing.
        if (orderResultDialog != null && orderResultDialog!!.isShowing) {
            orderResultDialog!!.dismiss()
        }
        if (messageDialog != null && messageDialog!!.isShowing) {
            messageDialog!!.dismiss()
        }
        if (homeHallFragment != null) {
            homeHallFragment!!.dismissDialogs()
        }
        if (loginJumpHelper != null) {
            loginJumpHelper!!.dismissDialog()
        }
    }

    /**
     * 关闭上线确认弹框
     */
    private fun dismissDriverDialog() {
        if (driverDialog != null) {
            driverDialog!!.dismiss()
            driverDialog = null
        }
    }

    /**
     * 显示广告弹框
     */
    private fun showPushDialog() {
        // Nothing shows when the list is empty. An existing dialog is reused and rebound with the
        // new ads, and it is not shown while the activity is finishing.
        val advList = AppServices.getAdvertList(1)
        if (advList.isNotEmpty()) {
            if (messageDialog == null) {
                messageDialog = AdBarDialog(this)
            }
            messageDialog!!.bindAds(advList)
            if (!isFinishing) {
                messageDialog!!.show()
            }
        }
    }

}
