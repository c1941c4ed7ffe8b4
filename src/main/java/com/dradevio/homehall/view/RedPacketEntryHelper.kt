/*
 * Reads the countdown red packet state, remaining countdown time and amount from the base user
 * info into a PackageState. It also opens the action page behind the red packet entry.
 */
package com.dradevio.homehall.view

import android.content.Context
import com.milanix.beltanex.worker.acom.UserProfile
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehallview.PackageState
import com.dradevio.system.app.AppServices

/**
 * 红包入口数据、跳转封装
 *
 */
class RedPacketEntryHelper(val context: Context) {
    fun getRedPacketInfo(): PackageState {
        val baseInfo: UserProfile = AppServices.getBaseUserInfoConfig()
        val state: Int = baseInfo.getCountdownRedPacketState()
        val countDownTime: Int = baseInfo.getRedPacketCountdownTime()
        val money: String = baseInfo.redPacketCountdownMoney
        return PackageState(state,countDownTime,money)
    }

    fun openRedPacketPage() {
        // Opens the action screen with type 1 and an empty extra argument.
        AppUtils.openActionActivity(context, 1, "")
    }
}
