/*
 * Base class for overlay views added directly to an activity's content container. When a subclass
 * overrides resourceId, that layout is inflated into the view during construction. addToActivity
 * and removeFromActivity attach and detach it, reporting any exception instead of throwing.
 */
package com.alvirel.dialog

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dradevio.util.AnalyticsUtil

open class TipsView(activity: Activity) : FrameLayout(activity) {
    var mActivity: Activity? = activity

    protected open val resourceId: Int
        get() = 0

    open fun removeFromActivity() {
        val mContentView = mActivity?.findViewById<ViewGroup>(android.R.id.content)
        try {
            mContentView?.removeView(this@TipsView)
        } catch (ex: Exception) {
            AnalyticsUtil.reportError(mActivity, ex)
            ex.printStackTrace()
        }
    }

    /**
     * 是否已添加到父布局
     */
    fun isAttached(): Boolean {
        // True once the view is added to any parent, not only the content view.
        return parent != null
    }

    open fun addToActivity() {
        val mContentView = mActivity?.findViewById<ViewGroup>(android.R.id.content)
        // Nothing is added if the content view is missing or is not a FrameLayout.
        if (mContentView is FrameLayout) {

            // 填充布局
            val params = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            )
            // 放在最顶层
            try {
                mContentView.addView(this@TipsView, params)
            } catch (ex: Exception) {
                AnalyticsUtil.reportError(mActivity, ex)
                ex.printStackTrace()
            }
        }
    }

    init {
        // The overridden getter is read here, before subclass initializers run, so it must not
        // depend on subclass fields.
        val layoutId = resourceId
        if (layoutId != 0) {
            LayoutInflater.from(mActivity).inflate(layoutId, this)
        }
    }
}
