/*
 * Draws the working-state bottom bar. It holds a start button or try-order button, a listening
 * panel with a stop action, an order-setting entry and a dismissible broadcast-listen hint.
 * refreshState is the main entry: it reads the paused reason and start-work state, picks the
 * visible button group through setBottomBtnState, then reapplies the theme image and the setting
 * entry. Clicks and several public methods forward to a HomeHallProcessor made by initPresenter.
 * Kept state is the last order mode, whether the hint was closed, and the last theme.
 */
package com.dradevio.homehall.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.milanix.beltanex.worker.bean.HomeImageResolver
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehall.R
import com.dradevio.homehall.process.HomeHallProcessor
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.UuApplication
import com.dradevio.systemcore.utils.PromptCounter
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter

class HomeHallBottomWorkView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : FrameLayout(context!!, attrs) {
    private val app: UuApplication? = AppUtils.getUuApplication(getContext())

    /**
     * Container of the start button. It is hidden while listening and when the work type is 2.
     */
    private var flStartOrderRoot: View? = null

    /**
     * 开始接单按钮
     */
    private var imgStartOrder: View? = null

    /**
     * 开始试单
     */
    private var tvStartTryOrder: View? = null

    /**
     * 开始休息
     */
    private var llStartWork: View? = null

    /**
     * 接单提示语
     */
    private var tvGetOrderText: TextView? = null

    /**
     * 关闭广播听单提示
     */
    private var imgGradOrderClose: View? = null

    /**
     * 结束接单
     */
    private var llStopOrder: View? = null

    /**
     * 设置 默认
     */
    private var llHomeOrderSetting: View? = null

    /**
     * 设置 普通抢单
     */
    private var imgGrabCommonSet: View? = null

    /**
     * 设置 广播听单
     */
    private var imgGrabBroadClose: View? = null
    private var llayoutRoot: LinearLayout? = null
    /**
     * Null until initPresenter, so every forwarding call before then does nothing.
     */
    private var mTryOrderDialogHelper: HomeHallProcessor? = null

    /**
     * 广播听单提示是否关闭
     */
    private var mGradClosed = false
    /**
     * Kept so refreshState can reapply the image after each refresh.
     */
    private var themeBean: HomeImageResolver? = null

    /**
     * Start-work state from the last refreshState. 0 takes the not-listening branch, 1 selects the
     * listening text, and 3 also dismisses the work dialog.
     */
    private var mOrderMode = 0

    init {
        inflate(context, R.layout.view_home_hall_bottom_work, this)
        bindViews()
    }

    private fun bindViews() {
        flStartOrderRoot = findViewById(R.id.fl_start_order_root)

        imgStartOrder = findViewById(R.id.img_start_order)
        // The start image and the try-order text both start grabbing through the processor.
        imgStartOrder?.setOnClickListener{startGrabOrder()}

        tvStartTryOrder = findViewById(R.id.tv_start_try_order)
        tvStartTryOrder?.setOnClickListener{startGrabOrder()}

        llStartWork = findViewById(R.id.ll_start_work)

        llHomeOrderSetting = findViewById(R.id.ll_home_order_setting)
        llHomeOrderSetting?.setOnClickListener{onOrderSettingClick(it)}

        tvGetOrderText = findViewById(R.id.tv_get_order_text)
        imgGradOrderClose = findViewById(R.id.img_grad_order_close)
        imgGrabCommonSet = findViewById(R.id.img_grab_common_set)
        imgGrabBroadClose = findViewById(R.id.img_grab_broad_close)
        llayoutRoot = findViewById(R.id.llayout_root)

        imgGradOrderClose?.setOnClickListener{onGradCloseClick(it)}

        llStopOrder = findViewById(R.id.ll_stop_order)
        llStopOrder?.setOnClickListener{onStopOrderClick(it)}

    }

    /**
     * Logs the analytics event before launching the grab setting screen.
     */
    private fun onOrderSettingClick(view: View) {
        val context: Context = context
        // 统计接单设置页
        AnalyticsHelper.trackEvent(context, 8, 53)
        ActivityLauncher.startContextActivity(
            context,
            IntentRouter.createHouseGrabSetting(context)
        )
    }

    /**
     * Hides the hint and records the flag that updateLayoutMargin checks, so later refreshes keep
     * it hidden.
     */
    private fun onGradCloseClick(view: View) {
        mGradClosed = true
        imgGradOrderClose?.visibility = GONE
    }

    private fun onStopOrderClick(view: View) {
        mTryOrderDialogHelper?.onCheckClick()
    }

    /**
     * 设置开始按钮 or 停止按钮
     */
    private fun setBottomBtnState(orderSucess: Boolean) {
        //底部按钮状态和工作模式
        updateBottomButtons()
        // Example: true with mode 1 shows the listening text and panel. True with another mode
        // shows the other text. False with workType 2 shows only the try-order button, and false
        // otherwise shows the start container.
        if (orderSucess) {
            if (mOrderMode == 1) {
                tvGetOrderText?.text = "听单中"
            } else {
                tvGetOrderText?.text = "听回家单"
            }
            flStartOrderRoot?.visibility = GONE
            tvStartTryOrder?.visibility = GONE
            llStartWork?.visibility = VISIBLE
        } else {
            val app = app!!
            if (app.fragmentCache.workType == 2) {
                flStartOrderRoot?.visibility = GONE
                tvStartTryOrder?.visibility = VISIBLE
            } else {
                flStartOrderRoot?.visibility = VISIBLE
                tvStartTryOrder?.visibility = GONE
            }
            llStartWork?.visibility = GONE
        }
    }

    fun setThemeBean(themeBean: HomeImageResolver?) {
        this.themeBean = themeBean
        //背景图
        updateThemeImage()
    }

    /**
     * 更新背景样式
     */
    private fun updateThemeImage() {
        // With no theme nothing changes. An empty bottom path falls back to the drawable
        // background; otherwise the loader puts the image on the start button.
        themeBean?.let { bean ->
            val bottomPath = bean.getHomeBottomPath()
            if (TextUtils.isEmpty(bottomPath)) {
                imgStartOrder?.setBackgroundResource(R.drawable.rect_ff8b03_4dp)
            } else {
                ImageLoader.with(context).load(imgStartOrder, bottomPath)
            }
        }
    }

    /**
     * 更新接单设置按钮显热
     */
    private fun updateOrderSettingVisibility() {
        // The entry shows when either flag equals 1. Example: showOrderSetting 0 and grabEnabled 1
        // shows it. Then, with prompts enabled, updateLayoutMargin sets the hint and margin. With
        // prompts disabled, only the hint is hidden.
        val showSetSelection =
            app!!.fragmentCache.showOrderSetting
        val grabModeOn = app.orderCache.orderSettingInfo.grabEnabled
        if (showSetSelection == 1 || grabModeOn == 1) {
            llHomeOrderSetting?.visibility = VISIBLE
            if (PromptCounter.isPromptEnabled(context)) {
                updateLayoutMargin()
            } else {
                imgGradOrderClose?.visibility = GONE
            }
        } else {
            llHomeOrderSetting?.visibility = GONE
        }
    }

    fun resetGrab() {
        mTryOrderDialogHelper?.handleNextPage()
    }

    /**
     * 刷新接单设置页显隐
     */
    fun refreshOrderSetting() {
        updateOrderSettingVisibility()
    }

    /**
     * 更新按钮样式
     */
    fun updateBottomButtons() {
        // The broadcast icon shows only when grabbing is available and buttonType is not 1. Every
        // other case shows the common setting icon.
        if (AppUtils.isGrabAvailable(app)) {
            val app = app!!
            if (app.fragmentCache.buttonType != 1) {
                imgGrabBroadClose?.visibility = VISIBLE
                imgGrabCommonSet?.visibility = GONE
                return
            }
        }
        imgGrabBroadClose?.visibility = GONE
        imgGrabCommonSet?.visibility = VISIBLE
    }

    fun pauseWorkOrder() {
        mTryOrderDialogHelper?.goOnline()
    }

    fun resumeWorkOrder() {
        mTryOrderDialogHelper?.dismissWorkDialog()
    }

    fun onTryOrder() {
        mTryOrderDialogHelper?.release()
    }

    fun updateLayoutMargin() {
        val gradModeType =
            app!!.orderCache.orderSettingInfo.grabMode
        // The hint shows only when it was not closed, grabMode is 1, grabbing is unavailable and
        // the order work mode is 0.
        if (!mGradClosed && gradModeType == 1 && !AppUtils.isGrabAvailable(app)) { //广播听单显示提示框
            if (AppServices.getCustomUserInfo().getOrderWorkMode() == 0) {
                imgGradOrderClose?.visibility = VISIBLE
            } else {
                imgGradOrderClose?.visibility = GONE
            }
        } else {
            imgGradOrderClose?.visibility = GONE
        }
        // A fresh MATCH_PARENT by WRAP_CONTENT params object replaces the root's params on each
        // call.
        val prams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Reads the icon visibility set by updateBottomButtons, so that must run first. When the
        // common icon is visible, the content moves down by content_32dp.
        if (imgGrabCommonSet!!.visibility == VISIBLE) {
            prams.topMargin = resources
                .getDimensionPixelOffset(R.dimen.content_32dp)
        } else {
            prams.topMargin = 0
        }
        llayoutRoot?.layoutParams = prams
    }

    /**
     * Passes this view to the processor. Calling again replaces the previous processor.
     */
    fun initPresenter(activity: AppCompatActivity?, firstNewFragment: Fragment) {
        mTryOrderDialogHelper =
            HomeHallProcessor(activity, firstNewFragment, this)
    }

    /**
     * 刷新状态
     */
    fun refreshState() {
        // Any non-null paused reason hides the whole bar and skips the theme and setting refresh.
        if (AppServices.getCustomUserInfo().getPausedReason() != null) { //暂停接单状态
            visibility = GONE
            return
        }
        visibility = VISIBLE
        mOrderMode = AppServices.getCustomUserInfo().getStartWorkState()
        // Mode 0 shows the start buttons and dismisses the work dialog. Other modes touch the
        // buttons only when grabbing is available; otherwise the buttons keep their previous
        // state.
        if (mOrderMode == 0) { //暂停接单
            setBottomBtnState(false)
            resumeWorkOrder()
        } else {
            if (AppUtils.isGrabAvailable(app)) { //已接单状态
                //按钮显示听单中
                setBottomBtnState(true)
                // Only mode 3 also dismisses the work dialog here.
                if (mOrderMode == 3) {
                    resumeWorkOrder()
                }
            }
        }
        updateThemeImage()
        updateOrderSettingVisibility()
    }

    fun startGrabOrder() {
        mTryOrderDialogHelper?.onRequestHall()
    }

    fun stopGrabOrder() {
        mTryOrderDialogHelper?.reconnect()
    }
}
