/*
 * Banner carousel built on BaseBannerView. Each non-empty call to showBanners builds a fresh
 * CenterBannerAdapter, hands it the items and installs it. The adapter inflates one image view per
 * item and loads that item's imageUrl into it. A tap on a banner goes back through onBannerClick,
 * which opens the item's label as an internal link.
 */
package com.dradevio.freight.self.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.milanix.beltanex.worker.adapter.BaseBannerViewViewAdapter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.self.R
import com.dradevio.lib.imageloader.ImageLoader
import com.alnodor.ui.banner.BaseBannerView
import ui.model.ItemDetail

class FreightCenterBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseBannerView(context, attrs) {

    /**
     * Each call replaces the adapter instead of updating the old one. An empty list only hides the
     * view and leaves any previous adapter in place.
     */
    fun showBanners(data: List<ItemDetail>){
        if (data.isEmpty()){
            visibility = GONE
        }else{
            visibility = VISIBLE
            val adapter = CenterBannerAdapter(context)
            adapter.setOnItemClickListener { view, position, item -> onBannerClick(view, position, item) }
            adapter.setData(data)
            setAdapter(adapter)
        }
    }
    /**
     * Only item.label is used; the view and position arguments are ignored.
     */
    private fun onBannerClick(view: View, position: Int, item: ItemDetail){
        AppUtils.openInternalLink(context, item.label)
    }

    inner class CenterBannerAdapter(context: Context): BaseBannerViewViewAdapter<CenterBannerAdapter.ViewHolder, ItemDetail>(context) {

        override fun createViewHolder(itemView: View?): ViewHolder {
            return ViewHolder(itemView!!)
        }

        override fun getLayoutId(): Int {
            return R.layout.uu_freight_item_banner
        }

        override fun onBindItem(holder: ViewHolder?, position: Int) {
            // The item is looked up by position in the adapter's own data list, so position must
            // lie within the list given to setData.
            ImageLoader.with(context).load(holder!!.imageView, getData()[position].imageUrl)
        }

        override fun onBindExtra(holder: ViewHolder?, position: Int) {
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val imageView: ImageView = itemView.findViewById(R.id.iv_icon)
        }
    }
}
