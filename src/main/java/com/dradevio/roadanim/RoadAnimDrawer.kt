/*
 * Draws a looping road of three rounded bars that slide right across the view. A repeating
 * ValueAnimator drives progress from 1 to 100, each update stores it and notifies the listener,
 * and draw shifts the bars by that fraction of the cycle width. layoutSegments must run before
 * draw so the bars exist; stop drops the animator, while pause keeps it for resume.
 */
package com.dradevio.roadanim

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.animation.LinearInterpolator

class RoadAnimDrawer(color: Int, private var listener: OnRoadProgressListener?) {

    private var paint: Paint? = Paint().apply { this.color = color }
    private var totalWidth = 0f
    private var animator: ValueAnimator? = null
    private var progress = 0f
    private var segments: Array<RectF>? = null
    /**
     * Whether the animation should run; pause leaves it true so resume can restart, and stop
     * clears it.
     */
    private var running = false

    private fun startAnimator() {
        try {
            animator?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        running = true
    }

    private fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        progress = value
        listener?.onProgress(value)
    }

    fun getProgress(): Float = progress

    fun layoutSegments(width: Int, height: Int) {
        // With width 1000: gap 50, cycle 1050, bars at 0–370, 420–580 and 630–1000, leaving a 50
        // gap before the cycle repeats.
        val emptyWidth = 0.05f * width
        totalWidth = width + emptyWidth
        val w = totalWidth

        val chunkY: Float = height.toFloat()

        val rect1 = RectF(0f, 0f, (w * 0.4 - emptyWidth).toFloat(), chunkY)
        val rect2 = RectF((w * 0.4).toFloat(), 0f, (w * 0.6 - emptyWidth).toFloat(), chunkY)
        val rect3 = RectF(rect2.right + emptyWidth, 0f, w - emptyWidth, chunkY)

        segments = arrayOf(rect1, rect2, rect3)
    }

    fun resume() {
        if (running) startAnimator()
    }

    fun pause() {
        if (running) animator?.cancel()
    }

    fun draw(canvas: Canvas, width: Int, height: Int) {
        canvas.save()
        // At progress 50 and cycle 1050 the bars shift 525 to the right.
        val translateX = progress / 100 * totalWidth
        canvas.translate(translateX, 0f)
        segments?.forEach { rect ->
            val round = (height.toFloat()) / 4
            canvas.drawRoundRect(
                rect,
                round,
                round,
                paint!!
            )
        }
        // Progress stays 0 only before the first update, when a single unshifted set covers the
        // view.
        if (progress != 0f) {
            // 向左平移一整段宽度，再画一组，衔接循环
            val translateXBack = 0 - totalWidth
            canvas.translate(translateXBack, 0f)
            segments?.forEach { rect ->
                val round = (height.toFloat()) / 4
                canvas.drawRoundRect(
                    rect,
                    round,
                    round,
                    paint!!
                )
            }
        }
        canvas.restore()
    }

    fun stop() {
        running = false
        animator?.let {
            try {
                it.cancel()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        animator = null
    }

    fun start(color: Int, animTime: Long) {
        paint?.color = color
        // An existing animator is reused, so a new animTime only applies after stop.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(1f, 100f).apply {
                duration = animTime
                addUpdateListener { anim -> onAnimationUpdate(anim) }
                interpolator = LinearInterpolator()
                repeatMode = ValueAnimator.RESTART
                repeatCount = ValueAnimator.INFINITE
            }
        }
        startAnimator()
    }
}
