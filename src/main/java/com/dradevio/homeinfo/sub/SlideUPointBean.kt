/*
 * Holds a labelled value (title and subTitle) with an optional URL, and passes mAction on to
 * PowerItem.
 */
package com.dradevio.homeinfo.sub

import com.alnodor.ui.ext.PowerItem

data class SlideUPointBean(
    val title: String,
    val subTitle: String?,
    var mAction: Int,
    var mUrl: String? = ""
) : PowerItem(mAction)
