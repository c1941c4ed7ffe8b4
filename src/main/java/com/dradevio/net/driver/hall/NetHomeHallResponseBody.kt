/*
 * Gson shape for the home hall response: a list of permanent bar entries plus an integer
 * daily-task switch.
 */
package com.dradevio.net.driver.hall

import com.google.gson.annotations.SerializedName

data class NetHomeHallResponseBody
(

    @SerializedName("permanentBar")
    val permanentBar: List<PermanentBarItem>? = null,

    @SerializedName("dailyTaskSwitch")
    val dailyTaskSwitch: Int = 0,
)
