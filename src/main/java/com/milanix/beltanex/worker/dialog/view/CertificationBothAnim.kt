/*
 * Draws a horizontal bar that fills from left to right as progress runs from 0 to 100. start()
 * replaces any running animator with a new 500 ms linear one. Each frame stores the value and
 * redraws, and a natural end reports this view to finishCallback. cancelAnimation strips listeners
 * before cancelling, so a cancelled run never reports completion.
 */
package com.milanix.beltanex.worker.dialog.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.dradevio.main.login.R
import com.dradevio.support.lib.ColorUtil

/**
 * 两边动画
 *
 */
class CertificationBothAnim @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet? = null) : View(context, attrs) {
    private var paint: Paint? = null
    /**
     * Initial 10 is replaced by the dimension resource in initPaint.
     */
    private var strokeWidth = 10
    private var progress // 当前进度
            = 0f
    private var animator: ValueAnimator? = null
    private var finishCallback: FinishCallback? = null

    /**
     * @param  设置结束回调
     */
    fun setFinishCallback(callback: FinishCallback?) {
        finishCallback = callback
    }

    /**
     * @param  初始化画笔
     */
    private fun initPaint() {
        paint = Paint()
        paint!!.setColor(ColorUtil.getColor(context, R.color.bg_Color_FF8B03)) // 设置画笔颜色
        paint!!.setDither(true) // 开启防抖动
        paint!!.setAntiAlias(true) // 开启抗锯齿
        paint!!.setStrokeCap(Paint.Cap.ROUND) // 设置画笔样式
        paint!!.setStyle(Paint.Style.STROKE) // 设置填充风格
        strokeWidth = this.resources.getDimensionPixelSize(R.dimen.content_2dp)
        paint!!.setStrokeWidth((strokeWidth + 0).toFloat()) // 设置画笔宽度
    }


    public override fun draw(canvas: Canvas) {
        super.draw(canvas)
        this.drawProgress(canvas)
    }

    private fun drawProgress(canvas: Canvas) {
        // 进度条
        canvas.save()
        // Exactly 100 is the animator's end value, so the base line turns orange only once the
        // animation is complete.
        if (progress == 100f) {
            paint!!.setColor(ColorUtil.getColor(this.getContext(),
                R.color.bg_Line_FF8B03))
        } else {
            paint!!.setColor(ColorUtil.getColor(this.getContext(),
                R.color.bg_Line_F2F2F2))
        }
        canvas.drawLine(0f,
            (this.getHeight() / 2).toFloat(),
            this.getWidth().toFloat(),
            (this.getHeight() / 2).toFloat(),
            paint!!)

        if (progress > 0) {
            paint!!.setColor(ColorUtil.getColor(this.getContext(),
                R.color.bg_Color_FF8B03))
            // Example: width 200 and progress 25 give a filled segment ending at 50.
            val w: Float = this.getWidth() * progress / 100
            canvas.drawLine(0f,
                (this.getHeight() / 2).toFloat(),
                w,
                (this.getHeight() / 2).toFloat(),
                paint!!)
        }
        canvas.restore()
    }

    /**
     * 更新进度
     */
    private fun updateProgress(animator: ValueAnimator) {
        // The cast holds because the animator was built with ofFloat.
        progress = animator.getAnimatedValue() as Float
        this.postInvalidate()
    }

    /**
     * @param   开始动画
     */
    private fun startAnimation() {
        // Cancelling first stops an earlier run from also firing its end callback, and resets
        // progress to 0.
        this.cancelAnimation()
        animator = ValueAnimator.ofFloat(0f, 100f)
        animator!!.setDuration(500)
        animator!!.setInterpolator(LinearInterpolator())

        // 添加动画更新监听器
        animator!!.addUpdateListener { valueAnimator ->
            updateProgress(valueAnimator)
        }

        animator!!.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            // Reached only by natural completion; ValueAnimator.cancel would also call this, but
            // cancelAnimation removes the listener beforehand.
            override fun onAnimationEnd(animation: Animator) {
                if (finishCallback != null) {

                    finishCallback!!.onFinish(this@CertificationBothAnim)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }
        })

        animator!!.start()
    }

    init {
        if (this.isInEditMode()) {
            // Layout preview shows 20% filled.
            progress = 20f
        }
        initPaint()
    }

    fun start() {
        this.startAnimation()
    }

    // 取消动画
    fun cancelAnimation() {
        if (animator != null) {
            animator!!.removeAllUpdateListeners()
            animator!!.removeAllListeners()
            animator!!.cancel()
        }
        // Does not invalidate, so the bar keeps its old look until the next draw.
        progress = 0f
    }
}
