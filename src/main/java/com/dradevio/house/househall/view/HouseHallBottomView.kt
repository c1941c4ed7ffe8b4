/*
 * Shows the bottom bar of the house hall screen, switching between a start-order image and a
 * work-status row based on the user's current order and start-work state. refreshState is the
 * entry point: it reads the user info from AppServices, stores startWorkState, and then drives
 * refreshLayout, setBottomBtnState and the presenter. Button clicks and the pause/resume methods
 * go to a HouseHallFlow that exists only after bindPresenter is called, so until then every
 * presenter call does nothing. Tapping the close button sets a flag that keeps that button hidden
 * for the life of the view.
 */
package com.dradevio.house.househall.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.milanix.beltanex.worker.bean.HomeImageResolver
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.house.househall.R
import com.dradevio.house.househall.process.HouseHallFlow
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter

class HouseHallBottomView : FrameLayout {
    private var startOrderRoot: View? = null
    private var startOrderImage: ImageView? = null
    private var startWorkView: View? = null
    private var orderText: TextView? = null
    private var stopOrderView: View? = null
    private var orderSettingView: View? = null
    private var gradCloseView: View? = null
    private var presenter: HouseHallFlow? = null

    private var contentLayout: LinearLayout? = null

    /**
     * Resolved once at construction; setBottomBtnState dereferences it with !!, so a null here
     * throws when the not-working branch runs.
     */
    private var userApp: UuApplication? = AppUtils.getUuApplication(context)

    /**
     * Becomes true when the close button is tapped and is never reset, so refreshLayout keeps the
     * close button hidden from then on.
     */
    private var handle = false

    private var bottomData: HomeImageResolver? = null

    /**
     * Copied from the user info in refreshState; refreshState, refreshLayout and setBottomBtnState
     * branch on the values 0, 1 and 3.
     */
    var startWorkState = 0

    constructor(context: Context?) : this(context, null)

    /**
     * The layout is inflated and the listeners wired here, so the child views exist before any
     * refresh call.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs) {
        initViews()
    }

    private fun initViews() {
        inflate(context, R.layout.view_house_hall_bottom, this)
        startOrderRoot = findViewById(R.id.fl_start_order_root)
        startOrderImage = findViewById(R.id.img_start_order)
        startOrderImage?.setOnClickListener { startOrderAction() }
        startWorkView = findViewById(R.id.ll_start_work)
        orderSettingView = findViewById(R.id.ll_home_order_setting)
        orderSettingView?.setOnClickListener { view -> onOrderSettingClick(view) }
        gradCloseView = findViewById(R.id.img_grad_order_close)
        gradCloseView?.setOnClickListener { view -> onGradCloseClick(view) }

        orderText = findViewById(R.id.tv_get_order_text)
        contentLayout = findViewById(R.id.llayout_root)
        stopOrderView = findViewById(R.id.ll_stop_order)
        stopOrderView?.setOnClickListener { view -> onStopOrderClick(view) }
    }

    private fun onGradCloseClick(view: View) {
        handle = true
        gradCloseView?.visibility = GONE
    }
    private fun onOrderSettingClick(view: View) {
        AnalyticsHelper.trackEvent(context, 8, 53)
        val intent = IntentRouter.createHouseGrabSetting(context)
        ActivityLauncher.startContextActivity(context, intent)
    }

    private fun refreshLayout() {
        // The close button is hidden once the user has dismissed it or while startWorkState is 1;
        // for example, state 3 with no dismissal shows it.
        if (handle || startWorkState == 1) {
            gradCloseView?.visibility = GONE
        } else {
            gradCloseView?.visibility = VISIBLE
        }
        // Replaces the content row's layout params on every call, giving a full-width, wrap-height
        // row with the content_28dp top margin.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.topMargin = resources.getDimensionPixelOffset(R.dimen.content_28dp)
        contentLayout?.layoutParams = params
    }

    private fun refreshStartImage() {
        // Does nothing until setBottomData supplies data; an empty path falls back to a solid
        // drawable background instead of loading an image.
        if (null != bottomData) {
            val url = bottomData!!.getHomeBottomPath()
            if (TextUtils.isEmpty(url)) {
                startOrderImage?.setBackgroundResource(R.drawable.rect_ff8b03_4dp)
            } else {
                ImageLoader.with(context).load(startOrderImage, url)
            }
        }
    }

    private fun setBottomBtnState(isGoHome: Boolean) {
        // The going-home branch shows the work row and hides the start image; otherwise the start
        // image shows unless the cached order status is 2.
        if (isGoHome) {
            if (startWorkState == 1) {
                orderText?.text = "听单中"
            } else {
                orderText?.text = "听回家单"
            }
            startOrderRoot?.visibility = GONE
            startWorkView?.visibility = VISIBLE
        } else {
            if (userApp!!.fragmentCache.orderStatus == 2) {
                startOrderRoot?.visibility = GONE
            } else {
                startOrderRoot?.visibility = VISIBLE
            }
            startWorkView?.visibility = GONE
        }
    }


    private fun onStopOrderClick(view: View) {
        presenter?.startHouseHall()
    }

    fun refresh() {
        refreshLayout()
    }

    fun resumeOrderState() {
        presenter?.dismissHouseDialog()
    }



    fun pauseOrderState() {
        if (null != presenter) {
            presenter?.cancelAll()
        }
    }


    fun bindPresenter(act: AppCompatActivity?, fragment: Fragment) {
        presenter = HouseHallFlow(act, fragment, this)
    }

    fun refreshState() {
        // Any current order hides the whole bar and skips the rest of the refresh.
        if (null != AppServices.getCustomUserInfo().currentOrder) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            refreshStartImage()
            // This must be stored before refreshLayout runs, because refreshLayout reads it to
            // decide whether the close button shows.
            startWorkState = AppServices.getCustomUserInfo().startWorkState
            refreshLayout()
            if (startWorkState == 0) {
                setBottomBtnState(false)
                resumeOrderState()
            } else {
                // For non-zero states nothing else changes unless the user is logged in; state 3
                // also dismisses the dialog, as state 0 does.
                if (BaseUserInfoAccessor.isLoggedIn()) {
                    setBottomBtnState(true)
                    if (startWorkState == 3) {
                        resumeOrderState()
                    }
                }
            }
        }
    }

    fun startOrderAction() {
        if (null != presenter) {
            presenter?.retryPending()
        }
    }

    fun pauseOrder() {
        if (null != presenter) {
            presenter?.requestStatusOne()
        }
    }


    fun resumeOrder() {
        if (null != presenter) {
            presenter?.gotoNextPage()
        }
    }

    /**
     * Stores the image source and reapplies the start image right away; passing null leaves the
     * current image unchanged, because refreshStartImage skips null.
     */
    fun setBottomData(m: HomeImageResolver?) {
        bottomData = m
        refreshStartImage()
    }
}
