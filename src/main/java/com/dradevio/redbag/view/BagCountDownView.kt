/*
 * A fixed-size badge that shows a running countdown and can be dragged around inside a FrameLayout
 * parent. Touch handling moves the view by rewriting its margins and decides whether a gesture was
 * a drag or a tap, and only taps reach onClick. setCountdownSeconds forwards to the inner
 * CountDownTimerView inflated from the layout.
 */
package com.dradevio.redbag.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.redbag.R
import com.dradevio.system.app.UuApplication
import kotlin.math.abs

class BagCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener,
    View.OnTouchListener {
    var canMove: Boolean = true
    private var lastX = 0f
    private var lastY = 0f

    private var timeView: CountDownTimerView? = null
    var mContext: Context? = null
    var mApplication: UuApplication? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        setBackgroundResource(R.drawable.bag_count_down_view_bg)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL

        val layoutInflater = LayoutInflater.from(context)
        val root = layoutInflater.inflate(R.layout.view_bag_count_down, this)
        mContext = context
        mApplication = AppUtils.getUuApplication(context)
        timeView = root.findViewById(R.id.tv_time)
        setOnTouchListener(this)
        setOnClickListener(this)
    }

    private var downX = 0f
    private var downY = 0f
    private var moved = true

    /**
     * Returning true consumes the event, so moved decides whether the view's own click handling
     * sees it; with canMove false nothing is consumed.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (!canMove) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                moved = false
                downX = event.rawX
                downY = event.rawY
                lastX = event.rawX
                lastY = event.rawY
            }

            MotionEvent.ACTION_MOVE -> {
                val moveX = event.rawX - lastX
                val moveY = event.rawY - lastY
                // Each move is applied relative to the previous event, and lastX and lastY advance
                // only when the pointer actually moved.
                if (abs(moveX) > 0 || abs(moveY) > 0) {
                    moveView(moveX, moveY)
                    lastX = event.rawX
                    lastY = event.rawY
                    moved = true
                } else {
                    moved = false
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val configuration = ViewConfiguration.get(context)
                val touchSlop = configuration.scaledPagingTouchSlop
                val deltaX = abs(event.rawX - downX)
                val deltaY = abs(event.rawY - downY)
                // A gesture counts as a drag only if its total travel from ACTION_DOWN exceeds the
                // paging touch slop, so a small wobble still ends in a click even though the view
                // may have shifted slightly.
                moved = deltaX > touchSlop || deltaY > touchSlop
            }
        }
        return moved
    }

    private fun moveView(moveX: Float, moveY: Float) {

        // The parent must be a ViewGroup and the layout params FrameLayout ones, or the casts here
        // throw.
        val parent = parent as ViewGroup
        val parentHeight = parent.height
        val parentWidth = parent.width

        // Clamping keeps the view fully inside the parent: with parent height 1000, view height
        // 120 and top 900 moved by 50, y becomes 880.
        var y = (top + moveY).toInt()

        // 限制Y坐标
        if (y <= 0) {
            y = 0
        } else if (y + getHeight() >= parentHeight) {
            y = parentHeight - getHeight()
        }

        // 限制X坐标
        var x = (left + moveX).toInt()
        if (x <= 0) {
            x = 0
        } else if (x + getWidth() >= parentWidth) {
            x = parentWidth - getWidth()
        }

        // 设置View的新位置
        val layoutParams = getLayoutParams() as FrameLayout.LayoutParams
        // Right and bottom margins take the remaining space, so each axis's margins add up to the
        // parent size minus the view size.
        layoutParams.setMargins(x, y, parentWidth - getWidth() - x, parentHeight - y - getHeight())
        setLayoutParams(layoutParams)
    }

    fun setCountdownSeconds(seconds: Int) {
        timeView?.startCountdown(seconds)
    }

    override fun onClick(v: View) {
        AppUtils.openActionActivity(mContext, 1, "")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super still measures the inflated children, and then the view's own size is forced to
        // the 52dp by 46dp dimensions, whatever the parent asked for.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            resources.getDimensionPixelOffset(R.dimen.content_52dp),
            resources.getDimensionPixelOffset(R.dimen.content_46dp)
        )
    }
}
