/*
 * Combines a ViewPager2, a dot indicator and an AutoPlayTimer into a looping banner. setAdapter
 * records the page count, attaches the adapter, rebuilds the dots and starts auto-play. Each timer
 * tick advances one page unless the pager is mid-scroll, and each selected page moves the selected
 * dot. Pause, release and stop cancel the timer, while resume restarts it only when there is more
 * than one page.
 */
package com.alnodor.ui.banner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.milanix.beltanex.worker.adapter.BasicRecycleViewAdapter
import com.dradevio.ui.R

open class BaseBannerView constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * 指示器控件
     */
    private lateinit var indicator: BaseIndicatorView
    /**
     * 用于展示图片的ViewPager2 控件
     */
    private lateinit var viewPager: ViewPager2
    /**
     * viewPager2 页面切换时监听对象
     */
    private lateinit var onPageChange: BaseBannerViewOnPageChange
    /**
     * 定时任务对象 用于实现 viewPager2 自动轮播效果
     */
    private var autoPlayTimer: AutoPlayTimer? = null
    /**
     * 数据集合 条数
     */
    private var pageCount: Int = 0

    init {
        // The layout must hold ll_indicator as a BaseIndicatorView and vp_content as a ViewPager2,
        // or initViews fails.
        val view = LayoutInflater.from(context).inflate(R.layout.view_banner, this, true)
        initViews(view)
        setupAutoPlay()
    }

    private fun updateIndicator(position: Int) {
        indicator.selectDot(position)
    }

    /**
     * 仅供初始化方法调用
     */
    private fun initViews(view: View) {
        indicator = view.findViewById(R.id.ll_indicator)
        viewPager = view.findViewById(R.id.vp_content)
        onPageChange = BaseBannerViewOnPageChange().apply {
            this.setListener(object : OnPageSelectedListener {
                override fun onPageSelected(position: Int) {
                    updateIndicator(position)
                }
            })
        }
        viewPager.registerOnPageChangeCallback(onPageChange)
    }

    /**
     * 仅供初始化方法调用
     */
    private fun setupAutoPlay() {
        autoPlayTimer = AutoPlayTimer()
        autoPlayTimer?.setListener(object : OnAutoPlayListener {
            override fun onAutoPlay() {
                scrollToNext()
            }
        })
    }

    /**
     * 自动轮播到下一个
     */
    private fun scrollToNext() {
        // Skips the tick while the user drags or a page settles, so the pager does not jump
        // mid-swipe. The timer keeps running, so the next tick tries again.
        if (!onPageChange.isIdle()) {
            return
        }
        if (pageCount <= 0) {
            return
        }
        // With pageCount 3 and current item 2, (2 + 1) % 3 = 0, so the pager jumps back to the
        // first page without animation. Every other step animates.
        val newIndex = (viewPager.currentItem + 1) % pageCount
        val withAnimate = newIndex != 0
        viewPager.setCurrentItem(newIndex, withAnimate)
    }

    /**
     * 开始轮播
     */
    private fun startAutoPlay() {
        // With one page or none, no timer is started.
        if (pageCount > 1) {
            autoPlayTimer?.start()
        }
    }

    /**
     * 重新设置指示器
     */
    private fun setIndicator(itemCount: Int) {
        indicator.setIndicator(itemCount)
        indicator.selectDot(viewPager.currentItem)
    }

    /**
     * 暂停轮播功能
     */
    fun pauseAutoPlay() {
        stopAutoPlay()
    }

    /**
     * 释放控件（取消相关监听）
     */
    fun release() {
        stopAutoPlay()
    }

    /**
     * 恢复轮播功能
     */
    fun resumeAutoPlay() {
        startAutoPlay()
    }

    /**
     * 停止轮播
     */
    fun stopAutoPlay() {
        autoPlayTimer?.stop()
    }

    override fun onAttachedToWindow() {
        try {
            super.onAttachedToWindow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 设置数据适配器 便会将数据传递到ViewPager2 控件进行展示
     */
    fun setAdapter(adapter: BasicRecycleViewAdapter<*, *>) {
        // Stopping first keeps a repeated setAdapter from leaving the earlier schedule running
        // next to the new one.
        stopAutoPlay()
        pageCount = adapter.getDataSize()
        viewPager.adapter = adapter
        setIndicator(pageCount)
        startAutoPlay()
    }

}
