/*
 * Swipe-to-refresh container whose pull gesture can be switched off with the refreshable flag.
 * Both touch hooks check the flag first. When it is off, they rewrite the event to a cancel, hand
 * it to the parent class so any gesture under way is reset, and report it as unhandled. When it is
 * on, they defer to the parent and turn an IllegalArgumentException into a false result.
 */
package finals.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class FSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    /**
     * refreshable
     */
    private var refreshable = true

    fun isRefreshable(): Boolean {
        return refreshable
    }

    /**
     * 设置Touch View 是否可以滚动
     */
    fun setRefreshable(refreshable: Boolean) {
        this.refreshable = refreshable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!refreshable) {
            // The event object is changed in place, so later receivers of this same event also see
            // ACTION_CANCEL.
            ev.action = MotionEvent.ACTION_CANCEL
            try {
                super.onInterceptTouchEvent(ev)
            } catch (e: Exception) {
            }

            return false
        }
        // Starts false so that a swallowed IllegalArgumentException counts as not intercepted.
        var ret = false
        try {
            ret = super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
        }

        return ret
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!refreshable) {
            ev.action = MotionEvent.ACTION_CANCEL
            try {
                super.onTouchEvent(ev)
            } catch (e: Exception) {
            }

            return false
        }
        var ret = false
        try {
            ret = super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
        }

        return ret
    }
}
