/*
 * Holds an icon resource id or icon URL plus an action URL, and passes mAction on to ListItem.
 */
package com.dradevio.homeinfo.sub

import com.alnodor.ui.ListItem

data class SlideHonorBean(
    val icon: Int, // icon图片资源
    val iconUrl: String?, // icon图片资源
    val actionUrl: String?,  // 方案跳转
    val mAction: Int
) : ListItem(mAction)
