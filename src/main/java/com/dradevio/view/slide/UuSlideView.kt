/*
 * A TextView that draws a draggable slide drawable over its text and treats a completed slide as a
 * click. Touches, drawing and the view width are passed to a SlideController, which calls back
 * here to redraw and to report completion.
 */
package com.dradevio.view.slide

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * SlideCallback.postInvalidate is satisfied by View's own postInvalidate, so only onSlideComplete
 * is overridden here.
 */
open class UuSlideView constructor(context: Context, set: AttributeSet? = null) : TextView(context, set),
    SlideCallback {

    private val slideController: SlideController = SlideController(context, set)

    private var clickListener: View.OnClickListener? = null

    init {
        slideController.setCallback(this)
    }

    override fun onSlideComplete() {
        // The listener receives this view, as with a normal click. It is set through
        // setSlideListener, not setOnClickListener.
        clickListener?.onClick(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops a running release animation so it no longer updates progress or fires completion
        // after the view leaves the window.
        slideController.cancelAnimation()
    }

    override fun onDraw(canvas: Canvas?) {
        // Text is drawn first, so the slider is painted over it.
        super.onDraw(canvas)
        canvas?.apply {
            save()
            slideController.draw(this, this@UuSlideView.width, this@UuSlideView.height)
            restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // When the view is disabled, or for actions the controller does not consume, the
        // TextView's normal touch handling runs.
        if (isEnabled && slideController.onTouchEvent(event, width)) {
            return true
        }
        return super.onTouchEvent(event)
    }


    fun setSlideDrawable(drawable: Drawable) {
        slideController.setDrawable(drawable)
    }

    fun setSlideListener(listener: View.OnClickListener?) {
        clickListener = listener
    }
}
