/*
 * Pairs an optional title with an optional, mutable list of SlideTopItemBean entries.
 */
package com.dradevio.homeinfo.more

data class SlideTopCurrentBean(
    val title: String?,
    val content: MutableList<SlideTopItemBean>?
)
