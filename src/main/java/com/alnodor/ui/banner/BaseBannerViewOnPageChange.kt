/*
 * Tracks whether the ViewPager2 is at rest, for BaseBannerView's auto-play check, and forwards
 * each selected page position to one listener.
 */
package com.alnodor.ui.banner

import androidx.viewpager2.widget.ViewPager2

/**
 * 用于 BaseBannerView 控件的页面切换事件监听
 */
class BaseBannerViewOnPageChange : ViewPager2.OnPageChangeCallback() {

    private var listener: OnPageSelectedListener? = null
    private var idle = true

    /**
     * 页面当前是否静止
     */
    fun isIdle(): Boolean {
        return idle
    }

    fun setListener(listener: OnPageSelectedListener) {
        this.listener = listener
    }

    /**
     * Dragging or settling marks the pager busy, and any other state marks it idle again. It also
     * starts out idle.
     */
    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // 判断当前滑动停止的状态
        idle = !(state == ViewPager2.SCROLL_STATE_DRAGGING || state == ViewPager2.SCROLL_STATE_SETTLING)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        listener?.onPageSelected(position)
    }
}
