/*
 * Image-only carousel used in the top/bottom layout of the center ad block. setData wraps the
 * given items in a new CenterBannerAdapter and makes clicks open the clicked item's label as an
 * internal link. It then installs the adapter, replacing any earlier one on each call.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.milanix.beltanex.worker.adapter.BaseBannerViewViewAdapter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehall.R
import com.dradevio.lib.imageloader.ImageLoader
import com.alnodor.ui.banner.BaseBannerView
import ui.model.ItemDetail

/**
 *  desc   :  上下样式中的轮播banner
 */
class HomeCenterBannerView constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseBannerView(context, attrs) {

    /**
     * 打开item链接
     */
    private fun openItem(view: View, poi: Int, data: ItemDetail) {
        // The view and position arguments are not used; only the item's label decides where the
        // click goes.
        AppUtils.openInternalLink(context, data.label)
    }

    /**
     * 绑定数据
     */
    fun setData(data: List<ItemDetail>) {
        // Each call builds a fresh adapter, so the items from an earlier call are not carried over
        // into the new adapter.
        val adapter = CenterBannerAdapter(context)
        adapter.setOnItemClickListener { view, position, item ->
            openItem(view, position, item)
        }
        adapter.setData(data)
        setAdapter(adapter)
    }

    /**
     * item 实现，展示图片
     */
    inner class CenterBannerAdapter(context: Context) :
        BaseBannerViewViewAdapter<CenterBannerAdapter.ViewHolder, ItemDetail>(context) {

        override fun getLayoutId(): Int = R.layout.item_home_hall_center_banner

        override fun createViewHolder(itemView: View?): ViewHolder {
            return ViewHolder(itemView!!)
        }

        override fun onBindItem(holder: ViewHolder?, position: Int) {
            // Only the image is bound; the item's text fields are not shown in this carousel.
            ImageLoader.with(context).load(holder!!.icon, getData()[position].imageUrl)
        }

        override fun onBindExtra(holder: ViewHolder?, position: Int) {
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val icon: ImageView = view.findViewById(R.id.iv_icon)
        }
    }
}
