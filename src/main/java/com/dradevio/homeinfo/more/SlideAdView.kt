/*
 * A banner that shows image items. It makes a new adapter for each data set and reapplies the
 * stored click listener to it.
 */
package com.dradevio.homeinfo.more

import android.content.Context
import android.util.AttributeSet
import com.milanix.beltanex.worker.adapter.BasicRecycleViewAdapter
import com.alnodor.ui.banner.BaseBannerView
import ui.model.ItemDetail

class SlideAdView(context: Context, attr: AttributeSet?) : BaseBannerView(context, attr) {
    private var adapter: SlideAdViewAdapter? = null

    private var itemClickListener: BasicRecycleViewAdapter.OnItemClickListener<ItemDetail>? = null

    /**
     * A new adapter is built on every call, and the saved listener is copied onto it. This way a
     * listener set before the data still takes effect.
     */
    fun setAdData(data: List<ItemDetail>) {
        adapter = SlideAdViewAdapter(context)
        adapter?.setOnItemClickListener(itemClickListener)
        adapter!!.setData(data)
        setAdapter(adapter!!)
    }

    /**
     * The listener is also pushed to the current adapter if one exists, so either call order
     * works.
     */
    fun setOnItemClickListener(itemClickListener: BasicRecycleViewAdapter.OnItemClickListener<ItemDetail>) {
        this.itemClickListener = itemClickListener
        adapter?.setOnItemClickListener(itemClickListener)
    }
}
