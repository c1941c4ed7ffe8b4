/*
 * Shows a swipeable preview of images whose URLs come from the launching intent. initData builds
 * one FScaleImageView per URL up front, and ImagePagerAdapter hands those same views to the
 * FViewPager, loading each image when its page is instantiated. Tapping any image closes the page.
 */
package com.milanix.beltanex.worker.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.scale.FScaleImageView
import com.dradevio.system.R
import finals.view.FViewPager
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 图片预览
 *
 */
@Route(path = "/systemcore/preview_imgs")
class PreviewImgsActivity : BaseActivity() {
    private var viewPager
            : FViewPager? = null

    /**
     * 图片路径列表
     */
    var imageUrls
            : List<String>? = null

    /**
     * 图片加载控件列表
     */
    var imageViews
            : ArrayList<FScaleImageView>? = null

    /**
     * 预览图所在的页面
     */
    private var sourceType = 0

    /**
     * 初始化数据
     */
    private fun initData() {
        var startIndex = DEFAULT_START_INDEX
        imageViews = ArrayList()
        // Without an intent, or without the "ImageUrlList" extra, imageUrls stays null and the
        // pager gets no adapter.
        if (intent != null) {
            imageUrls = intent.getStringArrayListExtra("ImageUrlList")
            startIndex = intent.getIntExtra("startIndex", DEFAULT_START_INDEX)
            sourceType = intent.getIntExtra("source", 0)
        }
        if (imageUrls != null) {
            // The page indicator dots are shown only for two or more images.
            viewPager!!.setShowPoint(imageUrls!!.size > 1)
            for (i in 0 until imageUrls!!.size) {
                val imageView = FScaleImageView(this)
                imageView.setOnClickListener { finish() }
                imageViews!!.add(imageView)
            }
            val adapter = ImagePagerAdapter()
            viewPager!!.setAdapter(adapter)
            // A start index at or beyond the image count is ignored, so the pager stays on its
            // first page; with 3 images, an index of 5 is dropped.
            if (startIndex < imageViews!!.size) {
                viewPager!!.setCurrentItem(startIndex)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_img)
        viewPager = findViewById<View>(R.id.view_pager) as FViewPager?
        if (viewPager != null) {
            viewPager!!.setPointNormalColor(0x66FFFFFF)
        }
        if (viewPager != null) {
            viewPager!!.setPointSelectedColor(0xFFFFFFFF.toInt())
        }
        // initData runs only after viewPager is found, because it calls viewPager!!.
        initData()
    }

    private inner class ImagePagerAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return imageViews!!.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The size check skips removal for a position outside the list.
            if (imageViews!!.size > position) {
                container.removeView(imageViews!![position])
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The same view object is reused each time its page is instantiated, and the image is
            // loaded again with placeholder and error drawables.
            val imageView = imageViews!![position]
            val order = ImageOptions()
            order.setPlaceholder(R.drawable.ic_picture_loading)
            order.setErrorImage(R.drawable.ic_picture_loadfailed)
            val imageLoader: ImageLoader = ImageLoader.with(this@PreviewImgsActivity)
            imageLoader.load(imageView, imageUrls!![position], order)
            container.addView(imageView)
            return imageView
        }
    }

    companion object {
        /**
         * 图片起始位置
         */
        const val DEFAULT_START_INDEX = 0
    }
}
