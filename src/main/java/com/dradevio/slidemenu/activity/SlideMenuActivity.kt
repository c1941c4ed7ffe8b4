/*
 * Shows a scrollable profile side menu: a header, a top user section, a medal row, a center value
 * strip with a card ad, and bottom option groups. In onCreate the presenter's callbacks are set
 * first, then views are found, data is requested, the scroll-driven header fade is installed and a
 * broadcast receiver is registered. Results come back through the presenter's listener:
 * onRoleListLoaded sets the header title, and onSuccess turns the profile into center items and
 * hands it to bindData. Pull-to-refresh and the "update_self_info" broadcast both request the data
 * again, and onDestroy releases the presenter and unregisters the receiver.
 */
package com.dradevio.slidemenu.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.profile.InfoItem
import app.profile.ItemGroup
import app.profile.UserProfile
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.asyn.net.NetSlideMenuProcess
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.ObserverScrollView
import com.dradevio.self.R
import com.dradevio.slidemenu.view.SlideCardAd
import com.dradevio.slidemenu.view.SlideCenterValueView
import com.dradevio.slidemenu.view.SlideTopView
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.userbase.UserCenterNavigator
import com.dradevio.userbase.view.SlideAppbar
import com.dradevio.userbase.view.SlideBottomView
import com.dradevio.util.ActivityLauncher
import com.alnodor.ui.DynamicView
import finals.view.FSwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route

@Deprecated("过时")
@Route(
    path = "/slidemenu/slide_menu"
)
/**
 * Implements OnRefreshListener so the refresh layout can call onRefresh directly with this
 * activity.
 */
class SlideMenuActivity : BaseActivity(),
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * 刷新
     */
    private var refreshLayout: FSwipeRefreshLayout? = null
    private var scrollView: ObserverScrollView? = null

    // 头部
    private var appbar: SlideAppbar? = null

    // 用户信息 等级
    private var topView: SlideTopView? = null

    // 中间数值
    private var centerValueView: SlideCenterValueView? = null

    // 卡片广告
    private var cardAd: SlideCardAd? = null

    // 底部选项
    private var bottomView: SlideBottomView? = null

    private var selfInfoLayout: LinearLayout? = null

    private var medalLayout: LinearLayout? = null

    private var medalCountText: TextView? = null

    private var centerLayout: LinearLayout? = null

    // 头部高度
    var titleHeight = 0

    // 监听刷新个人信息的广播
    var receiver: CallbackReceiver? = null

    /**
     * Created on first access, which is the setRoleListListener call in onCreate, so the user
     * level is read once at that point.
     */
    private val presenter: SlideMenuPresenter by lazy {
        SlideMenuPresenter(
            this,
            BaseUserInfoAccessor.getUserLevel()
        )
    }

    // 滚动高度阈值
    var scrollThreshold = 30

    /**
     * 处理广告点击的封装
     */
    private fun handleCardAdClick(adTitle: String?) {
        presenter.saveRoleTitle(adTitle)
    }

    private fun loadData() {
        // On the first load, the first argument is whatever the cache check reports; both refresh
        // paths pass false instead.
        presenter.requestRoleData(
            NetSlideMenuProcess.isCacheValid(),
            true
        )
        // The role list result arrives in onRoleListLoaded, which sets the header title.
        presenter.loadRoleList()
    }

    private fun initScrollBehavior() {
        // Both thresholds go through DensityUtil.toIntPixels, matching how the listener converts
        // each scroll offset.
        titleHeight =
            DensityUtil.toIntPixels(
                this,
                resources.getDimension(R.dimen.title_height_new)
            )
        scrollThreshold =
            DensityUtil.toIntPixels(this, scrollThreshold.toFloat())
        scrollView?.setOnScrollChangedListener(object :
            ObserverScrollView.OnScrollChangedListener {
            override fun onScrolled(
                x: Int, y: Int, oldX: Int, oldY: Int
            ) {
                // y is converted as the thresholds were, so all three share one unit.
                val scroll = DensityUtil.toIntPixels(this@SlideMenuActivity, y.toFloat())
                // 设置头部背景透明度
                if (scroll < titleHeight + scrollThreshold) {
                    // A scroll at or below the threshold keeps the header fully transparent.
                    if (scrollThreshold < scroll) {
                        // Alpha ramps from 0 towards 1 over titleHeight past the threshold; with
                        // threshold 30 and titleHeight 100, scroll=30 gives 0, scroll=80 gives
                        // 0.5, and scroll=130 or more gives 1.
                        val percent =
                            (scroll - scrollThreshold).toFloat() / titleHeight
                        appbar?.setAppbarAlpha(percent)
                    } else {
                        appbar?.setAppbarAlpha(0f)
                    }
                } else {
                    appbar?.setAppbarAlpha(1f)
                }
            }
        })
    }

    /**
     * 底部配置项点击回调
     */
    private fun onBottomItemClick(item: ItemGroup.GroupItem?) {
        // A null item is ignored, so no URL is opened.
        if (null != item) {
            presenter.openUrl(item.title, item.url)
        }
    }

    private fun openProfile(view: View) {
        presenter.openRunnerDetail()
    }

    /**
     * 顶部点击
     */
    private fun onTopItemClick(btnType: Int) {
        presenter.navigate(btnType)
    }

    private fun onCenterItemClick(
        position: Int,
        view: DynamicView<InfoItem>?
    ) {
        presenter.navigateByType(position)
    }

    private fun onAppbarTitleClick(btnType: Int) {
        // Sends the header's current bottom coordinate to the presenter together with the button
        // type.
        presenter.onAppbarClick(btnType, appbar!!.bottom)
    }

    /**
     * 初始化View
     */
    private fun initView() {
        // 用户信息 等级
        topView = findViewById(R.id.slide_top)
        topView?.setOnSlideTopClickCallback(object :
            SlideTopView.SlideTopClickCallback {
            override fun onTagClick(btnType: Int) {
                onTopItemClick(btnType)
            }
        })
        // 个人信息
        selfInfoLayout = findViewById(R.id.slide_self_info)
        selfInfoLayout?.setOnClickListener { view ->
            openProfile(
                view
            )
        }
        medalLayout = findViewById(R.id.ll_medal)
        // The page URL is read from shared preferences under a fixed key, and the intent is
        // started from the application context rather than the activity.
        medalLayout?.setOnClickListener { view ->
            val intent =
                WebPageLauncher.openUrlWithTitle(
                    uuApplication,
                    "我的勋章",
                    SharedPrefsHelper.readString(
                        uuApplication, "31"
                    )
                )
            ActivityLauncher.startContextActivity(uuApplication, intent)
        }
        medalCountText = findViewById(R.id.tv_medal_count)
        // 中间数值
        centerValueView = findViewById(R.id.slide_center_value)
        // 卡片广告
        cardAd = findViewById(R.id.slide_center_ad)
        // 底部选项
        bottomView = findViewById(R.id.slide_bottom)
        // 刷新
        refreshLayout = findViewById(R.id.fsl_self_info)
        // Pull gestures call onRefresh on this activity.
        refreshLayout?.setOnRefreshListener(this)
        // 滚动区域
        scrollView = findViewById(R.id.sv_self_info)
        // 头部
        appbar = findViewById(R.id.slide_appbar)
        // The header starts fully transparent to match an unscrolled view; the scroll listener
        // takes over from there.
        appbar?.setAppbarAlpha(0f)
        appbar?.setOnTitleClickCallback(object :
            SlideAppbar.OnTitleClickCallback {
            override fun onClick(bType: Int) {
                onAppbarTitleClick(bType)
            }
        })
        centerLayout = findViewById(R.id.slide_center)
    }

    private fun hideRefreshing() {
        refreshLayout?.isRefreshing = false
    }

    /**
     * 绑定数据
     */
    private fun bindData(profile: UserProfile?) {
        // 结束刷新
        hideRefreshing()
        // A null profile only stops the spinner and leaves every section as it was.
        if (null != profile) {
            // 用户信息 等级
            topView?.bindData(profile)
            // 勋章
            medalCountText?.text = profile.email + "枚"
            // 中间数值
            val vipInfos = profile.vipInfos
            val isHasData =
                null != vipInfos && vipInfos.size > 0
            // The center section stays visible if either source has content; for example, no VIP
            // items but one ad still shows it.
            if (isHasData || AppServices.getAdvertList(25).size > 0) {
                centerLayout?.visibility = View.VISIBLE
            } else {
                centerLayout?.visibility = View.GONE
            }
            centerValueView?.setValues(profile.vipInfos)
            // Listeners are set again on every bind, so each refresh attaches a fresh callback
            // object.
            centerValueView
                ?.setOnItemClick(object :
                    DynamicView.OnItemClickListener<InfoItem> {
                    override fun onItemClick(
                        position: Int,
                        item: DynamicView<InfoItem>?
                    ) {
                        onCenterItemClick(position, item)
                    }
                })
            // 卡片广告
            cardAd?.bindAds(AppServices.getAdvertList(25))
            cardAd
                ?.setOnClickCallback(object :
                    SlideCardAd.OnAdClickCallback {
                    override fun onAdClick(
                        adTitle: String?
                    ) {
                        // A null ad title becomes an empty string before it reaches the presenter.
                        handleCardAdClick(adTitle ?: "")
                    }
                })
            // 底部选项
            bottomView?.bindBottomItems(
                this,
                profile.styles
            )
            bottomView
                ?.setOnBottomItemClickCallback(object :
                    SlideBottomView.OnBottomItemClickCallback {
                    override fun onItemClick(
                        item: ItemGroup.GroupItem?
                    ) {
                        onBottomItemClick(item)
                    }
                })
        }
    }

    /**
     * 注册接受刷新个人信息广播
     */
    fun registerReceiver() {
        // A new receiver replaces the field on each call; unregisterReceiver only knows about the
        // one currently stored.
        receiver = CallbackReceiver()
        val filter = IntentFilter()
        filter.addAction("update_self_info")
        AppUtils.registerReceiver(this, receiver, filter)
    }

    /**
     * 刷新数据的receiver
     */
    inner class CallbackReceiver : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent
        ) {
            val action = intent.action
            // Any other action is ignored; a matching broadcast requests data with both flags
            // false.
            if (action == "update_self_info") {
                // 重新刷新数据
                presenter.requestRoleData(false, false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_slidemenu)
        presenter.setRoleListListener(object :
            UserCenterNavigator.RoleListListener {
            override fun onRoleListLoaded(roleList: List<RoleType>) {
                appbar?.setTitleStr(
                    presenter
                        .findMatchingRole(roleList.toMutableList())
                )
            }

            // The presenter's item list replaces the profile's vipInfos before binding, so the
            // center view shows exactly what buildItems produced.
            override fun onSuccess(profile: UserProfile?) {
                // 转换为数值列表
                val vipInfos =
                    presenter.buildItems(profile)
                profile!!.vipInfos = vipInfos.toMutableList()
                bindData(profile)
            }

            override fun onComplete() {
                hideRefreshing()
            }
        })
        // initView must run before initScrollBehavior, because the scroll listener is attached to
        // the view found here; if it ran first, the safe call would silently skip the listener.
        initView()
        loadData()
        initScrollBehavior()
        registerReceiver()
    }

    override fun onDestroy() {
        // The presenter is released and the receiver unregistered before the base class finishes
        // destroying the activity.
        presenter.release()
        unregisterReceiver()
        super.onDestroy()
    }

    override fun onRefresh() {
        // The spinner is cleared again either by bindData or by onComplete.
        presenter.requestRoleData(false, true)
    }

    @RequiresApi(api = 21)
    override fun setStatusBarColor() {
        AppUtils.setStatusBarStyle(
            this,
            AppUtils.isDarkMode(this)
        )
    }

    /**
     * 解除注册接受刷新个人信息广播
     */
    fun unregisterReceiver() {
        AppUtils.unregisterReceiver(this, receiver)
    }
}
