/*
 * Draws a blinking vertical cursor after the first line of text. A main-looper Handler reposts
 * updateCursor every 500 ms; each run toggles show and invalidates, and draw paints the line
 * whenever show is true. startCursor clears pending posts before it starts, so repeated calls keep
 * a single blink loop. stopCursor clears those posts, hides the cursor and redraws. Attaching to a
 * window starts the blink only when the view is selected, and detaching always stops it.
 */
package com.milanix.beltanex.worker.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.alvirel.common.DensityUtil
import com.dradevio.support.lib.ColorUtil
import com.dradevio.ui.R

class CursorTextView @JvmOverloads constructor(var mContext: Context, attrs: AttributeSet? = null) : AppCompatTextView(mContext, attrs) {
    var mPaint: Paint? = null
    private var show: Boolean = false
    var mHandler: Handler? = Handler(Looper.getMainLooper())
    var updateCursor: Runnable = object : Runnable {
        override fun run() {
            show = !this@CursorTextView.show
            postInvalidate()
            // Rescheduling itself is what keeps the blink going, and only
            // removeCallbacksAndMessages ends it.
            mHandler!!.postDelayed(this, 500)
        }
    }

    init {
        this.initPaint()
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint!!.style = Paint.Style.FILL
        mPaint!!.strokeWidth = DensityUtil.dpToPx(mContext, 2F).toFloat()
        mPaint!!.color = ColorUtil.getColor(mContext, R.color.text_Color_FF8B03)
    }

    private fun drawCursor(canvas: Canvas) {
        val layout = this.layout
        if (layout != null) {
            if (show) {
                val right = layout.getLineRight(0)
                val showX = this.paddingLeft.toFloat() + right
                // The color set here replaces the one chosen in initPaint on every draw in which
                // the cursor shows.
                mPaint!!.color = ColorUtil.getColor(mContext, R.color.color_FF8B03)
                // The cursor spans the middle half of the view height: for a height of 100 it runs
                // from y 25 to y 75.
                val startY = (this.height * 0.25).toInt()
                val endY = this.height - startY
                canvas.drawLine(showX, startY.toFloat(), showX, endY.toFloat(), mPaint!!)
            }
        }
    }

    fun stopCursor() {
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
        }
        show = false
        postInvalidate()
    }

    fun isShow(): Boolean {
        return show
    }

    fun setShow(show: Boolean) {
        this.show = show
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        this.drawCursor(canvas)
    }

    fun startCursor() {
        if (mHandler != null) {
            mHandler!!.removeCallbacksAndMessages(null)
            mHandler!!.post(updateCursor)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (this.isSelected) {
            this.startCursor()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.stopCursor()
    }
}
