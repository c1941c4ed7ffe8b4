/*
 * Receives each page position selected in the banner's ViewPager2.
 */
package com.alnodor.ui.banner

/**
 * 页面切换回调
 */
interface OnPageSelectedListener {
    fun onPageSelected(position: Int)
}
