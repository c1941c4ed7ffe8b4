/*
 * Shows a bottom-sheet card for the current user's account state action and lets the user act on
 * it. bindFragment reads the action from AppServices and shows or hides this view and the extra
 * image. updateViews then fills the icon, titles, text and action button, and either starts a
 * countdown on the button or collapses the sheet. setBehavior wires the header toggle, the arrow
 * icon, the cover fading and the button's click handler, so the button only responds once a
 * non-null behavior has been set. A button click either posts an action record through
 * ActionRecordTask, kept in driverLeaveRequest so it can be cancelled, or opens the action's link.
 */
package com.dradevio.house.househall.view

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import com.dradevio.house.househall.R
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

class HouseAccountDialogView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The sheet that the header toggles and this view collapses. It is null until setBehavior
     * runs. Uses outside the listeners are null-guarded, and bindListeners attaches the listeners
     * only when it is non-null.
     */
    private var behavior: BottomSheetBehavior<*>? = null

    private var arrowImage: ImageView? = null
    private var coordinatorTop: View? = null

    private var iconImage: ImageView? = null
    private var mainTitle: TextView? = null
    private var subTitle: TextView? = null
    private var contentText: TextView? = null
    private var actionButton: VerifyChronometer? = null
    /**
     * Tracks whether the covers are shown, so onSlide changes their visibility only when the
     * offset crosses zero, not on every slide frame.
     */
    private var sheetExpanded = false

    /**
     * The action record request in flight, if any. requestLeave replaces it and cancelRequest
     * cancels it.
     */
    private var driverLeaveRequest: ActionRecordTask? = null


    private var extraImage: ImageView? = null
    private var topCoverView: View? = null
    private var contentCoverView: View? = null

    /**
     * The action last read by bindFragment. Null means there is nothing to show, and the view is
     * hidden.
     */
    private var accountInfo: ConfigNode? = null

    /**
     * Host used both to launch the appeal screen for a result and to rebind when the countdown
     * finishes.
     */
    private var fragment: Fragment? = null
    fun getMConDriverLeave(): ActionRecordTask? {
        return driverLeaveRequest
    }

    fun setMConDriverLeave(driverLeaveRequest: ActionRecordTask?) {
        this.driverLeaveRequest = driverLeaveRequest
    }

    init {
        this.orientation = VERTICAL
        initViews()
    }

    /**
     * Renders accountInfo and does nothing when it is null. An empty badge or subtitle hides that
     * view rather than leaving blank space.
     */
    private fun updateViews( ) {
        accountInfo?.let { accountInfo->
            if (TextUtils.isEmpty(accountInfo.badge)) {
                iconImage?.visibility = GONE
            } else {
                iconImage?.visibility = VISIBLE
                ImageLoader.with(context).load(iconImage, accountInfo.badge)
            }
            mainTitle?.text = accountInfo.title
            if (TextUtils.isEmpty(accountInfo.subtitle)) {
                subTitle?.visibility = GONE
            } else {
                subTitle?.visibility = VISIBLE
                subTitle?.text = accountInfo.subtitle
            }
            contentText?.text = accountInfo.iconUrl
            val buttonText: String? = accountInfo.label
            // Stops any countdown left from an earlier bind before the button is set up again.
            actionButton?.resetCountdown()
            if (!TextUtils.isEmpty(buttonText)) {
                // The color field is read as the button's deadline. It is parsed into a time and
                // compared with the server time, not the device clock.
                val expire = accountInfo.color
                if (!TextUtils.isEmpty(expire)) {
                    val curTime: Long =
                        AppUtils.getServerTime(AppUtils.getUuApplication(context))
                    val expireTime = DateUtil.parseTimeMillis(0, expire)
                    val delta = expireTime - curTime
                    // Example: a deadline 65,400 ms after the server time gives a delta of 65,400,
                    // so the countdown starts at 65 seconds. A deadline already passed falls
                    // through and shows the plain label.
                    if (delta > 0) {
                        actionButton!!.setOnTimeChronometerListener(object :
                            TimeChronometer.OnTimeChronometerListener {
                            override fun onTick(time: Long) {
                                // The tick value is divided by 1000 for display, so a tick of
                                // 12000 shows the label followed by (12s).
                                actionButton!!.text =
                                    buttonText + "(" + time / 1000 + "s)"
                            }

                            override fun onFinish() {
                                // Rebinding when the countdown ends re-reads the action, so the
                                // card shows whatever state AppServices holds by then.
                                bindFragment(fragment)
                            }
                        })
                        actionButton?.startCountdown((delta / 1000).toInt())
                        actionButton?.isEnabled = true
                        actionButton?.visibility = VISIBLE
                        // The countdown keeps the sheet where it is
                        return
                    }
                }
                // Reached without a countdown, so a missing or past deadline leaves a static
                // label.
                actionButton?.text = buttonText
                actionButton?.visibility = VISIBLE
            } else {
                actionButton?.visibility = GONE
            }
            // Both the static-label case and the hidden-button case end with the sheet collapsed.
            collapseSheet()
        }
    }

    private fun setViewVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * Cancels and drops the current request. With no request pending this does nothing.
     */
    private fun cancelPendingRequest() {
        driverLeaveRequest?.cancel()
        driverLeaveRequest = null
    }

    /**
     * A nested class, not an inner one, so it reaches the view only through the reference passed
     * in, which it uses as the toast context.
     */
    private class DriverLeaveCallback(
        private val actionType: Int,
        private val view: HouseAccountDialogView
    ) : ResponseCallback<RemainingLeaveBody> {

        override fun onResponse(response: ApiResponse<RemainingLeaveBody>) {
            if (response.isValid) {
                // Only action type 2 changes local state. A valid response sets the account state
                // to 0, so the next click no longer matches the -7 branch.
                if (actionType == 2) {
                    AppServices.getCustomUserInfo().setAccountState(0)
                }
            } else {
                AppUtils.showToast(view.context, response.message)
            }
        }
    }

    /**
     * Cancels any earlier request first, so at most one action record request is tracked at a
     * time.
     */
    private fun requestLeave(actionType: Int, startTime: String, endTime: String, location: String) {
        cancelPendingRequest()
        val actionRecordTask = ActionRecordTask(context)
        driverLeaveRequest = actionRecordTask
        actionRecordTask.enqueue(
            ActionRecordRequest(actionType, startTime, endTime, location),
            DriverLeaveCallback(actionType, this)
        )
    }

    private fun handleAccountClick(view: View) {
        accountInfo?.let {
            val userInfo = AppServices.getCustomUserInfo()
            // Account state -7 posts action type 2 with empty times and location instead of
            // following the link.
            if (userInfo.getAccountState() == -7) {
                requestLeave(2, "", "", "")
            } else {
                val uri = DeepLinkRouter.parseDeepLink(it.targetUrl)
                // On the appeal path the link is rebuilt with timeLimit taken from the action's
                // color field and sceneType 1. It is then started for a result with request code
                // 38 through the bound fragment. Any other path opens as an internal link.
                if (TextUtils.equals(DeepLinkRouter.getPathNoSlashes(uri), "gotostartworkappeal")) {
                    // If parsing gives null on this branch, nothing happens.
                    if (uri != null) {
                        val builder: Uri.Builder = uri.buildUpon()
                        builder.appendQueryParameter("timeLimit", it.color)
                            .appendQueryParameter("sceneType", "1")
                        val newUri = builder.build()
                        val intent: Intent? =
                            IntentActivityParent.parseUri(context, newUri)
                        intent?.let {
                            ActivityLauncher.startFragmentActivityForResult(
                                fragment, it, 38
                            )
                        }
                    }
                } else {
                    AppUtils.openInternalLink(context, it.targetUrl)
                }
            }
        }
    }

    fun setBehavior(behavior: BottomSheetBehavior<*>?) {
        this.behavior = behavior
        bindListeners()
    }

    /**
     * Sets the state only when it differs, and does nothing when there is no behavior.
     */
    private fun collapseSheet() {
        behavior?.let {
            if (it.state != BottomSheetBehavior.STATE_COLLAPSED) {
                it.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    /**
     * Everything here, including the action button's click handler, is attached only when behavior
     * is non-null. Before that, tapping the button does nothing.
     */
    private fun bindListeners() {
        behavior?.let {
            // Tapping the header toggles between expanded and collapsed. Any state other than
            // expanded, such as dragging, goes to expanded.
            coordinatorTop?.setOnClickListener {
                if (behavior!!.state == BottomSheetBehavior.STATE_EXPANDED) {
                    behavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
                } else {
                    behavior!!.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            it.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // Only the two settled states change the arrow. Intermediate states keep the
                    // last icon.
                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            arrowImage?.setImageResource(R.drawable.icon_home_state_arrow_down)
                        }
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            arrowImage?.setImageResource(R.drawable.icon_home_state_arrow_up)
                        }
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    applyAlpha(slideOffset, topCoverView, contentCoverView)
                    // A positive offset means the sheet sits above its collapsed height, so the
                    // covers show. Zero or below hides them.
                    if (slideOffset > 0) {
                        if (!sheetExpanded) {
                            sheetExpanded = true
                            setViewVisible(topCoverView, true)
                            setViewVisible(contentCoverView, true)
                        }
                    } else {
                        if (sheetExpanded) {
                            sheetExpanded = false
                            setViewVisible(topCoverView, false)
                            setViewVisible(contentCoverView, false)
                        }
                    }
                }
            })
            actionButton!!.setOnClickListener { handleAccountClick(it) }
        }
    }

    /**
     * Inflates the layout into this view and caches its children. The cover views and extra image
     * come from outside through setCoverViews.
     */
    private fun initViews() {
        inflate(context, R.layout.view_house_bottom_account_state_dialog, this)
        coordinatorTop = findViewById<View>(R.id.rl_coordiator_top)
        arrowImage = findViewById<ImageView>(R.id.img_arrow)
        iconImage = findViewById<ImageView>(R.id.img_icon)
        mainTitle = findViewById<TextView>(R.id.tv_main_title)
        subTitle = findViewById<TextView>(R.id.tv_sub_title)
        contentText = findViewById<TextView>(R.id.tv_content)
        actionButton = findViewById<VerifyChronometer>(R.id.tv_btn)
    }

    /**
     * Any touch on a cover hides both covers and collapses the sheet. Returning true consumes the
     * touch, so nothing under the cover receives it.
     */
    private fun onCoverTouch(view: View?, event: MotionEvent?): Boolean {
        contentCoverView?.visibility = GONE
        topCoverView?.visibility = GONE
        behavior?.let {
            it.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        return true
    }

    /**
     * Scales each background's alpha by the slide offset, capped at 80 percent: offset 0.5 gives
     * 255 × 0.5 × 0.8 = 102, and offset 1 gives 204. mutate keeps the change off other views that
     * share the same drawable. Views without a background are skipped.
     */
    private fun applyAlpha(alpha: Float, vararg views: View?) {
        for (view in views) {
            if (view != null) {
                if (view.background != null) {
                    var progress = (255 * alpha).toDouble()
                    progress = progress * 0.8
                    view.background.mutate().alpha = progress.toInt()
                }
            }
        }
    }

    /**
     * Until these are set, onSlide, onCoverTouch and bindFragment act on null covers and change
     * nothing. Both covers route touches to onCoverTouch.
     */
    fun setCoverViews(topCoverView: View, contentCoverView: View, picImageView: ImageView?) {
        this.topCoverView = topCoverView
        this.contentCoverView = contentCoverView
        this.extraImage = picImageView
        contentCoverView.setOnTouchListener { view: View?, event: MotionEvent? ->
            onCoverTouch(
                view,
                event
            )
        }
        topCoverView.setOnTouchListener { view: View?, event: MotionEvent? ->
            onCoverTouch(
                view,
                event
            )
        }
    }

    /**
     * Public entry point. It reads the current state action and hides the covers. It then either
     * shows and fills the card, or hides the card and the extra image and collapses the sheet. The
     * countdown also calls it again when it finishes.
     */
    fun bindFragment(fragment: Fragment?) {
        this.fragment = fragment
        accountInfo = AppServices.getCustomUserInfo().getStateAction()
        setViewVisible(topCoverView, false)
        setViewVisible(contentCoverView, false)
        if (accountInfo != null) {
            setViewVisible(this, true)
            setViewVisible(extraImage, true)
            updateViews()
        } else {
            setViewVisible(this, false)
            setViewVisible(extraImage, false)
            collapseSheet()
        }
    }

    /**
     * Lets the host cancel an outstanding action record request.
     */
    fun cancelRequest() {
        cancelPendingRequest()
    }
}
