/*
 * Gson fills this data class; every field is nullable and defaults to null, so a key missing from
 * the JSON leaves its field null instead of failing.
 */
package com.dradevio.net.driver

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/** 侧边栏分类项 */
@StabilityInferred(parameters = 0)
data class SidebarItem(
        /** 分类标题 */
        @SerializedName("menuTitle") val menuTitle: String? = null,

        /** 分类列表 */
        @SerializedName("menuLists") val menuLists: List<MenuListItem>? = null,

        @SerializedName("menuType") val menuType: Int? = null,

        @SerializedName("menuSwitch") val menuSwitch: Int? = null
) {
    companion object {
        const val STABLE_BITS = 8
    }
}
