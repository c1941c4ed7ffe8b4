/*
 * Gson-mapped hall permanent bar entry; every field is nullable with a null default, so any key
 * missing from the JSON stays null.
 */
package com.dradevio.net.driver.hall

import com.google.gson.annotations.SerializedName

data class PermanentBarItem (
    @SerializedName("turnUrl")
    val turnUrl: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("nightIcon")
    val nightIcon: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("status")
    val status: String? = null
)
