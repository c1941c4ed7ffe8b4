/*
 * Accumulates earnings amounts and shows them in a RealTipsDialog over the resumed activity,
 * reusing one that is already attached.
 */
package com.alvirel.dialog

import android.view.View
import com.dradevio.system.R
import com.dradevio.system.app.AppForegroundTracker
import com.dradevio.system.app.UuApplication
import v2.ExcludedActivity

class TipsDispatcher(private val app: UuApplication) {
    /**
     * 提示实时收益
     */
    fun addAmount(amount: Double, erasable: Boolean) {
        // For example, addAmount(1.5, true) while in the background leaves pendingAmount at 1.5. A
        // later addAmount(2.0, true) in the foreground shows "+3.5" and resets it to 0.
        if (amount == 0.0) return
        if (erasable) {
            RealTipsDialog.pendingAmount += amount
        }
        if (!AppForegroundTracker.isForeground()) return
        val pushService = app.pushService ?: return
        val activity = pushService.resumedActivity
        if (activity == null || activity is ExcludedActivity || activity.isFinishing) return
        val view = activity.findViewById<View?>(R.id.real_tips)
        val realTips = if (view is RealTipsDialog) view else RealTipsDialog(activity)
        realTips.showAmount(RealTipsDialog.pendingAmount)
        RealTipsDialog.pendingAmount = 0.0
    }
}
