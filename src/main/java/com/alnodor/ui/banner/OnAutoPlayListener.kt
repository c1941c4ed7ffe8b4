/*
 * BaseBannerView receives this callback on each AutoPlayTimer tick.
 */
package com.alnodor.ui.banner

/**
 * 自动轮播回调
 */
interface OnAutoPlayListener {
    fun onAutoPlay()
}
