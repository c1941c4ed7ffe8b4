/*
 * Runs a slide-in user panel for an Activity. It wires click and refresh listeners on a nullable
 * view binding, hands loading and actions to a SlideTopProcess, and draws whatever that process
 * pushes back through a ProcessCallback. initView must be called first: it creates the process and
 * registers the callback before init starts loading, and it binds the listeners in between. Every
 * view access goes through the nullable binding, so once the binding is null those calls do
 * nothing. onDestroyView pauses the ad banner, releases the process and throws away the role
 * dialog.
 */
package com.dradevio.homeinfo.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.asyn.net.RoleType
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homeinfo.R
import com.dradevio.homeinfo.databinding.SlideUserInfoMainViewBinding
import com.dradevio.homeinfo.dialog.SwitchDialog
import com.dradevio.homeinfo.more.SlideTopCurrentBean
import com.dradevio.homeinfo.more.SlideTopItemBean
import com.dradevio.homeinfo.sub.SlideUPointBean
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.net.driver.MenuListItem
import com.dradevio.net.driver.SidebarItem
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import com.alnodor.ui.ext.DynamicPowerView
import app.profile.UserProfile
import ui.model.ItemDetail

open class SlideMainActivityHelper(
    private val activity: Activity,
    private var binding: SlideUserInfoMainViewBinding?
) {
    /**
     * Created only in initView, so every call that reaches the process through this field does
     * nothing before initView has run.
     */
    private var topProcess: SlideTopProcess? = null

    /**
     * Built on the first role-switch request and then reused; dismissDialog sets it back to null,
     * so the next showDialog builds and wires a new instance.
     */
    private var dialog: SwitchDialog? = null

    /**
     * 页面初始化
     */
    fun initView(savedInstanceState: Bundle?) {
        // The callback is set before init is called, so any result that init produces is already
        // delivered to the listener built by createListener.
        topProcess = SlideTopProcess(activity).apply {
            setCallback(createListener())
        }
        bindListeners()
        topProcess?.init()
    }

    fun onDestroyView() {
        binding?.adView?.pauseAutoPlay()
        topProcess?.release()
        dismissDialog()
    }

    /**
     * 播放进入动画
     */
    fun playEnterAnimation() {
        binding?.root?.setAnimation(
            AnimationUtils.loadAnimation(
                activity,
                R.anim.slide_top_anim_enter
            )
        )
    }

    /**
     * 播放退出动画并关闭当前界面
     */
    fun playExitAnimation() {
        // finish is held back until onAnimationEnd so the exit animation can play. If the binding
        // or its root is null, the animation is never attached and this method does not finish the
        // activity.
        val animation = AnimationUtils.loadAnimation(
            activity,
            R.anim.slide_top_anim_exit
        )
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                activity.finish()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        binding?.root?.run {
            // Clearing first stops any enter animation that is still running before the exit
            // animation is assigned.
            clearAnimation()
            this.animation = animation
        }
    }

    /**
     * 加载顶部背景图
     */
    fun loadAvatar() {
        if (binding == null) {
            return
        }
        // The birthday image wins over any configured background. A background string that is null
        // or empty falls back to a transparent colour instead of an image load.
        if (UserLocalConfigAccessor.isBirthday()) {
            binding?.mainTopBg?.setImageResource(R.drawable.slide_top_happy)
        } else {
            val background = UserLocalConfigAccessor.getSlideTopBackground()
            if (!TextUtils.isEmpty(background)) {
                ImageLoader.with(activity)
                    .load(binding?.mainTopBg, background)
            } else {
                binding?.mainTopBg?.setImageResource(R.color.transparent)
            }
        }
    }

    /**
     * 暂停数据获取
     */
    fun pauseProcess() {
        topProcess?.onTopClick()
    }

    open fun onBackPressed() {
        activity.onBackPressed()
    }

    /**
     * 绑定事件
     */
    fun bindListeners() {
        if (binding == null) {
            return
        }
        binding?.topSwitchView?.run {
            setOnTypeClickListener(this@SlideMainActivityHelper::onTypeSelected)
        }
        binding?.userHeadInfoView?.run {
            setOnHeadClickListener(this@SlideMainActivityHelper::onHeadSelected)
        }
        binding?.selfInfoRefresh?.run {
            setOnRefreshListener(this@SlideMainActivityHelper::onRefresh)
        }
        binding?.uPointView?.run {
            setOnUPointListener(this@SlideMainActivityHelper::onSubItemPower)
        }
        // This one listener instance is shared by topMainView and moreList, so a tap on an item in
        // either view goes to topProcess.openUrl.
        val listener = DynamicPowerView.OnItemClickListener<SlideTopItemBean> { item, view ->
            onMoreItemPower(item, view)
        }
        // Because loading happens here, the top background is reloaded every time the listeners
        // are bound, including from initView.
        this.loadAvatar()
        binding?.topMainView?.run {
            setOnItemClickListener(listener)
        }
        binding?.moreList?.run {
            setOnItemClickListener(listener)
        }
        binding?.kfText?.setOnClickListener(this::onTopClick)
        binding?.adView?.setOnItemClickListener { view, i, itemDetail ->
            openItemIntent(view, i, itemDetail)
        }
    }

    private fun onMoreItemPower(item: SlideTopItemBean?, view: DynamicPowerView<SlideTopItemBean>?) {
        topProcess?.openUrl(item)
    }

    private fun onSubItemPower(item: SlideUPointBean?, view: DynamicPowerView<SlideUPointBean>?) {
        topProcess?.openItem(item)
    }

    private fun onRefresh() {
        topProcess?.onRefreshClick()
    }

    private fun onHeadSelected(headType: Int) {
        // Only the values 0, 1 and 2 lead to a screen; any other head type is ignored without a
        // message.
        when (headType) {
            0 -> {
                // 打开用户信息页
                val intent = IntentRouter.createPersonInfo(activity)
                ActivityLauncher.startActivity(activity, intent)
            }

            1 -> {
                // 打开司机等级页面
                AnalyticsHelper.trackEvent(activity, 21, 138)
                val intent = IntentRouter.createDriverLevel(activity)
                ActivityLauncher.startActivity(activity, intent)
            }

            2 -> {
                // 打开我的勋章
                val intent = WebPageLauncher.openUrlWithTitle(
                    activity,
                    "我的勋章", SharedPrefsHelper.readString(activity, "31")
                )
                ActivityLauncher.startActivity(activity, intent)
            }

            else -> {}
        }
    }

    private fun onTypeSelected(type: Int) {
        when (type) {
            0 -> {
                // 打开选择角色弹窗
                val roles = topProcess?.getRoles()
                // No dialog opens when the process is missing or returns no role list; the list
                // size is not checked here.
                if (roles != null) {
                    showDialog(roles)
                }
            }

            1 -> {
                // 打开设置页
                val intent = IntentRouter.createSetting(activity)
                ActivityLauncher.startActivity(activity, intent)
            }

            else -> {}
        }
    }

    private fun showDialog(roles: List<RoleType>) {
        if (dialog == null) {
            // The selection listener is attached only once, when the dialog is created, and reused
            // instances keep it.
            dialog = SwitchDialog(activity).also {
                it.setListener { role -> onDialogItemSelected(role) }
            }
        }
        // The roles are pushed again on every show, so a reused dialog always displays the list
        // passed in this call.
        dialog?.showRoles(roles)
        dialog?.show()
    }

    private fun dismissDialog() {
        if (dialog != null) {
            dialog?.dismiss()
            dialog = null
        }
    }

    /**
     * 点击了弹层中的角色
     */
    private fun onDialogItemSelected(role: RoleType?) {
        // A null role is ignored; otherwise only its type is passed on to the process.
        role?.run {
            topProcess?.selectRole(this.type)
        }
    }

    private fun createListener(): ProcessCallback {
        return object : ProcessCallback {
            override fun refreshData() {
                // Requests the ad list for slot 63. A non-empty list shows the bottom layout and
                // loads the banner. An empty list hides the layout and pauses auto-play so the
                // hidden banner stops cycling.
                val list = AppServices.getAdvertList(63)
                if (list.isNotEmpty()) {
                    binding?.bottomAdLayout?.visibility = View.VISIBLE
                    binding?.adView?.setAdData(list)
                } else {
                    binding?.bottomAdLayout?.visibility = View.GONE
                    binding?.adView?.pauseAutoPlay()
                }
            }

            override fun showTopInfo(info: UserProfile) {
                binding?.run {
                    userHeadInfoView.setUserInfo(
                        info.nickname,
                        info.avatarUrl,
                        info.birthday,
                        info.background
                    )
                    userHeadInfoView.setAvatar(info.subtitle)
                    userHeadInfoView.setMedalText(info.email)
                    userHeadInfoView.setTopItems(info.giftItems)
                    userHeadInfoView.setBottomItems(info.realNameStyle)
                    vipTipsView.bindData(info.vipInfo)
                    val topItems = info.topItems
                    // Only a non-null empty topItems shows phone, name and occupation. A null
                    // topItems goes to the else branch, and a null list is passed to
                    // setData.
                    if (topItems != null && topItems.isEmpty()) {
                        uPointView.setPointItems(
                            info.phone,
                            info.name,
                            info.occupation
                        )
                    } else {
                        // Each entry becomes a SlideUPointBean with -1 as its third argument; the
                        // name, value and url are copied across from the entry.
                        val list = topItems?.map {
                            SlideUPointBean(
                                it.name,
                                it.value,
                                -1,
                                it.url
                            )
                        }
                        uPointView.setData(list)
                    }
                }
            }

            override fun showRoles(roles: List<RoleType>) {
                // 展示和隐藏选取角色的布局
                binding?.topSwitchView?.setLayoutVisible(roles.size > 1)
                if (roles.size > 1) {
                    binding?.topSwitchView?.setTitleText(
                        topProcess?.findRoleByType(roles)?.title
                    )
                }
            }

            override fun showSideBar(
                groups: List<SidebarItem>?,
                todayGroup: SidebarItem?,
                customer: Int
            ) {
                binding?.run {
                    // A null groups list is passed to setGroups as null, and a null todayGroup
                    // gives null to setInfo instead of an empty group.
                    val list = groups?.map { toMoreGroup(it) }
                    moreList.setGroups(list)
                    topMainView.setInfo(todayGroup?.let { toMoreGroup(it) })
                    // Only a customer value of exactly 1 shows the kfText view; 0 or any other
                    // number hides it.
                    if (customer == 1) {
                        kfText.visibility = View.VISIBLE
                    } else {
                        kfText.visibility = View.GONE
                    }
                }
            }


            override fun hideLoading() {
                // Ends the pull-to-refresh spinner that onRefresh started through the process.
                stopRefresh()
            }
        }
    }

    private fun toMoreGroup(group: SidebarItem): SlideTopCurrentBean {
        val data = toMoreItems(group.menuLists)
        return SlideTopCurrentBean(
            group.menuTitle,
            data
        )
    }

    private fun toMoreItems(itemData: List<MenuListItem?>?): MutableList<SlideTopItemBean>? {
        // A null list returns null. Null entries are not skipped: each one becomes an item with an
        // empty title and id 0, so the output has the same size as the input. For example, [null,
        // item] gives two beans, and the first one has the title "" and the id 0.
        if (itemData == null) return null
        val list = ArrayList<SlideTopItemBean>(itemData.size)
        for (item in itemData) {
            val title = item?.title ?: ""
            val id = item?.id ?: 0
            val icon = item?.icon
            val nightIcon = item?.nightIcon
            val url = item?.turnUrl
            // The first constructor argument is always 0 for items built from menu entries.
            list.add(SlideTopItemBean(0, title, id, icon, nightIcon, url))
        }
        return list
    }

    private fun stopRefresh() {
        binding?.selfInfoRefresh?.isRefreshing = false
    }

    private fun onTopClick(v: View) {
        topProcess?.openInfoPage()
    }

    /**
     * 打开广告
     */
    private fun openItemIntent(view: View?, position: Int, item: ItemDetail) {
        // The ad item's label is used as the route action for building the intent.
        val action = item.label
        val intent = AppUtils.buildRouteIntent(activity, action)
        ActivityLauncher.startActivity(activity, intent)
    }
}
