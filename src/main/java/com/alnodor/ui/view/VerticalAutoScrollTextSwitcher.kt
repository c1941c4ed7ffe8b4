/*
 * Cycles vertically through a list of StringPairBean items, showing each item's primary text and
 * storing its index under R.id.click_tag. A Handler on the constructing thread's looper reposts
 * scrollRunnable every scrollSpeedRate ms. The running flag gates each step, so stopScroll,
 * detaching the view or hiding it ends the cycle. setScrollDate shows the first item and starts
 * the timer only when the list has two or more items. setScrollItemView supplies the two children
 * that the switcher alternates between.
 */
package com.alnodor.ui.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import com.milanix.beltanex.worker.bean.StringPairBean
import com.dradevio.support.lib.ColorUtil
import com.dradevio.ui.R
import java.util.concurrent.Callable

/**
 * 滚动文字控件
 *
 * 只能滚动 StringPairBean 类型数据
 */
class VerticalAutoScrollTextSwitcher<T : StringPairBean>
@JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {
    /**
     * 滚动频率
     */
    private var scrollSpeedRate = 2500

    /**
     * 数据列表
     */
    var scrollTextList: MutableList<T>? = ArrayList()
        private set

    /**
     * 是否正在滚动
     */
    private var running = false

    /**
     * 当前坐标
     */
    private var currentIndex = 0

    /**
     * Handler
     */
    private val handler: Handler

    /**
     * 滚动Runnable
     */
    private val scrollRunnable: Runnable

    /**
     * 增加一个子view
     * @param callable View
     * @return View
     */
    private fun resolveItemView(callable: Callable<View>?): View {
        // Falls back to a new default view when the callable is null, returns null or throws.
        return try {
            if (null != callable) {
                val view = callable.call()
                return view ?: defaultView
            }
            defaultView
        } catch (e: Exception) {
            defaultView
        }
    }

    /**
     * 默认子view
     * @return View
     */
    private val defaultView: View
        private get() {
            // Every access builds a new single-line TextView that ends in an ellipsis, is
            // vertically centred and fills its parent.
            val tv = TextView(context)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.content_16sp).toFloat())
            tv.setTextColor(ColorUtil.getColor(context, R.color.text_Color_333333))
            tv.ellipsize = TextUtils.TruncateAt.END
            tv.setSingleLine()
            tv.gravity = Gravity.CENTER_VERTICAL
            val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            params.gravity = Gravity.CENTER //设置View居中
            tv.layoutParams = params
            return tv
        }

    init {
        handler = Handler(Looper.myLooper()!!)
        // scrollToNext reschedules itself, so one post keeps the loop going.
        scrollRunnable = Runnable { scrollToNext() }
        initAnimations()
    }

    /**
     * 初始化动画
     */
    private fun initAnimations() {
        // Sliding in from the bottom and out through the top gives the vertical scrolling.
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_top)
    }

    /**
     * 滚动到下一个
     */
    private fun scrollToNext() {
        // This drops a runnable that was already dequeued when stopScroll ran.
        if (!running) {
            return
        }
        // The index wraps around: with 3 items, index 2 goes to 0.
        currentIndex = (currentIndex + 1) % scrollTextList!!.size
        val current = scrollTextList!![currentIndex]
        setText(current.primary)
        setTag(R.id.click_tag, currentIndex)
        scheduleNext(false)
    }

    /**
     * 发送下一次滚动消息
     *
     * @param immediately 是否立即
     */
    private fun scheduleNext(immediately: Boolean) {
        // Null and single-item lists are ignored here, and running keeps its previous value.
        if (null == scrollTextList) {
            return
        }
        if (scrollTextList!!.size <= 1) {
            return
        }
        // Removing the pending post first keeps at most one step queued when setScrollDate and
        // onVisibilityChanged both schedule.
        handler.removeCallbacks(scrollRunnable)
        running = true
        if (immediately) {
            handler.post(scrollRunnable)
        } else {
            handler.postDelayed(scrollRunnable, scrollSpeedRate.toLong())
        }
    }

    /**
     * 删除
     *
     */
    fun removeScrollItem(index: Int) {
        // Stops the timer first; an index at or beyond the size is ignored and leaves the cycle
        // stopped.
        stopScroll()
        scrollTextList?.let {
            if (it.size > index) {
                it.removeAt(index)
                // The index is decremented whatever item was removed: with [a,b,c] showing b
                // (index 1), removing c leaves index 0 showing a.
                if (currentIndex > 0) {
                    currentIndex--
                }
                if (currentIndex >= 0 && it.size > currentIndex) {
                    setText(it[currentIndex].primary)
                    setTag(R.id.click_tag, currentIndex)
                    // scheduleNext resumes scrolling only if two or more items remain.
                    scheduleNext(false)
                } else {
                    // This branch is reached when the last item is removed.
                    visibility = GONE
                }
            }
        }


    }

    /**
     * 停止滚动
     */
    fun stopScroll() {
        running = false
        // The null token clears every post on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopScroll()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This also runs when an ancestor's visibility changes; becoming visible restarts the
        // timer with a full delay.
        if (visibility == VISIBLE) {
            scheduleNext(false)
        } else {
            stopScroll()
        }
    }

    /**
     *  进入动画时长
     *
     * @param inAnimationDuration Int
     */
    fun setInAnimationDuration(inAnimationDuration: Int) {
        // inAnimation and outAnimation are loaded in init, so they are not null here.
        inAnimation.duration = inAnimationDuration.toLong()
    }

    /**
     * 退出动画时长
     *
     * @param outAnimationDuration Int
     */
    fun setOutAnimationDuration(outAnimationDuration: Int) {
        outAnimation.duration = outAnimationDuration.toLong()
    }

    /**
     * 设置数据源
     *
     * @param scrollList ArrayList<T>
     */
    fun setScrollDate(scrollList: MutableList<T>?) {
        scrollTextList = scrollList
        // Stopping after the assignment discards steps that are still queued for the old list.
        stopScroll()

        // A null list only stops the timer and leaves the shown text and visibility as they were.
        if (null != scrollList) {
            visibility = VISIBLE
            if (scrollList.isEmpty()) {
                visibility = GONE
                return
            }
            val first = scrollList[0]
            setText(first.primary)
            currentIndex = 0
            setTag(R.id.click_tag, currentIndex)
            // A single item is shown without a timer.
            if (scrollList.size > 1) {
                scheduleNext(false)
            }
        }
    }

    /**
     * 设置子控件，只在子控件不足两个时生效
     */
    fun setScrollItemView(childView: Callable<View>?) {
        // Once two children exist, later calls are ignored. The callable is called twice and must
        // return a new view each time, because adding a view that already has a parent throws.
        if (childCount < 2) {
            removeAllViews()
            addView(resolveItemView(childView))
            addView(resolveItemView(childView))
        }
    }

    /**
     *  频率设置
     *
     * @param scrollSpeedRate Int
     */
    fun setScrollSpeedRate(scrollSpeedRate: Int) {
        // The new rate applies from the next scheduled step; a step that is already queued keeps
        // its old delay.
        this.scrollSpeedRate = scrollSpeedRate
    }
}
