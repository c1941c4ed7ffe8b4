/*
 * Bottom sheet content that shows the account state item from the custom user info, with an icon,
 * titles, content text and an action button. bindAccountState loads the item and fills the views,
 * setBehavior attaches the sheet behavior and wires the header, arrow, overlays and button, and
 * setCoverViews supplies the two overlays that fade in as the sheet slides. The button can run a
 * countdown that rebinds when it finishes. A click either sends a leave request or follows the
 * item's link. release cancels any request still pending.
 */
package com.dradevio.homehall.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.milanix.beltanex.worker.activity.IntentActivityParent
import com.milanix.beltanex.worker.bean.ConfigNode
import com.milanix.beltanex.worker.global.DeepLinkRouter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.net.driver.ActionRecordRequest
import com.dradevio.net.driver.ActionRecordTask
import com.dradevio.net.driver.RemainingLeaveBody
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.DateUtil
import com.dradevio.viewlib.TimeChronometer
import finals.view.VerifyChronometer

class HomeAccountDialogView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(
    context, attrs
) {
    /**
     * Null means there is no account state to show; click handling returns early in that case.
     */
    private var accountInfo : ConfigNode? = null
    private var text_actionbar: VerifyChronometer? = null
    private var response //底部弹窗的状态
            : BottomSheetBehavior<*>? = null

    private var iconImage: ImageView? = null
    private var mainTitle: TextView? = null
    private var subTitle: TextView? = null
    private var contentText: TextView? = null
    private var arrowImg //朝上朝下的箭头
            : ImageView? = null
    /**
     * Tracks whether the overlays are currently shown, so onSlide changes their visibility only
     * when the offset crosses zero.
     */
    private var isOpen = false
    private var ivState: ImageView? = null
    private var rl_top_view //小视图的头布局
            : View? = null
    private var topCoverView: View? = null
    private var maskView: View? = null
    var mConDriverLeave: ActionRecordTask? = null
    /**
     * Kept for starting the appeal page for a result and for rebinding when the countdown
     * finishes.
     */
    private var mFragment:Fragment?=null

    fun setBehavior(response: BottomSheetBehavior<*>?) {
        // registerListener dereferences text_actionbar, which initView has already set from init.
        this.response = response
        registerListener()
    }

    init {
        orientation = VERTICAL
        initView()
    }

    private fun initView() {
        inflate(context, R.layout.view_home_bottom_account_state_dialog, this)
        rl_top_view = findViewById(R.id.rl_coordiator_top)
        arrowImg = findViewById(R.id.img_arrow)
        iconImage = findViewById(R.id.img_icon)
        mainTitle = findViewById(R.id.tv_main_title)
        subTitle = findViewById(R.id.tv_sub_title)
        contentText = findViewById(R.id.tv_content)
        text_actionbar = findViewById(R.id.tv_btn)
    }

    private fun configureInfo() {
        // Precondition: only called from bindAccountState after accountInfo was checked to be
        // non-null.
        val info = accountInfo!!

        if (TextUtils.isEmpty(info.badge)) {
            iconImage?.visibility = GONE
        } else {
            iconImage?.visibility = VISIBLE
            ImageLoader.with(context).load(iconImage, info.badge)
        }
        mainTitle?.text = info.title
        if (TextUtils.isEmpty(info.subtitle)) {
            subTitle?.visibility = GONE
        } else {
            subTitle?.visibility = VISIBLE
            subTitle?.text = info.subtitle
        }
        contentText?.text = info.iconUrl
        val btnTitle = info.label
        // The countdown is reset on every bind, before the button's state is decided.
        text_actionbar?.resetCountdown()
        if (TextUtils.isEmpty(btnTitle)) {
            text_actionbar?.visibility = GONE
        } else {
            val timeLine = info.color
            if (!TextUtils.isEmpty(timeLine)) {
                val nSec = AppUtils.getServerTime(
                    AppUtils.getUuApplication(
                        context
                    )
                )
                val epDt = DateUtil.parseTimeMillis(
                    0,
                    timeLine
                )
                // Remaining time until the deadline parsed from info.color, measured against
                // server time. Example: 45500 gives startCountdown(45), and ticks show the label
                // followed by the whole seconds left.
                val ss = epDt - nSec
                if (ss > 0) {
                    // 倒计时进行中：按钮显示剩余秒数，结束后重新绑定状态
                    text_actionbar!!.setOnTimeChronometerListener(object :
                        TimeChronometer.OnTimeChronometerListener {
                        override fun onTick(time: Long) {
                            text_actionbar!!.text =
                                btnTitle + "(" + time / 1000 + "s)"
                        }

                        override fun onFinish() {
                            // When the countdown finishes, the whole item is reloaded, so the
                            // button can switch to its plain state.
                            bindAccountState(mFragment)
                        }

                    })
                    text_actionbar?.startCountdown((ss / 1000).toInt())
                    text_actionbar?.isEnabled = true
                    text_actionbar?.visibility = VISIBLE
                    // In the countdown path the return skips toggleSheet, so the sheet is not
                    // collapsed.
                    return
                }
            }
            text_actionbar?.text = btnTitle
            text_actionbar?.visibility = VISIBLE
        }
        toggleSheet()
    }



    private fun setViewVisible(view: View?, visible: Boolean) {
        if (view == null) {
            return
        }
        view.visibility = if (visible) VISIBLE else GONE
    }

    private fun cancelRequest() {
        // Cancels the pending request, if any, and drops the reference so a new request can take
        // its place.
        if (mConDriverLeave != null) {
            mConDriverLeave!!.cancel()
        }
        mConDriverLeave = null
    }

    private fun requestDriverLeave(
        status: Int,
        stimt: String,
        etime: String,
        note: String
    ) {
        // Only one leave request is kept at a time; any earlier one is cancelled first.
        cancelRequest()
        mConDriverLeave = ActionRecordTask(context)
        mConDriverLeave!!.enqueue(
            ActionRecordRequest(status, stimt, etime, note),
            DriverLeaveCallback(status, this)
        )
    }

    /**
     * A nested (not inner) class that gets the view explicitly, used for its context in the toast
     * and the leave-count update.
     */
    private class DriverLeaveCallback(
        private val mStatus: Int,
        private val mHomeAccountDialogView: HomeAccountDialogView
    ) : ResponseCallback<RemainingLeaveBody> {
        override fun onResponse(response: ApiResponse<RemainingLeaveBody>) {
            if (response.isValid) {
                //如果是关闭请假
                if (mStatus == 2) {
                    //关闭请假之后剩余请假东西置为0
                    AppUtils.getUuApplication(mHomeAccountDialogView.context)
                        .setRemainingLeaveNum(0)
                }
            } else {
                AppUtils.showToast(mHomeAccountDialogView.context, response.message)
            }
        }
    }

    /**
     * 处理点击逻辑
     */
    private fun dealWithClickLogic(v: View) {
        val info = accountInfo ?: return
        val userState: Int = AppServices.getCustomUserInfo().accountState
        // With accountState -7, a click sends a status 2 leave request with empty times and note
        // instead of navigating.
        if (userState == -7) {
            requestDriverLeave(2, "", "", "")
            return
        }
        val peepUri = DeepLinkRouter.parseDeepLink(info.targetUrl)
        // The appeal link gets timeLimit from info.color and sceneType 1, and is started through
        // the fragment with request code 38. Any other link opens as an internal link.
        if (TextUtils.equals(DeepLinkRouter.getPathNoSlashes(peepUri), "gotostartworkappeal")) {
            if (peepUri == null) {
                return
            }
            val uriNew = peepUri.buildUpon()
                .appendQueryParameter("timeLimit", info.color)
                .appendQueryParameter("sceneType", "1").build()
            val intent = IntentActivityParent.parseUri(
                context, uriNew
            )
            if (intent == null) {
                return
            }
            ActivityLauncher.startFragmentActivityForResult(
                mFragment,
                intent, 38
            )
        } else {
            AppUtils.openInternalLink(context, info.targetUrl)
        }
    }

    /**
     * 取消未完成的请求
     */
    fun release() {
        cancelRequest()
    }

    fun bindAccountState(fragment: Fragment?){
        // Overlays are hidden on every bind, whatever the item, so a rebind never leaves them
        // showing.
        mFragment=fragment;
        accountInfo=AppServices.getCustomUserInfo().stateAction
        setViewVisible(topCoverView, false)
        setViewVisible(maskView, false)
        if (accountInfo != null) {
            //设置滑动view可见
            setViewVisible(this, true)
            setViewVisible(ivState, true)
            //配置账号信息
            configureInfo()
        } else {
            //设置滑动不可见
            setViewVisible(this, false)
            setViewVisible(ivState, false)

            // With no item, the view and ivState are hidden and the sheet is collapsed if a
            // behavior is attached.
            toggleSheet()
        }

    }



    private fun toggleSheet() {
        // Does nothing until setBehavior supplies a behavior, and leaves an already collapsed
        // sheet alone.
        if (response != null) {
            if (response!!.state != BottomSheetBehavior.STATE_COLLAPSED) {
                response!!.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    private fun registerListener() {
        // Without a behavior, neither the header toggle nor the button click listener is
        // installed.
        if (response == null) {
            return
        }
        // Tapping the header flips the sheet between expanded and collapsed; any other state
        // counts as not expanded and expands.
        rl_top_view?.setOnClickListener { v: View? ->
            //实现点击之后展开与收起
            if (response!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                response!!.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                response!!.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                        arrowImg?.setImageResource(R.drawable.icon_home_state_arrow_down)
                    } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                        arrowImg?.setImageResource(R.drawable.icon_home_state_arrow_up)
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // Overlay backgrounds fade with the slide offset. The overlays are shown when
                    // the offset rises above 0 and hidden when it drops back to 0 or below.
                    applyAlpha(slideOffset, topCoverView, maskView)
                    if (slideOffset > 0) {
                        if (!isOpen) {
                            isOpen = true
                            setViewVisible(topCoverView, true)
                            setViewVisible(maskView, true)
                        }
                    } else {
                        if (isOpen) {
                            isOpen = false
                            setViewVisible(topCoverView, false)
                            setViewVisible(maskView, false)
                        }
                    }
                }
            }
        response!!.addBottomSheetCallback(bottomSheetCallback)
        text_actionbar!!.setOnClickListener { v: View -> dealWithClickLogic(v) }
    }

    private fun applyAlpha(ratio: Float, vararg views: View?) {
        for (view in views) {
            if (view == null) {
                continue
            }
            val background = view.background ?: continue
            // mutate keeps the alpha change from reaching other views that share the same drawable
            // state. Example: an offset of 0.5 gives 255 × 0.5 × 0.8 = 102, and a fully expanded
            // sheet gives 204.
            val drawable = background.mutate()
            //这里的设置透明度需要*255
            drawable.alpha = (255 * ratio * 0.8).toInt()
        }
    }

    fun setCoverViews(
        topCoverView: View, contentCoverView: View,
        ivState: ImageView?
    ) {
        this.topCoverView = topCoverView
        this.maskView = contentCoverView
        this.ivState = ivState
        // Both overlays use the same handler, so a touch on either one is consumed, hides both
        // overlays and collapses the sheet.
        contentCoverView.setOnTouchListener { v: View, event: MotionEvent -> onCoverTouch(v, event) }
        topCoverView.setOnTouchListener { v: View, event: MotionEvent -> onCoverTouch(v, event) }
    }

    private fun onCoverTouch(view: View, motionEvent: MotionEvent): Boolean {
        setViewVisible(maskView, false)
        setViewVisible(topCoverView, false)
        if (response != null) {
            response!!.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        return true
    }

}
