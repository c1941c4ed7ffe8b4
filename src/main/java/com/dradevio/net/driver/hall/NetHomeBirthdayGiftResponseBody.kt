/*
 * Gson shape for the birthday gift response; BirthdayGiftTask shows the gift only when
 * rewardStatus is 1 or 2.
 */
package com.dradevio.net.driver.hall

import com.google.gson.annotations.SerializedName

data class NetHomeBirthdayGiftResponseBody
(

    @SerializedName("driverId")
    val driverId: String? = null,

    @SerializedName("rewardItems")
    val rewardItems: List<RewardItemsItem>? = null,

    @SerializedName("rewardStatus")
    val rewardStatus: Int = 0,
)
