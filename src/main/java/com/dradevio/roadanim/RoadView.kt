/*
 * Custom view that shows the road animation: it reads a bar color, hands measuring, drawing and
 * window attach/detach to a RoadAnimDrawer, and redraws on each progress update.
 */
package com.dradevio.roadanim

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

class RoadView(context: Context?, attrs: AttributeSet?) :
    View(context, attrs) {

    private var roadDrawer: RoadAnimDrawer? = null

    init {
        val defaultColor = 0xFF999999.toInt()
        val ta = attrs?.let { context?.obtainStyledAttributes(it, R.styleable.RoadView) }
        val color = ta?.getColor(R.styleable.RoadView_uu_road_color, 0) ?: 0
        // A color attribute of 0, whether it is missing or set to transparent, falls back to the
        // gray default.
        val drawColor = if (color == 0) defaultColor else color
        ta?.recycle()
        // postInvalidate lets the animator callback request a redraw from any thread.
        roadDrawer = RoadAnimDrawer(drawColor) { progress -> invalidateOnProgress(this, progress) }
        setBackgroundResource(android.R.color.transparent)
    }

    private fun invalidateOnProgress(roadView: RoadView, progress: Float) {
        roadView.postInvalidate()
    }

    fun startAnimation(drawColor: Int, animTime: Long) {
        roadDrawer?.start(drawColor, animTime)
    }

    fun stopAnimation() {
        roadDrawer?.stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        roadDrawer?.resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // pause keeps the drawer's running flag, so reattaching restarts the animation.
        roadDrawer?.pause()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.let { c ->
            roadDrawer?.draw(c, width, height)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        val h = MeasureSpec.getSize(heightMeasureSpec)
        // Segments use the raw spec sizes and are laid out before super sets the measured size.
        roadDrawer?.layoutSegments(w, h)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
