/*
 * Immutable settings for one ad request; the screen options may be null.
 */
package com.dradevio.ulianghui.bean

data class ULiangExtraOption(
    val appId: String,
    val adId: String,
    val expirationTime: Long,
    val screenOption: ULiangScreenOption?
) {
}
