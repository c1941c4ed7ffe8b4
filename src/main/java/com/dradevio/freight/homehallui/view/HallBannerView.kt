/*
 * Shows a list of ItemDetail entries as a banner. setBanners builds a new inner
 * CenterBannerAdapter, gives it the list and installs it on the BaseBannerView parent. Each item
 * loads its imageUrl into the iv_icon ImageView. A tap travels from the adapter's listener through
 * dispatchClick to the ItemClickListener passed to setCallback.
 */
package com.dradevio.freight.homehallui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.milanix.beltanex.worker.adapter.BaseBannerViewViewAdapter
import com.dradevio.freight.homehallui.R
import com.dradevio.lib.imageloader.ImageLoader
import com.alnodor.ui.banner.BaseBannerView
import ui.model.ItemDetail

class HallBannerView(context: Context, set: AttributeSet? = null) : BaseBannerView(context, set) {
    private var listener: ItemClickListener? = null

    private fun dispatchClick(view: View, position: Int, item: ItemDetail) {
        listener?.onItemClick(view, position, item)
    }

    /**
     * Each call creates a new adapter instead of updating the previous one, and passes the same
     * list object straight to setData.
     */
    fun setBanners(data: MutableList<ItemDetail>) {
        val adapter = CenterBannerAdapter(context)
        // The lambda reads listener only when a tap happens, so setCallback can be called before
        // or after setBanners.
        adapter.setOnItemClickListener { view, index, itemDetail ->
            dispatchClick(view, index, itemDetail)
        }
        adapter.setData(data)
        setAdapter(adapter)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // pauseAutoPlay runs after the superclass detach work, each time the view leaves its
        // window; nothing shown here resumes it on reattach.
        pauseAutoPlay()
    }

    fun setCallback(callback: ItemClickListener) {
        listener = callback
    }

    inner class CenterBannerAdapter(context: Context) :
        BaseBannerViewViewAdapter<CenterBannerAdapter.ViewHolder, ItemDetail>(context) {
        override fun getLayoutId(): Int {
            return R.layout.view_hall_banner_item
        }

        override fun createViewHolder(view: View?): ViewHolder {
            return ViewHolder(view!!)
        }

        override fun onBindItem(holder: ViewHolder?, position: Int) {
            val image = ImageLoader.with(context)
            // The holder is asserted non-null, and position indexes getData() directly, so it must
            // lie within the data list.
            image.load(holder!!.getIconView(), getData()[position].imageUrl)
        }

        override fun onBindExtra(holder: ViewHolder?, position: Int) {
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val ivIcon: ImageView

            init {
                ivIcon = itemView.findViewById(R.id.iv_icon)
            }

            fun getIconView(): ImageView {
                return ivIcon
            }
        }
    }

    interface ItemClickListener {
        /**
         * 点击事件
         */
        fun onItemClick(view: View, position: Int, item: ItemDetail)
    }
}
