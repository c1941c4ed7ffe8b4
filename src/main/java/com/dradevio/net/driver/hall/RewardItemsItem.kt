package com.dradevio.net.driver.hall

import com.google.gson.annotations.SerializedName

/**
 * 大厅奖励信息
 *
 * @param rewardType 奖励类型
 * @param rewardNum  奖励数量
 * @param rewardContent  奖励内容
 */
data class RewardItemsItem (
    @SerializedName("rewardType")
    val rewardType: String = "",
    @SerializedName("rewardNum")
    val rewardNum: String = "",
    @SerializedName("rewardContent")
    val rewardContent: String = ""
)
