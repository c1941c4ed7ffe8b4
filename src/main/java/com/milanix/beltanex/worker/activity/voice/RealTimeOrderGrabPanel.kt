/*
 * Hosts a single real-time order grab control inside a FrameLayout and relays its clicks to one
 * listener. update(mode) clears the panel and builds either an order-button view or, in grab-slide
 * mode, a slide view or a button view, picked by a local user setting read at that moment. The
 * state and visibility setters forward only to view fields that are non-null, so they have no
 * effect until update has created a view. Each child's click goes through grabBtnClickListener as
 * it is at click time, so the listener may be set before or after update.
 */
package com.milanix.beltanex.worker.activity.voice

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.R
import com.milanix.beltanex.worker.view.RealTimeGrabBtnView
import com.milanix.beltanex.worker.view.RealTimeGrabSlideView
import com.dradevio.system.app.UserLocalConfigAccessor

@StabilityInferred(parameters = 0)
class RealTimeOrderGrabPanel : FrameLayout {
    var orderButtonView: RealTimeOrderButtonView? = null
    var grabBtnView: RealTimeGrabBtnView? = null
    var grabSlideView: RealTimeGrabSlideView? = null
    private var grabBtnClickListener: OnGrabBtnClickListener? = null

    /**
     * Only this two-argument constructor is declared, so the panel can be inflated from XML but
     * not built from code with just a Context.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    /**
     * 设置订单抢单按钮状态
     */
    fun setOrderButtonState(state: Int) {
        if (orderButtonView != null) {
            orderButtonView!!.updateAgreeButton(state)
        }
    }

    /**
     * 更新抢单视图
     */
    fun setViewsState(state: Int) {
        // The same state value is passed to whichever of the three views currently exist.
        if (orderButtonView != null) {
            orderButtonView!!.updateCountdown(state)
        }
        if (grabBtnView != null) {
            grabBtnView!!.updateGrabCount(state)
        }
        if (grabSlideView != null) {
            grabSlideView!!.updateGrabSlide(state)
        }
    }


    /**
     * Only the button and slide views receive the visibility value; the order-button view is left
     * as it is.
     */
    fun setGrabBtnVisibility(visibility: Int) {
        if (grabBtnView != null) {
            grabBtnView!!.setGrabBtnVisibility(visibility)
        }
        if (grabSlideView != null) {
            grabSlideView!!.setGrabBtnVisibility(visibility)
        }
    }

    fun setOnGrabBtnClickListener(listener: OnGrabBtnClickListener?) {
        grabBtnClickListener = listener
    }

    fun update(mode: Int) {
        // Clearing first means at most one control is shown; a mode that matches neither branch
        // leaves the panel empty.
        removeAllViews()
        var params =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (mode == modeOrderButton) {
            orderButtonView = RealTimeOrderButtonView(context)
            // The anonymous listener reads grabBtnClickListener on every click, so a listener set
            // or replaced after this call is still reached.
            orderButtonView!!.setOnGrabBtnClickListener(object : OnGrabBtnClickListener {
                override fun onGrabBtnClick(state: Int) {
                    if (grabBtnClickListener != null) {
                        grabBtnClickListener!!.onGrabBtnClick(state)
                    }
                }
            })
            addView(orderButtonView, params)
        } else if (mode == modeGrabSlide) {
            // The slide control is used only when the setting returns exactly 1; any other value
            // falls back to the plain grab button.
            if (UserLocalConfigAccessor.getSlideButtonGrabOrder() == 1) {
                grabSlideView = RealTimeGrabSlideView(context)
                grabSlideView!!.setOnGrabBtnClickListener(object : OnGrabBtnClickListener {
                    override fun onGrabBtnClick(state: Int) {
                        if (grabBtnClickListener != null) {
                            grabBtnClickListener!!.onGrabBtnClick(state)
                        }
                    }
                })
                val margin_14 = resources.getDimensionPixelSize(R.dimen.content_14dp)
                val margin_30 = resources.getDimensionPixelSize(R.dimen.content_30dp)
                // The slide view gets 14dp side margins, no top margin and a 30dp bottom margin.
                params!!.setMargins(margin_14, 0, margin_14, margin_30)
                addView(grabSlideView, params)
            } else {
                grabBtnView = RealTimeGrabBtnView(context)
                grabBtnView!!.setOnGrabBtnClickListener(object : OnGrabBtnClickListener {
                    override fun onGrabBtnClick(state: Int) {
                        if (grabBtnClickListener != null) {
                            grabBtnClickListener!!.onGrabBtnClick(state)
                        }
                    }
                })
                val margin_15 = resources.getDimensionPixelSize(R.dimen.content_15dp)
                // The button view gets an even 15dp margin on all four sides.
                params!!.setMargins(margin_15, margin_15, margin_15, margin_15)
                addView(grabBtnView, params)
            }
        }
    }

    /**
     * Receives the state value reported by whichever child view was clicked.
     */
    interface OnGrabBtnClickListener {
        fun onGrabBtnClick(state: Int)
    }

    companion object {
        @JvmField
        var modeOrderButton = 0

        @JvmField
        var modeGrabSlide = 1

        @JvmField
        var modeUnused = 0

        @JvmField
        var visibilityShow = 1

        @JvmField
        var visibilityHide = 2

        @JvmField
        var visibilityGone = 3
    }
}
