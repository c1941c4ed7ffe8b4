/*
 * Reports soft-keyboard changes by watching global layout of an activity's decor view. The
 * constructor registers itself on the view tree observer, each layout pass measures the visible
 * frame, and changes go to the single listener set by setOnKeyboardStateListener. Call
 * detachObserver to clear the listener and unregister.
 */
package com.milanix.beltanex.lib.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 小键盘事件监听类。
 * 功能：
 * 1）用于监测小键盘弹起消失事件
 */
class KeyboardVisibilityObserver(activity: Activity?) :
    ViewTreeObserver.OnGlobalLayoutListener {
    interface OnKeyboardStateListener {
        fun onKeyboardStateChanged(state: Int, nKeyboardHeight: Int, nHeight: Int)
    }

    private var listener: OnKeyboardStateListener? = null
    var activity: Activity? = null
    var decorView: View? = null
    var observer: ViewTreeObserver? = null
    var visibleFrame: Rect = Rect()
    /**
     * This holds the last measured keyboard height, not a STATE constant; it starts at
     * STATE_UNKNOWN until the first layout pass.
     */
    var lastState: Int

    /**
     * With a null activity or window, nothing is registered and onGlobalLayout never fires.
     */
    init {
        this.activity = activity
        lastState = STATE_UNKNOWN
        val window = this.activity?.window
        if (window != null) {
            decorView = window.decorView
        }
        if (decorView != null) {
            observer = decorView!!.viewTreeObserver
        }
        if (observer != null) {
            observer!!.addOnGlobalLayoutListener(this)
        }
    }

    fun notifyListener(nState: Int, nKeyboardHeight: Int, nHeight: Int) {
        // With no listener set, the change is dropped.
        if (listener != null) {
            listener!!.onKeyboardStateChanged(nState, nKeyboardHeight, nHeight)
        }
    }

    fun detachObserver() {
        // The listener is cleared first, so no callback fires during removal. A dead observer is
        // replaced by the view's current observer for removal.
        this.listener = null
        if (observer != null) {
            try {
                if (observer!!.isAlive) {
                    observer!!.removeOnGlobalLayoutListener(this)
                } else {
                    decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun setOnKeyboardStateListener(listener: OnKeyboardStateListener?) {
        this.listener = listener
    }

    override fun onGlobalLayout() {
        if (decorView == null) {
            return
        }
        decorView!!.getWindowVisibleDisplayFrame(visibleFrame)
        // Keyboard height is the decor height minus the visible frame bottom, for example 2000 -
        // 1200 = 800.
        val frameHeight: Int = visibleFrame.bottom
        val totalHeight = decorView!!.height
        val keyboardHeight = totalHeight - frameHeight

        // 过滤重复调用
        if (lastState != keyboardHeight) {
            // A ratio above 0.8 is reported as STATE_OPEN, otherwise STATE_CLOSED. A frame of 1200
            // out of 2000 gives 0.6 and so STATE_CLOSED.
            val visible = frameHeight.toDouble() / totalHeight > 0.8
            // The first measured pass always reports STATE_UNKNOWN, whatever the height.
            if (lastState == STATE_UNKNOWN) {
                // 第一次回调时不区分键盘状态
                notifyListener(STATE_UNKNOWN, keyboardHeight, frameHeight)
            } else {
                if (visible) {
                    notifyListener(STATE_OPEN, keyboardHeight, frameHeight)
                } else {
                    notifyListener(STATE_CLOSED, keyboardHeight, frameHeight)
                }
            }
        }
        // This is updated on every pass, so a pass with the same height as before produces no
        // callback.
        lastState = keyboardHeight
    }

    companion object {
        const val STATE_UNKNOWN = -1
        const val STATE_OPEN = -2
        const val STATE_CLOSED = -3
    }
}
