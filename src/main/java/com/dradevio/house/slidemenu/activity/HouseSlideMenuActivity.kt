/*
 * Shows a side menu screen of the user's profile, balance, medals and grouped links, with a top
 * bar that fades in as the content scrolls. onCreate inflates the layout, gives the presenter a
 * listener for profile and role-list results, finds and wires the views, starts loading, sets up
 * the scroll fade and registers a broadcast receiver. Profile data comes back through onSuccess
 * into bindData, which fills the top, center and bottom areas. Pull-to-refresh and the
 * "update_self_info" broadcast both re-request the profile. onDestroy releases the presenter and
 * unregisters the receiver.
 */
package com.dradevio.house.slidemenu.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.asyn.net.NetSlideMenuProcess
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.ObserverScrollView
import com.dradevio.house.slidemenu.R
import com.dradevio.house.slidemenu.view.SlideTopView
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.userbase.UserCenterNavigator
import com.dradevio.userbase.view.SlideAppbar
import com.dradevio.userbase.view.SlideBottomView
import com.dradevio.util.ActivityLauncher
import finals.view.FSwipeRefreshLayout
import app.profile.ItemGroup
import app.profile.UserProfile
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * ARouter opens this activity by this path string.
 */
@Route(path = "/houseslidemenu/house_slide_menu")
class HouseSlideMenuActivity : BaseActivity(), SwipeRefreshLayout.OnRefreshListener {
    // UI组件
    private var swipeRefreshLayout: FSwipeRefreshLayout? = null
    private var scrollView: ObserverScrollView? = null
    private var appbar: SlideAppbar? = null
    private var topView: SlideTopView? = null
    private var bottomView: SlideBottomView? = null
    private var selfInfoLayout: LinearLayout? = null
    private var centerLayout: LinearLayout? = null
    private var medalLayout: LinearLayout? = null

    // 文本显示
    private var medalCountText: TextView? = null
    private var balanceText: TextView? = null

    /**
     * Holds the title height in dp, set in initScrollListener; the scroll fade uses it as the
     * length of the fade range.
     */
    var titleHeight = 0

    // 滚动相关参数
    var scrollThreshold = 30

    /**
     * Created in registerReceiver and passed to unregisterReceiver, so both calls use the same
     * instance.
     */
    var receiver: CallbackReceiver? = null

    // presenter延迟初始化
    private val presenter: SlideMenuPresenter by lazy { 
        SlideMenuPresenter(this, BaseUserInfoAccessor.getUserLevel()) 
    }

    /**
     * Only the first load lets the presenter take cached data, when NetSlideMenuProcess reports
     * the cache as valid; refresh and broadcast requests pass false.
     */
    private fun loadData() {
        presenter.requestRoleData(NetSlideMenuProcess.isCacheValid(), true)
        // 再加载角色列表数据
        presenter.loadRoleList()
    }

    private fun initScrollListener() {
        // 初始化滚动监听
        titleHeight = DensityUtil.pxToDp(this, resources.getDimension(R.dimen.title_height_new))
        // The field starts as 30 and is overwritten with its dp value, so this conversion relies
        // on onCreate calling initScrollListener only once.
        scrollThreshold = DensityUtil.pxToDp(this, scrollThreshold.toFloat())
        scrollView?.setOnScrollChangedListener(object : ObserverScrollView.OnScrollChangedListener {
            override fun onScrolled(scrollX: Int, scrollY: Int, oldX: Int, oldY: Int) {
                val scrollDp = DensityUtil.pxToDp(this@HouseSlideMenuActivity, scrollY.toFloat())
                // scrollDp is scrollY in dp, the unit of both thresholds. The appbar fades in
                // linearly from alpha 0 at scrollDp = scrollThreshold to alpha 1 at
                // scrollThreshold + titleHeight. For example, with threshold 10 and titleHeight
                // 50, scrollDp 35 gives (35 - 10) / 50 = 0.5.
                if (scrollDp < titleHeight + scrollThreshold) {
                    if (scrollThreshold < scrollDp) {
                        val alpha: Float = (1.0f * (scrollDp - scrollThreshold)) / titleHeight
                        appbar?.setAppbarAlpha(alpha)
                    } else {
                        appbar?.setAppbarAlpha(0f)
                    }
                } else {
                    appbar?.setAppbarAlpha(1f)
                }
            }
        })
    }

    private fun handleBottomItemClick(item: ItemGroup.GroupItem?) {
        if (item != null) {
            presenter.openUrl(item.title, item.url)
        }
    }

    private fun onSelfInfoClick(view: View) {
        presenter.openRunnerDetail()
    }

    private fun onTopItemClick(tag: Map<String, String>) {
        presenter.handleTopClick(tag)
    }

    private fun handleTitleClick(index: Int) {
        // Only the appbar's title callback calls this, and that callback is set up in initView
        // after appbar is assigned, so the non-null assertion holds when the title is clicked.
        presenter.onAppbarClick(index, appbar!!.bottom)
    }

    private fun initView() {
        topView = findViewById(R.id.slide_top)
        topView?.setOnSlideTopClickCallback { tag -> onTopItemClick(tag) }

        centerLayout = findViewById(R.id.slide_center)

        balanceText = findViewById(R.id.tv_balance)

        selfInfoLayout = findViewById(R.id.slide_self_info)
        selfInfoLayout?.setOnClickListener { view -> onSelfInfoClick(view) }

        medalLayout = findViewById(R.id.ll_medal)
        // Opens a web page titled "我的勋章" at the URL stored in shared preferences under key "31".
        medalLayout?.setOnClickListener { view ->
            val intent: Intent = WebPageLauncher.openUrlWithTitle(
                this,
                "我的勋章",
                SharedPrefsHelper.readString(this, "31")
            )
            ActivityLauncher.startContextActivity(this, intent)
        }

        medalCountText = findViewById(R.id.tv_medal_count)
        bottomView = findViewById(R.id.slide_bottom)
        swipeRefreshLayout = findViewById(R.id.fsl_self_info)
        swipeRefreshLayout?.setOnRefreshListener(this)

        scrollView = findViewById(R.id.sv_self_info)

        appbar = findViewById(R.id.slide_appbar)
        // Starts fully transparent to match a scroll position of zero, before any scroll event
        // arrives.
        appbar?.setAppbarAlpha(0f)
        appbar?.setOnTitleClickCallback(object : SlideAppbar.OnTitleClickCallback {
            override fun onClick(type: Int) {
                handleTitleClick(type)
            }
        })
    }

    private fun stopRefreshing() {
        swipeRefreshLayout?.setRefreshing(false)
    }

    private fun bindData(info: UserProfile?) {
        // Stops the spinner before the null check, so a refresh that returns no profile still
        // ends.
        stopRefreshing()
        if (info == null) {
            return
        }

        topView?.bindData(info)

        // Shows info.email followed by the "枚" unit suffix as the medal count.
        medalCountText?.text = StringBuilder().append(info.email).append("枚").toString()

        val balanceItem = presenter.buildBalanceItem(info)
        // With no balance item, the center layout keeps any earlier click listener and balance
        // text.
        if (balanceItem != null) {
            centerLayout?.setOnClickListener { view -> 
                presenter.navigateByType(balanceItem.id)
            }

            balanceText?.text = balanceItem.value
        }

        // Every bind rebuilds the bottom items from info.styles and sets the click callback again.
        bottomView?.bindBottomItems(this, info.styles)
        bottomView?.setOnBottomItemClickCallback(object : SlideBottomView.OnBottomItemClickCallback {
            override fun onItemClick(item: ItemGroup.GroupItem?) {
                handleBottomItemClick(item)
            }
        })
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    override fun setStatusBarColor() {
        AppUtils.setStatusBarStyle(this, AppUtils.isDarkMode(this))
    }

    fun registerReceiver() {
        receiver = CallbackReceiver()
        val filter = IntentFilter()
        filter.addAction("update_self_info")
        AppUtils.registerReceiver(this, receiver, filter)
    }

    fun unregisterReceiver() {
        AppUtils.unregisterReceiver(this, receiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView looks up views by id.
        setContentView(R.layout.activity_house_slide_menu)
        // 设置角色列表回调
        presenter.setRoleListListener(object : UserCenterNavigator.RoleListListener {
            override fun onSuccess(profile: UserProfile?) {
                bindData(profile)
            }

            override fun onComplete() {
                stopRefreshing()
            }

            override fun onRoleListLoaded(roleList: List<RoleType>) {
                // The role list is copied into a mutable list for the presenter's matcher, and the
                // matched role becomes the appbar title.
                appbar?.setTitleStr(presenter.findMatchingRole(roleList.toMutableList()))
            }
        })
        initView()
        loadData()
        // Runs after initView because it needs scrollView and appbar to be found first.
        initScrollListener()
        registerReceiver()
    }

    override fun onDestroy() {
        presenter.release()
        unregisterReceiver()
        super.onDestroy()
    }

    override fun onRefresh() {
        // A pull-to-refresh request always skips the cache check and passes true as the second
        // flag.
        presenter.requestRoleData(false, true)
    }

    inner class CallbackReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "update_self_info") {
                // Reacts only to "update_self_info" and re-requests data with both flags false,
                // unlike the first load and pull-to-refresh.
                presenter.requestRoleData(false, false)
            }
        }
    }
}
