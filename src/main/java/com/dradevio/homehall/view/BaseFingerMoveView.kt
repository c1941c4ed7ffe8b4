/*
 * Makes a LinearLayout draggable by finger inside its parent while it can still be clicked. On
 * touch down it records where the finger landed. Each move sets the x and y properties, clamped to
 * the parent's bounds. Once the finger passes the touch slop, the gesture counts as a drag, and
 * the rest of it is consumed.
 */
package com.dradevio.homehall.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import kotlin.math.abs

open class BaseFingerMoveView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? =null
) : LinearLayout(context, attrs) {

    /**
     * Set once the finger has moved past the touch slop; cleared on every new down and after a
     * drag ends.
     */
    private var onFingerMove = false
    private var mDownX = 0f
    private var mDownY = 0f
    private var mDownRawX = 0f
    private var mDownRawY = 0f

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Stops scrolling ancestors from intercepting the gesture, so later moves still reach
            // onTouchEvent.
            requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            onFingerMove = false
            mDownX = event.x
            mDownY = event.y
            mDownRawX = event.rawX
            mDownRawY = event.rawY
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val LeftRightSlop = ViewConfiguration.get(context)
                .scaledTouchSlop//可以认为是移动的舒适距离。抬起手指时如果移动距离大于这个就认为是移动了，不当成点击
            // The new left edge keeps the finger's offset inside the view. Example: raw x 300,
            // down at local x 20 and parent on screen at x 100 give 300 - 20 - 100 = 180, which is
            // then clamped to 0..(parent width - own width).
            var X = (event.rawX - mDownX)
            var Y = (event.rawY - mDownY)

            if (LeftRightSlop.toFloat() < abs(event.rawX - mDownRawX)
                || LeftRightSlop.toFloat() < abs(event.rawY - mDownRawY)
            ) {
                onFingerMove = true
            }

            //设置未来图标位置
            var layout_l=0f
            var layout_t=0f
            var layout_b=0f
            val parentView = parent
            if (parentView is ViewGroup) {
                layout_l = parentView.width.toFloat()
                layout_b = parentView.height.toFloat()
                val location = IntArray(2)
                parentView.getLocationOnScreen(location)//获取在屏幕上的绝对坐标
                X = X - location[0]
                x = clampValue(0f, (layout_l - width), X)
                Y = Y - location[1]
                y = clampValue(layout_t, (layout_b - height), Y)
            }

            if (onFingerMove) {
                // Returning true swallows the move during a drag; before the slop is passed, super
                // keeps tracking a possible click.
                return true
            }
        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            if (onFingerMove) {
                onFingerMove = false
                // Consuming the up or cancel that ends a drag keeps it from being delivered as a
                // click.
                return true
            }
        }
        return super.onTouchEvent(event)
    }


    /**
     * Values at or below left become left, and values above right become right.
     */
    private fun clampValue(left: Float, right: Float, value: Float): Float {
        var value = value
        if (value <= left) {
            value = left
        } else if (value > right) {
            value = right
        }
        return value
    }

}
