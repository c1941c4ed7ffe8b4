/*
 * Holds one entry's icon id, subtitle, day and night icon strings and url, and passes mAction on
 * to PowerItem.
 */
package com.dradevio.homeinfo.more

import com.alnodor.ui.ext.PowerItem

data class SlideTopItemBean(
    val icon: Int,
    val subTitle: String,
    var mAction: Int,
    val iconString: String?,
    val nightIconString: String?,
    val url: String?
) : PowerItem(mAction)
