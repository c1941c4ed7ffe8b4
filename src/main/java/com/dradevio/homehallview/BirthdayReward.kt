/*
 * Holds a reward status code and an optional list of typed text rewards.
 */
package com.dradevio.homehallview

data class BirthdayReward(
    val rewardStatus: Int,
    val rewardItems: List<Reward>?
) {
    data class Reward(
        val rewardType: String,
        val rewardContent: String
    )
}
