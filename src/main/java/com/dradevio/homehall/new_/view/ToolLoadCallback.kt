/*
 * Reports whether a load succeeded, with its BirthdayReward or null.
 */
package com.dradevio.homehall.new_.view

import com.dradevio.homehallview.BirthdayReward

interface ToolLoadCallback {
    fun onResult(success: Boolean, reward: BirthdayReward?)
}
