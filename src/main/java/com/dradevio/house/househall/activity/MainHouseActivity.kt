/*
 * Hosts a three-page pager whose pages are the hall fragment, the second fragment and the third
 * fragment, along with a title bar, a push-state bar and a top cover view. It answers the parent
 * activity's callbacks by passing each event on to whichever fragment or dialog it concerns.
 * onCreate fixes the order of setup: it stores the application, sets window flags, inflates the
 * layout, finds the views, builds or restores the fragments, reads the launch intent and then
 * applies a theme. The fragment, dialog and helper fields are shared by all callbacks, are often
 * null, and are checked before use; onDestroy tears them down before calling super.
 */
package com.dradevio.house.househall.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.lib.util.AppUtil
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.OrderNavWorker
import com.milanix.beltanex.worker.bean.HomeImageResolver
import com.milanix.beltanex.worker.bean.SkinInfo
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.model.MainModel
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.WorkStateSetRequest
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.dialog.CommonDialogBuilder
import com.dradevio.homebase.adapter.MainFragmentPagerAdapter
import com.dradevio.homebase.dialog.SmartResultDialog
import com.dradevio.homebase.fragment.FragmentHomeBase
import com.dradevio.homebase.fragment.FragmentSecond
import com.dradevio.homebase.fragment.FragmentThird
import com.dradevio.homebase.process.ProcessRequestManager
import com.dradevio.homebase.util.LocationSwitchManager
import com.dradevio.homebase.util.PromptDialogManager
import com.dradevio.homebase.view.AdBarDialog
import com.dradevio.homebase.view.HallTitleBarView
import com.dradevio.house.househall.R
import com.dradevio.house.househall.fragment.FragmentHouseHall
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
import finals.view.FViewPager
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/houseHall/main_house")
class MainHouseActivity : MainActivityParentActivity() {

    /**
     * Created the first time showOrderListDialog finds adverts, then reused; onDestroy dismisses
     * it, releases its ad and clears it.
     */
    private var orderListDialog: AdBarDialog? = null
    /**
     * Set only by onOrderCanceled when the chosen skin is already downloaded, and returned through
     * currentOrderInfo.
     */
    private var themeInfo: HomeImageResolver? = null
    private var tsText: View? = null
    private var pushStateLayout: View? = null
    private var viewPager: FViewPager? = null

    /**
     * Created in watchLocationService, so it stays null until initFragments runs, which is why its
     * callers use safe calls.
     */
    private var workProcess: ProcessRequestManager? = null
    private var titleBarView: HallTitleBarView? = null
    var application2: UuApplication? = null
    var mCoverView: View? = null
    /**
     * Read from the "Type" extra only on a fresh start; on recreation from saved state it keeps 0,
     * so startWorkIfNeeded is not reached again.
     */
    var hallType = 0
    private var pagerAdapter: MainFragmentPagerAdapter? = null
    /**
     * These three fields are either recovered from the fragment manager after a restore or newly
     * created in initFragments, and they become pages 0, 1 and 2.
     */
    var houseHallFragment: FragmentHouseHall? = null
    var secondFragment: FragmentSecond? = null
    var thirdFragment: FragmentThird? = null
    var orderDialog: SmartResultDialog? = null
    var promptDialog: CommonDialogBuilder<*>? = null
    var loginJumpHelper: PromptDialogManager? = null
    var guideHelper: LocationSwitchManager? = null
    var pushReceiver: PushOrderBroadcastReceiver? = null
    private var pushStateText: TextView? = null

    /**
     * 返回当前时间处于有效期内的皮肤地址，否则返回空串
     */
    private fun pickActiveText(d: SkinInfo?): String? {
        var s: String? = ""
        if (d != null) {
            val l = System.currentTimeMillis() / 1000
            if (l >= d.startTime && l <= d.endTime) {
                s = d.skinUrl
            }
        }
        return s
    }

    /**
     * Throws if read before initViews has assigned mCoverView.
     */
    override val stateView: View
        get() = mCoverView!!

    /**
     * Returns the pager's current page index, or 0 when there is no pager; onResume refreshes
     * orders when this is 0.
     */
    override val layoutId: Int
        get() = if (viewPager == null) 0 else viewPager!!.currentItem

    override val currentOrderInfo: HomeImageResolver?
        get() = themeInfo

    /**
     * Re-enables detail and stops the voice tab first, then refreshes the hall only while its
     * fragment is attached.
     */
    override fun refreshOrderList() {
        onDetailClosed()
        if (houseHallFragment != null && houseHallFragment!!.isAdded) {
            houseHallFragment!!.onHallRefreshed(true)
        }
    }

    /**
     * The skin from the user price rule wins; the base system config skin is tried only when that
     * gives an empty address. When the chosen skin is downloaded it is applied at once, otherwise
     * only a download starts and nothing changes now. When both give nothing, the current theme is
     * kept.
     */
    override fun onOrderCanceled() {
        // 正常刷新主题
        var s =
            pickActiveText(AppServices.getUserPriceRuleItem().skinModelList)
        if (TextUtils.isEmpty(s)) {
            s = pickActiveText(uuApplication.baseSystemConfig.getSkinModel())
        }
        if (!TextUtils.isEmpty(s)) {
            val themeService = ThemeService
            if (themeService.isThemeDownloaded(this, s)) {
                themeInfo = HomeImageResolver(this, s)
                applyThemeInfo(themeInfo!!)
            } else {
                themeService.startDownload(this, s)
            }
        }
    }

    fun refreshWorkProcess() {
        workProcess?.startTask()
    }

    /**
     * Acts only while page 1 is showing. It disables detail until onDetailClosed turns it back on,
     * and it clears dialogs before the detail opens.
     */
    override fun onOrderLoaded(model: OrderModel, jump: Boolean) {
        if (viewPager!!.currentItem == 1) {
            model.setSortOrder(-1)
            dismissDialogs()
            application2!!.setDetailEnabled(false)
            AppUtil.getBaseApplication(this).speakOrderUtils.openOrderDetail(model, jump)
        }
    }

    override fun onOrderStarted() {
        dismissDialogs()
    }

    override fun onOrderFinished() {
        if (thirdFragment != null) {
            thirdFragment!!.initData()
        }
    }

    override fun onOrderStatusChanged(orderID: String) {
        if (secondFragment != null && secondFragment!!.isAdded) {
            secondFragment!!.removeOrder(orderID)
        }
    }

    override fun onOrderTypeChanged(type: Int) {
        if (viewPager != null) {
            viewPager!!.setCurrentItem(type, true)
        }
    }

    /**
     * One SmartResultDialog is created lazily and refilled on each call, so repeated results
     * update a single dialog.
     */
    override fun onMainDataLoaded(
        m: MainModel?,
        orderModel: OrderModel?,
        result: String,
        loadmoreFlag: Boolean,
        succFlag: Boolean,
        isException: Boolean,
        myDistance: String
    ) {
        if (orderDialog == null) orderDialog = SmartResultDialog(this)
        orderDialog!!.updateResult(
            result, loadmoreFlag, m, orderModel, succFlag,
            isException, myDistance
        )
        orderDialog!!.show()
    }

    /**
     * Switches to the default page without animation, then removes the order from the second page
     * once that page's view exists.
     */
    override fun onTipShown(orderID: String) {
        setCurrentItem(defaultPageIndex)
        onDetailClosed()
        if (secondFragment != null && secondFragment!!.viewCreated) secondFragment!!.removeOrder(
            orderID
        )
    }

    private fun openH5Page() {
        ActivityLauncher.startActivity(
            this, WebPageLauncher.openUrl(
                this,
                SharedPrefsHelper.readString(this, "4")
            )
        )
    }

    /**
     * Always 2, which is the third page.
     */
    private val defaultPageIndex: Int
        get() = 2

    override fun onResumeExtra() {
        // Unread badge is the activity-center count plus the message count for category 0.
        val msgNum: Int = AppServices.getCustomUserInfo().getActivityCenterNum() +
                AppServices.getCustomUserInfo().getMsgNum(0)
        if (titleBarView != null) {
            titleBarView!!.setUnReadNum(msgNum)
        }
    }

    override fun onDataReady() {
        if (houseHallFragment != null) {
            houseHallFragment!!.updateFixedNumAd()
        }
    }

    /**
     * Runs only after the hall fragment's view has been created, because these updates touch its
     * views.
     */
    override fun onStopExtra() {
        if (houseHallFragment != null && houseHallFragment!!.viewCreated) {
            houseHallFragment!!.updateFixedNumAd()
            houseHallFragment!!.updateTopViewState(false)
            houseHallFragment!!.updateActiveNotice()
        }
    }

    /**
     * Only redraws the push-state layout and text through the parent's updateLocationStatusView;
     * hideTsText calls it.
     */
    override fun stopLocationUpdates() {
        updateLocationStatusView(pushStateLayout, pushStateText)
    }

    override fun startLocationUpdates() {
        if (houseHallFragment != null && houseHallFragment!!.isAdded) {
            houseHallFragment!!.onHallRefreshed(true)
        }
    }

    override fun onRefreshPosition() {
        if (houseHallFragment != null) {
            houseHallFragment!!.updateTopViewState(false)
        }
    }

    override val type: Int
        get() = hallType

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun setStatusBarColor() {
        AppUtils.setStatusBarStyle(this, true)
    }

    override fun onCancelClicked() {
        if (thirdFragment != null && thirdFragment!!.viewCreated) {
            thirdFragment!!.updateBottomView()
        }
    }

    override fun onRequestResult(startWorkStateReq: WorkStateSetRequest) {
        workProcess?.startSession(startWorkStateReq)
    }

    override fun onConfirmClicked() {
        if (houseHallFragment != null && houseHallFragment!!.viewCreated) {
            houseHallFragment!!.loadHallData()
        }
    }

    /**
     * isMapReady mirrors the switch. The second page's orders are cleared only when the switch
     * turns on and that page's view exists.
     */
    override fun onSwitchChanged(checked: Boolean) {
        isMapReady = checked
        if (houseHallFragment != null) {
            houseHallFragment!!.refreshHallProcess(checked)
        }
        if (checked && secondFragment != null && secondFragment!!.viewCreated) {
            secondFragment!!.clearOrders()
        }
    }

    override fun onBannerClicked() {
        if (houseHallFragment != null) {
            houseHallFragment!!.updateBottomBarView()
        }
    }

    override fun onDetailOpened() {}

    override fun onDetailClosed() {
        application2?.setDetailEnabled(true)
        titleBarView?.stopVoiceTab()
    }

    override fun onPageChanged(num: Int) {
        titleBarView?.hideVoiceTab(num)
    }

    /**
     * Replays the resume badge update, shows any adverts, refreshes the hall's stop-time views,
     * and then runs the parent's background hook, in that order.
     */
    override fun onLoadingHidden() {
        onResumeExtra()
        showOrderListDialog()
        onStopExtra()
        onBackgroundExtra()
    }

    /**
     * Uses advert list 1 and does nothing when it is empty. The ads are bound even while the
     * activity is finishing, but the dialog is shown only when it is not.
     */
    private fun showOrderListDialog() {
        val adverts = AppServices.getAdvertList(1)
        if (!adverts.isEmpty()) {
            if (orderListDialog === null) {
                orderListDialog = AdBarDialog(this)
            }
            orderListDialog!!.bindAds(adverts)
            if (!isFinishing) {
                orderListDialog!!.show()
            }
        }
    }

    /**
     * Also called directly from initFragments, once workProcess exists.
     */
    override fun onLoadingShown() {
        workProcess?.startBinding()
    }

    /**
     * Type 0 plays the urge tip and type 1 plays the new-order sound; any other type plays
     * nothing. In every case onPostAction still runs, as long as the hall fragment is attached.
     */
    override fun onStatusUpdated(type: Int) {
        if (houseHallFragment != null && houseHallFragment!!.isAdded) {
            if (type == 0) {
                uuApplication.appFunction.playUrgeTip()
            } else if (type == 1) {
                uuApplication.appFunction.playNewOrder()
            }
            houseHallFragment!!.onPostAction()
        }
    }

    /**
     * Needs application2, which onCreate sets before reaching this. The receiver registered here
     * is unregistered in onDestroy.
     */
    private fun watchLocationService() {
        pushReceiver = PushOrderBroadcastReceiver(this, application2!!)
        pushReceiver!!.register()
        application2!!.schedulePoll()
        workProcess = ProcessRequestManager(this)
    }

    /**
     * 初始化 Fragment
     *
     * @param savedInstanceState
     */
    private fun initFragments(savedInstanceState: Bundle?) {
        this.watchLocationService()
        // A fresh start reads the hall type from the intent; a restore skips this and instead
        // recovers the fragments the fragment manager kept.
        if (savedInstanceState === null) {
            hallType = intent.getIntExtra("Type", 0)
        }
        if (savedInstanceState != null) {
            var i = 0
            // Looks up the tag for positions 0 to 3, built from the pager id, and keeps whichever
            // known fragment type it finds, so the adapter reuses those fragments rather than the
            // new ones. An exception stops the scan; it is reported and any later positions are
            // left unscanned.
            while (i < 4) {
                try {
                    val name: String = AppUtils.makeFragmentName(
                        viewPager!!.id, i.toLong()
                    )
                    val fragment: Fragment? = supportFragmentManager
                        .findFragmentByTag(name)
                    if (fragment is FragmentHouseHall) {
                        houseHallFragment = fragment
                    } else if (fragment is FragmentSecond) {
                        secondFragment = fragment
                    } else if (fragment is FragmentThird) {
                        thirdFragment = fragment
                    }
                } catch (e: Exception) {
                    AnalyticsUtil.reportError(this, e)
                    e.printStackTrace()
                    break
                }
                i++
            }
        }
        if (houseHallFragment == null) {
            houseHallFragment = FragmentHouseHall()
        }
        if (secondFragment == null) {
            secondFragment = FragmentSecond()
        }
        if (thirdFragment == null) {
            thirdFragment = FragmentThird()
        }
        // The order added here fixes the page indices that other methods rely on: 0 for the hall
        // in onPageSelected, 1 for the second page in onOrderLoaded, and 2 for the third page as
        // defaultPageIndex.
        val fragmentList: MutableList<FragmentHomeBase> = ArrayList()
        fragmentList.add(houseHallFragment!!)
        fragmentList.add(secondFragment!!)
        fragmentList.add(thirdFragment!!)
        pagerAdapter = MainFragmentPagerAdapter(this.supportFragmentManager, fragmentList)
        viewPager!!.adapter = pagerAdapter
        openLinkIfAvailable()
        this.initGuideHelper()
        onLoadingShown()
        // A login prompt is started only when no PromptDialogManager dialog is already showing.
        if (!PromptDialogManager.isShowing) {
            this.initLoginJumpHelper()
        }
        this.hideTsText()
        NormalJobLauncher.startSourceUpload(uuApplication, 1)
    }

    /**
     * 处理外部跳转进入的信息
     *
     * @param intent
     */
    private fun handleIntent(intent: Intent?) {
        // The page extras move the pager without animation. A "Page" of 2 maps to
        // defaultPageIndex, which is also 2, so it lands on the third page. "PermissionErrorPage"
        // defaults to page 1. Both use titleBarView, which initViews must have found.
        if (intent === null) return
        if (intent.hasExtra("Page")) {
            var pageID: Int = intent.getIntExtra("Page", 0)
            if (pageID == 2) {
                pageID = this.defaultPageIndex
            }
            titleBarView!!.setTabBarItem(pageID)
            setCurrentItem(pageID)
        }
        if (intent.hasExtra("PermissionErrorPage")) {
            val errorPageId: Int = intent.getIntExtra(
                "PermissionErrorPage",
                1
            ) // 权限异常页面固定的页面
            titleBarView!!.setTabBarItem(errorPageId)
            setCurrentItem(errorPageId)
        }
        if (intent.hasExtra("ClickRecommend")) {
            val isClickRecommend = intent.getBooleanExtra("ClickRecommend", false)
            val orderID = intent.getStringExtra("OrderID")
            val SubOtherOrderIds = intent.getStringExtra("SubOrderIds")
            val subOrderMode = intent.getIntExtra("ServiceType", -1)
            // The recommended order is confirmed only when the extra is true and appFunction is
            // present; a missing "ServiceType" is passed as -1.
            if (isClickRecommend && uuApplication != null) {
                val funcImp: OrderNavWorker? = uuApplication.appFunction
                if (funcImp != null) {
                    funcImp.confirmOrder(orderID, SubOtherOrderIds, subOrderMode)
                }
            }
        }
        if (intent.hasExtra("RefreshUserInfo")) {
            onConfirmClicked()
        }
    }

    /**
     * Sends the task to the background rather than finishing, so the activity and its receiver
     * stay alive. A failure is logged and reported.
     */
    override fun onBackPressed() {
        try {
            moveTaskToBack(true)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsUtil.reportPage(
                uuApplication,
                "moveTaskToBack Exception:" + e.message
            )
        }
    }

    private fun startWorkIfNeeded() {
        // Called from onCreate only when hallType is 1, and it starts a session only if
        // the driver is not already working.
        if (!AppUtils.isWorking(uuApplication)) {
            onRequestResult(WorkStateSetRequest(0, 1))
        }
    }

    /**
     * Posted so that the heights are read after layout. For example, a title bar of 120 px, text
     * of 40 px and a push bar of 60 px give the cover a height of 220 px across the full width.
     */
    private fun scheduleCoverLayout() {
        pushStateLayout!!.post(object : Runnable {
            override fun run() {
                val lp =
                    FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        titleBarView!!.height + tsText!!.height + pushStateLayout!!.height
                    )
                mCoverView!!.layoutParams = lp
            }
        })
    }

    private fun onPushStateClick(v: View) {
        pushStateViewClick(pushStateLayout)
    }

    /**
     * 调整title栏展示信息
     *
     * @param theme
     */
    private fun updateTitleBar(theme: HomeImageResolver?) {
        if (titleBarView != null) {
            titleBarView!!.bindTitle(theme)
        }
    }

    /**
     * 初始化views
     */
    private fun initViews() {
        titleBarView = findViewById(R.id.house_hall_title_bar_view)
        if (titleBarView != null) {
            // Code 3 opens the QR scanner with request 6, which onActivityResult sends to
            // handleScanResult. Code 2 tracks an event and opens the stored web page. Code 1
            // tracks an event and opens the second page. Any other code does nothing.
            titleBarView!!.clickFunction = { type: Int ->
                when (type) {
                    3 -> {
                        // 扫码
                        val intent2 =
                            IntentRouter.createQrCodeScan(this, 0)
                        ActivityLauncher.startActivityForResult(this, intent2, 6)
                    }
                    2 -> {
                        AnalyticsHelper.trackEvent(this, 7, 23)
                        openH5Page()
                    }
                    1 -> {
                        AnalyticsHelper.trackEvent(this, 7, 22)
                        val intent =
                            IntentRouter.createFreightMainSecondPage(this)
                        ActivityLauncher.startActivity(this, intent)
                    }
                }
            }
        }
        tsText = findViewById(R.id.ts_text)
        pushStateLayout =
            findViewById(R.id.push_state_layout)
        pushStateLayout?.setOnClickListener(View.OnClickListener { v -> onPushStateClick(v) })
        pushStateText = findViewById(R.id.tv_push_state)
        // The cast throws if the view with this id is not an FViewPager.
        viewPager = findViewById(R.id.main_viewPager) as FViewPager
        viewPager!!.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    if (titleBarView != null) {
                        titleBarView!!.setTabBarItem(position)
                    }
                    // Selecting the first page always asks the application to refresh its orders.
                    if (position == 0) {
                        application2!!.refreshOrders()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        mCoverView = findViewById(R.id.view_top_cover)
        scheduleCoverLayout()
    }

    /**
     * 设置窗口标致
     */
    private fun setWindowFlags() {
        // Both branches turn the screen on and, unless the brand string contains "360", show over
        // the lock screen and dismiss the keyguard. Only when keepScreenOn is 1 is the screen also
        // kept on.
        val mainWindow: Window
        if (AppServices.getUserLocalConfig().keepScreenOn == 1) {
            mainWindow = window
            val brand = DeviceInfo.getBrand()
            if (!brand.contains("360")) {
                mainWindow.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                )
            }
            mainWindow.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            )
        } else {
            mainWindow = window
            val brand = DeviceInfo.getBrand()
            if (!brand.contains("360")) {
                mainWindow.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                )
            }
            mainWindow.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
    }

    /**
     * 处理扫码结果
     *
     * @param data
     */
    private fun handleScanResult(data: Intent?) {
        // With no data, codeUrl stays "" and source stays 0, so whatever buildRouteIntent returns
        // for "" starts as a normal activity.
        var source = 0
        var codeUrl: String? = ""
        if (data != null) {
            source = data.getIntExtra("source", 0)
            data.getIntExtra("type", 0)
            codeUrl = data.getStringExtra("codeUrl")
        }
        val intent = AppUtils.buildRouteIntent(this, codeUrl)
        if (intent != null) {
            // A scan from source 3 is started from the hall fragment with request 31, so its
            // result goes to that fragment. If the fragment is not attached, nothing starts. Other
            // sources start from this activity.
            if (source == 3) {
                if (houseHallFragment != null && houseHallFragment!!.isAdded) {
                    ActivityLauncher.startFragmentActivityForResult(
                        houseHallFragment,
                        intent,
                        31
                    )
                }
            } else {
                ActivityLauncher.startActivity(this, intent)
            }
        }
    }

    /**
     * 初始化引导开关
     */
    private fun initGuideHelper() {
        // The guide runs only when the system config's guideSwitch is 1; onResume toggles it and
        // onDestroy stops it.
        if (uuApplication.systemConfig.guideSwitch == 1) {
            guideHelper = LocationSwitchManager(this)
            guideHelper!!.start()
        }
    }

    private fun initLoginJumpHelper() {
        // The prompt list is taken from the cache entry chosen by the user's level.
        val prompt: String = uuApplication.getCacheByIndex(
            BaseUserInfoAccessor.getUserLevel()
        ).loginJumpPromptList
        loginJumpHelper = PromptDialogManager(this, prompt)
        loginJumpHelper!!.showCurrent()
    }

    /**
     * Unlike onOrderTypeChanged, this switches pages without animation.
     */
    private fun setCurrentItem(position: Int) {
        if (viewPager != null) {
            viewPager!!.setCurrentItem(position, false)
        }
    }

    /**
     * Throws if called before initViews has found the text view; initFragments calls it after
     * initViews.
     */
    fun hideTsText() {
        tsText!!.visibility = View.GONE
        stopLocationUpdates()
    }

    /**
     * initViews must come before initFragments, because initFragments uses the pager and
     * handleIntent uses the title bar. onOrderCanceled runs last here so that a downloaded skin
     * can be applied to the built views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        application2 = AppUtils.getUuApplication(this)
        setWindowFlags()
        setContentView(R.layout.mainhouse_activity)
        initViews()
        initFragments(savedInstanceState)
        handleIntent(intent)
        openPermissionPage()
        if (hallType == 1) {
            startWorkIfNeeded()
        }
        onOrderCanceled()
        AppUtils.requestLocationPermission(uuApplication)
    }

    override fun onDestroy() {
        // Stops helpers, dismisses dialogs, unregisters the push receiver and stops workProcess
        // before super.onDestroy, and clears each field it releases.
        if (guideHelper != null) {
            guideHelper!!.stop()
        }
        if (loginJumpHelper != null) {
            loginJumpHelper!!.closeDialog()
        }
        if (orderListDialog != null) {
            orderListDialog!!.dismiss()
            orderListDialog!!.releaseAd()
        }
        orderListDialog = null
        if (pushReceiver != null) {
            pushReceiver!!.unregister()
        }
        pushReceiver = null
        if (orderDialog != null) {
            if (orderDialog!!.isShowing) {
                orderDialog!!.dismiss()
            }
        }
        orderDialog = null
        if (promptDialog != null) {
            promptDialog!!.dismiss()
        }
        promptDialog = null
        dismissDialogs()
        if (workProcess != null) {
            workProcess!!.stopAll()
        }
        super.onDestroy()
    }

    /**
     * Closes only the dialogs that are showing, reloads the hall's bottom view, and dismisses the
     * login prompt; it is used both when an order opens and in onDestroy.
     */
    private fun dismissDialogs() {
        if (orderDialog != null) {
            if (orderDialog!!.isShowing) {
                orderDialog!!.dismiss()
            }
        }
        if (orderListDialog != null) {
            if (orderListDialog!!.isShowing) {
                orderListDialog!!.dismiss()
            }
        }
        if (thirdFragment != null) {
            houseHallFragment!!.reloadBottomView()
        }
        if (loginJumpHelper != null) {
            loginJumpHelper!!.dismissDialog()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        onResumeExtra()
        if (guideHelper != null) {
            guideHelper!!.toggleFlag()
        }
        // The sharing flag is reset before the prompt is shown, so each time it is set it yields
        // one prompt and one workProcess refresh. The prompt dialog is created once and reused.
        if (WebShareConstants.sharing) {
            WebShareConstants.sharing = false
            if (promptDialog == null) {
                promptDialog = CommonDialogBuilder<Any?>(this, 0)
            }
            promptDialog!!.withContent("充值成功,快去接单吧！")
            promptDialog!!.show()
            refreshWorkProcess()
        }
        onDetailClosed()
        // Refreshes orders only when the first page is showing.
        if (layoutId == 0 && application2 != null) {
            application2!!.refreshOrders()
        }
    }

    private fun openLinkIfAvailable() {
        // An upgrade dialog is started whenever the upgrade config has a non-empty updateUrl; the
        // URL itself is not passed, only "".
        if (!TextUtils.isEmpty(
                AppServices.getAppUpgradeConfig().updateUrl
            )
        ) {
            ActivityLauncher.startActivity(
                this,
                IntentRouter.createCommonUpdateDialog(this, "")
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 3 refreshes workProcess on success and request 6 handles a scan result; other
        // request codes and cancelled results are ignored here.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                refreshWorkProcess()
            }
        } else if (requestCode == 6) {
            if (resultCode == RESULT_OK) {
                handleScanResult(data)
            }
        }
    }

    /**
     * The title bar always receives the theme, but the hall rebinds its data only while its
     * fragment is attached.
     */
    private fun applyThemeInfo(theme: HomeImageResolver) {
        updateTitleBar(theme)
        if (houseHallFragment != null && houseHallFragment!!.isAdded) {
            houseHallFragment!!.bindHallData()
        }
    }
}
