/*
 * Tracks a horizontal drag as a progress value from 0 to 1 and draws a drawable stretched from the
 * left edge to match it. A host view forwards touch events and draw calls along with its own
 * width. On release the progress snaps back, finishes through a 500 ms animation, or completes at
 * once. Every progress change goes through setProgress, which asks the callback to redraw.
 * Reaching the end reports completion through the callback and resets progress to 0.
 */
package com.dradevio.view.slide

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent

class SlideController(context: Context, set: AttributeSet?) {


    /**
     * X of the last ACTION_DOWN; move and up positions are measured relative to it, so a drag
     * starts from wherever the finger lands.
     */
    private var touchDownX = 0f

    /**
     * Current slide position, kept within 0..1 by setProgress.
     */
    private var progress = 0f

    private var callback: SlideCallback? = null

    private var slideDrawable: Drawable? = null
    /**
     * These are pixel values read from the layout. They get their defaults of 130 and 30 only when
     * an AttributeSet is passed; otherwise they stay 0 and the drawable stays null unless
     * setDrawable is called, so draw paints nothing.
     */
    private var slideWidth = 0f
    private var slideOffset = 0f
    private var animator: ValueAnimator? = null

    init {
        set?.let {
            val array = context.obtainStyledAttributes(it, R.styleable.UuSlideView)
            slideDrawable = array.getDrawable(R.styleable.UuSlideView_uu_slide_drawable)
            slideWidth = array.getDimension(R.styleable.UuSlideView_uu_slide_width, 130f)
            slideOffset = array.getDimension(R.styleable.UuSlideView_uu_slide_offset, 30f)
            array.recycle()
            if (slideDrawable == null) {
                // Falls back to the orange slider resource when the layout names no drawable.
                slideDrawable = context.resources.getDrawable(R.drawable.icon_orange_slider)
            }
        }
        initAnimator()
    }

    /**
     * 重置滑块
     */
    private fun resetSlide() {
        callback?.onSlideComplete()
        setProgress(0f)
    }

    /**
     * 滑块可移动的最大距离
     */
    private fun getTravelDistance(width: Int): Float {
        // Example: width 600, slideWidth 130 and slideOffset 30 give 600 - 100 = 500 px of travel.
        // At progress 1, draw ends the drawable at 500 + 130 = 630, which is slideOffset pixels
        // past the view width.
        return (width - getSlideRange()).toFloat()
    }

    // 滑块宽度与偏移量之差
    private fun getSlideRange(): Float {
        return slideWidth - slideOffset
    }

    /**
     * 初始化动画
     */
    private fun initAnimator() {
        animator = ValueAnimator()
        animator?.let {
            it.duration = 500
            it.addUpdateListener { animator -> onAnimationUpdate(animator) }
        }
    }

    private fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        // Only an animation toward the end reaches exactly 1, so completion fires there. An
        // animation back to 0 ends by simply setting progress 0.
        if (value == 1f) {
            resetSlide()
        } else {
            setProgress(value)
        }
    }

    /**
     * 松手时播放动画
     * 1. 进度大于98时直接回到原位
     * 2. 进度小于50%时退回到原点
     * 3. 进度大于50%时滑动到末端
     */
    private fun onReleased(progress: Float) {
        // Example: releasing at 0.3 animates back to 0, releasing at 0.7 animates to 1 and then
        // completes, and releasing at 0.99 completes at once without animating.
        when {
            progress >= 0.98f -> resetSlide()
            // 退回至起点
            progress < 0.5f -> animateTo(progress, 0f)
            // 移动至终点
            else -> animateTo(progress, 1f)
        }
    }

    // 动画过渡到指定位置
    private fun animateTo(startValue: Float, endValue: Float) {
        // The single animator is reused, so each release replaces the previous value range before
        // starting.
        animator?.setFloatValues(startValue, endValue)
        animator?.start()
    }

    // 属性动画中会调用
    private fun setProgress(value: Float) {
        // Clamps drags past either end, so a raw -0.2 is held at 0 and a raw 1.4 is held at 1.
        var progressValue = when {
            value > 1f -> 1f
            value < 0f -> 0f
            else -> value
        }
        progress = progressValue
        callback?.postInvalidate()
    }

    fun cancelAnimation() {
        animator?.cancel()
    }

    fun draw(canvas: Canvas, width: Int, height: Int) {
        // The drawable's left edge stays at 0 and only its right edge moves, so it is stretched
        // rather than translated; at progress 0 it is slideWidth wide.
        val translateX = progress * getTravelDistance(width)
        val right = (translateX + slideWidth).toInt()
        slideDrawable?.setBounds(0, 0, right, height)
        slideDrawable?.draw(canvas)
    }

    fun onTouchEvent(event: MotionEvent?, width: Int): Boolean {
        // A null event, ACTION_CANCEL or any other action falls to the else branch, is not
        // consumed, and leaves progress where the last move put it.
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // 初始值
                touchDownX = event.x
                setProgress(0f)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // 控制左右滑动范围
                val progress = (event.x - touchDownX) / getTravelDistance(width)
                setProgress(progress)
                return true
            }
            MotionEvent.ACTION_UP -> {
                // 松手控制动画
                val progress = (event.x - touchDownX) / getTravelDistance(width)
                onReleased(progress)
                return true
            }
            else -> return false
        }
    }

    fun setDrawable(drawable: Drawable) {
        slideDrawable = drawable

    }

    fun setCallback(callback: SlideCallback) {
        this.callback = callback
    }
}
