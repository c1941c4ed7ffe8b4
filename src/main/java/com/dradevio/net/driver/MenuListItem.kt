/*
 * Gson-mapped menu entry whose fields are all nullable and default to null, so it can also be
 * built with no arguments.
 */
package com.dradevio.net.driver

import com.google.gson.annotations.SerializedName

data class MenuListItem(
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
    val status: Int? = null
) {
    /**
     * Output is labelled MenuListsItem, not MenuListItem.
     */
    override fun toString(): String {
        return "MenuListsItem(turnUrl=$turnUrl, icon=$icon, nightIcon=$nightIcon, id=$id, title=$title, status=$status)"
    }
}
