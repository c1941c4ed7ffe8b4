/*
 * Shows a bottom dialog where the user picks one of three map apps, can switch to in-app
 * navigation, and toggles a no-prompt flag. Construction inflates the layout, reads the saved map
 * type and flag, and highlights the saved choice. selectNav keeps selectedIndex, the persisted
 * type and the highlight in step. onClick persists the no-prompt flag on submit and reports the
 * choice through NavSelectListener before dismissing. navMode decides the behaviour: modes 0 and 2
 * persist each selection at once and ask to navigate, while mode 1 hides the in-app button and
 * saves the type only on submit.
 */
package com.dradevio.nav

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.milanix.beltanex.worker.acom.HallConfig
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.activity.imp.DialogAttachable
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.nav.view.NavSelectView
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UserLocalConfigAccessor

/**
 * 导航选择底部弹窗
 * 支持 百度地图 / 高德地图 / 腾讯地图 / UU自带导航 四种选择
 * 支持 不再提示 持久化标记
 */
class NavSelectDialog @JvmOverloads constructor(
    context: Context?,
    navMode: Int = 0,
    showSelectType: Boolean = false
) : DialogView(context!!), View.OnClickListener {

    /**
     * 导航选择回调
     */
    interface NavSelectListener {
        /** 用户选择了某种地图进行导航（不是UU自带导航） */
        fun onDirectNav()

        /** 用户选择了 UU 自带导航 */
        fun onUuNavSelected()

        /** 设置模式下保存了导航设置 */
        fun onSettingsSaved()
    }

    // UI组件
    private var notTipView: View? = null
    private var closeView: View? = null
    private var notTipText: TextView? = null
    private var uuNavText: TextView? = null
    private var submitText: TextView? = null
    private var selectTypeView: View? = null

    // 导航选项view数组
    private var navViews: Array<NavSelectView?>? = null

    // 不再提示状态
    private var notTipSelected = false

    // 回调监听
    private var listener: NavSelectListener? = null

    // 当前导航模式
    private var navMode = 0

    // 当前选中的导航类型索引
    private var selectedIndex = -1

    // 应用配置
    private lateinit var appConfig: HallConfig

    // 是否显示选择类型
    private var showSelectType = showSelectType

    // 地图名称
    private val mapNames = arrayOf("百度地图", "高德地图", "腾讯地图")

    /**
     * The order matters here. setContentView must come before initViews so that findViewById finds
     * the views. navMode must be set before initViews and loadNavConfig, because both branch on
     * it. mapNames and showSelectType are declared above, so they are already set when initViews
     * reads them.
     */
    init {
        // 绑定对话框
        if (context is DialogAttachable) {
            (context as DialogAttachable).attachDialog(this)
        }
        setContentView(R.layout.dialog_nav_new)
        initWindow()
        this.navMode = navMode
        appConfig = AppServices.getBaseAppConfig()
        initViews()
        // 从持久化配置读取默认导航类型和不再提示状态
        loadNavConfig()
    }

    /**
     * 从持久化存储加载导航配置
     */
    private fun loadNavConfig() {
        val defaultType = AppServices.getUserLocalConfig().navType
        // selectedIndex starts at -1, so this first call passes the early return unless the saved
        // type is also -1. For example, a saved type 1 highlights the second view; in modes 0 and
        // 2 the same value is also written back.
        selectNav(defaultType)
        setNotTipSelected(AppServices.getUserLocalConfig().navIsNotTip)
    }

    /**
     * 初始化UI组件
     */
    private fun initViews() {
        // 导航项点击监听
        val navClickListener = View.OnClickListener { v ->
            navViews?.let { views ->
                selectNav(views.indexOf(v))
            }
        }

        // 初始化三个导航选项view
        val navViewIds = intArrayOf(
            R.id.map_nav_view0,
            R.id.map_nav_view1,
            R.id.map_nav_view2
        )
        // Views are indexed in the same order as mapNames and the mapType values of
        // MapNavigator.launchNavigation. The position of a clicked view is therefore the map type
        // that gets saved; for example, the third view is index 2, Tencent.
        navViews = arrayOfNulls(navViewIds.size)
        for (i in navViewIds.indices) {
            navViews!![i] = findViewById(navViewIds[i])
            navViews!![i]?.setOnClickListener(navClickListener)
            navViews!![i]?.setText(mapNames[i])
        }

        // 选择类型区域
        selectTypeView = findViewById(R.id.select_type)

        // 底部按钮
        notTipView = findViewById(R.id.view_nav_not_tip)
        notTipText = findViewById<View>(R.id.tv_nav_not_tip) as TextView
        uuNavText = findViewById<View>(R.id.tv_nav_uunav) as TextView
        submitText = findViewById<View>(R.id.tv_submit) as TextView
        closeView = findViewById(R.id.view_close)

        // 设置点击监听
        notTipView?.setOnClickListener(this)
        notTipText?.setOnClickListener(this)
        uuNavText?.setOnClickListener(this)
        submitText?.setOnClickListener(this)
        closeView?.setOnClickListener(this)

        // 根据模式显示/隐藏内容
        if (navMode == 1) {
            uuNavText?.visibility = View.GONE
            val titleView: TextView = findViewById(R.id.tv_title)
            titleView.text = "导航设置"
        }

        // The select-type area starts hidden when it was not requested. selectNav keeps it hidden,
        // because its visible branches also check showSelectType.
        if (!showSelectType) {
            selectTypeView?.visibility = View.GONE
        }
    }

    /**
     * 设置不再提示选择状态
     */
    private fun setNotTipSelected(selected: Boolean) {
        notTipSelected = selected
        notTipView?.isSelected = selected
    }

    /**
     * 选择导航类型，更新UI显示
     */
    private fun selectNav(index: Int) {
        // Re-selecting the current index is ignored, so neither the saved type nor the highlight
        // is rewritten.
        if (selectedIndex == index) {
            return
        }
        selectedIndex = index

        // 保存到持久化配置
        if (navMode == 0 || navMode == 2) {
            // In mode 1 the choice is kept only in selectedIndex until submit. In modes 0 and 2
            // every tap persists immediately, even if the dialog is then closed without
            // submitting.
            UserLocalConfigAccessor.setNavType(index)
        }

        // 更新选择类型区域可见性
        when {
            // With showSelectType on, Tencent at index 2 uses INVISIBLE so the area keeps its
            // space and the layout does not shift when switching maps.
            index == 2 && showSelectType -> {
                // 腾讯地图：不显示选择类型
                selectTypeView?.visibility = View.INVISIBLE
            }

            showSelectType -> {
                selectTypeView?.visibility = View.VISIBLE
            }

            else -> {
                selectTypeView?.visibility = View.GONE
            }
        }

        // 更新各导航项选中状态
        for (i in navViews!!.indices) {
            // Every view is updated, so exactly one item is highlighted when selectedIndex is 0 to
            // 2, and none otherwise.
            navViews!![i]!!.setNavSelect(i == selectedIndex)
        }
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_style)
    }

    fun setListener(listener: NavSelectListener?) {
        this.listener = listener
    }

    override fun onClick(v: View) {
        when {
            // Toggling only flips the local flag and the view's selected state. Nothing is
            // persisted until submit.
            v === notTipView || v === notTipText -> {
                setNotTipSelected(!notTipSelected)
            }

            // The in-app choice saves neither the no-prompt flag nor the type. The listener is
            // told before dismiss, so NavLauncher starts navigation before its dismiss callback
            // fires.
            v === uuNavText -> {
                // UU自带导航
                listener?.onUuNavSelected()
                dismiss()
            }

            // Submit always saves the no-prompt flag first. Ticking it and submitting makes later
            // NavLauncher calls skip this dialog.
            v === submitText -> {
                // 保存不再提示标记
                UserLocalConfigAccessor.setNavIsNotTip(notTipSelected)

                when (navMode) {
                    // Modes 0 and 2 already saved the type in selectNav. Only the other modes
                    // write selectedIndex on submit, before reporting the saved settings.
                    0, 2 -> {
                        // 导航模式：通知回调直接导航
                        listener?.onDirectNav()
                        dismiss()
                    }
                    else -> {
                        // 设置模式：保存导航类型
                        UserLocalConfigAccessor.setNavType(selectedIndex)
                        listener?.onSettingsSaved()
                        dismiss()
                    }
                }
            }

            // Closing saves nothing new, but a type already persisted by selectNav in modes 0 and
            // 2 stays saved.
            v === closeView -> {
                dismiss()
            }
        }
    }
}
