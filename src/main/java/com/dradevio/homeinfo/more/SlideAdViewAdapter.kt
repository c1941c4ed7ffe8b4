/*
 * A banner adapter: it inflates slide_ad_img for each item and loads that item's imageUrl into the
 * iv_icon image.
 */
package com.dradevio.homeinfo.more

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.milanix.beltanex.worker.adapter.BasicRecycleViewAdapter
import com.dradevio.homeinfo.R
import com.dradevio.lib.imageloader.ImageLoader
import ui.model.ItemDetail

class SlideAdViewAdapter(context: Context) :
    BasicRecycleViewAdapter<SlideAdViewAdapter.ViewHolder, ItemDetail>(context) {
    override fun getLayoutId(): Int {
        return R.layout.slide_ad_img
    }

    override fun createViewHolder(root: View?): ViewHolder {
        return ViewHolder(root!!)
    }

    override fun onBindExtra(holder: ViewHolder?, position: Int) {}
    /**
     * position indexes the adapter's data list, and the whole binding is one image load from
     * imageUrl.
     */
    override fun onBindItem(holder: ViewHolder?, position: Int) {
        val tag = data[position]

        ImageLoader.with(context).load(holder!!.imageView, tag.imageUrl)
    }

    /**
     * The image view is looked up once per holder, not on every bind.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = itemView.findViewById(R.id.iv_icon)
    }

}
