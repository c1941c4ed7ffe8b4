/*
 * Pages a list of ItemDetail entries in a ViewPager, one AdDialogSpecialItemView per position,
 * built lazily and cached by position. Each view keeps its item under R.id.click_tag. A whole-view
 * click reads that tag and forwards the item. An inner item click forwards ViewBounds. Both go to
 * one AdActionListener, and events are dropped while it is null.
 */
package com.dradevio.homebase.adapter

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.dradevio.homebase.R
import com.dradevio.homebase.view.AdDialogSpecialItemView
import ui.model.ItemDetail
import ui.model.ViewBounds

class DialogAdBarPageAdapter : PagerAdapter, View.OnClickListener,
    AdDialogSpecialItemView.OnItemClickListener {
    var context: Context?
    var viewCache: SparseArray<AdDialogSpecialItemView>
    var listener: AdActionListener? = null
    var items: MutableList<ItemDetail>?

    constructor(ctx: Context?, items: MutableList<ItemDetail>?) {
        context = ctx
        viewCache = SparseArray()
        this.items = items
    }

    override fun onItemClick(viewBounds: ViewBounds?) {
        if (listener != null) {
            listener!!.onItemAction(viewBounds)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A page shown again reuses its cached view, so bindData runs only once per position.
        // Later edits to items do not reach a page that is already cached.
        var view: AdDialogSpecialItemView? = viewCache[position]
        if (view == null) {
            view = AdDialogSpecialItemView(context!!)
            val item = items!![position]
            view.setTag(R.id.click_tag, item)
            view.bindData(item)
            view.onItemClick = this
            view.setOnClickListener(this)
            viewCache.put(position, view)
        }
        container.addView(view)
        return view
    }

    override fun onClick(v: View) {
        var item: ItemDetail? = null
        try {
            // A missing or non-ItemDetail tag throws here and is caught, so the listener then
            // receives null.
            item = v.getTag(R.id.click_tag) as ItemDetail
        } catch (e: Exception) {
            e.printStackTrace()
        }
        listener?.onItemClick(item)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    interface AdActionListener {
        fun onItemAction(viewBounds: ViewBounds?)
        fun onItemClick(item: ItemDetail?)
    }
}
