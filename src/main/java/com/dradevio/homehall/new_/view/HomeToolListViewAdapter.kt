/*
 * Binds tool items to item_home_tool rows. It picks the night or day icon by dark mode, sets the
 * title, and sets margins so the row has 12dp at both outer ends and 8dp between items.
 */
package com.dradevio.homehall.new_.view

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.adapter.BasicRecycleViewAdapter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homehall.R
import com.dradevio.lib.imageloader.ImageLoader
import android.content.Context

@StabilityInferred(parameters = 0)
class HomeToolListViewAdapter(context: Context) :
    BasicRecycleViewAdapter<HomeTollViewHolder, HomeToolBean>(context) {

    override fun getLayoutId(): Int {
        return R.layout.item_home_tool
    }

    override fun createViewHolder(view: View?): HomeTollViewHolder {
        // The base adapter must pass a non-null view, or the !! throws.
        return HomeTollViewHolder(view!!)
    }

    override fun onBindExtra(holder: HomeTollViewHolder?, position: Int) {
    }

    override fun onBindItem(holder: HomeTollViewHolder, position: Int) {
        val item = getData()[position]
        if (AppUtils.isDarkMode(context)) {
            // nightIcon is used only when dark mode is on. Otherwise icon is used.
            ImageLoader.with(context).load(holder.iconView, item.nightIcon)
        } else {
            ImageLoader.with(context).load(holder.iconView, item.icon)
        }
        holder.nameView.text = item.title

        // Both margins are set on every bind because holders are recycled and may keep a margin
        // from an earlier position. Example with 3 items: left margins are 12, 8, 8 and right
        // margins are 0, 0, 12; a single item gets 12 on both sides.
        val itemParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        if(position == 0){
            itemParams.leftMargin = DensityUtil.dp2px(context, 12f)
        }else{
            itemParams.leftMargin = DensityUtil.dp2px(context, 8f)
        }

        if(position == getData().size - 1){
            itemParams.rightMargin = DensityUtil.dp2px(context, 12f)
        }else{
            itemParams.rightMargin = DensityUtil.dp2px(context, 0f)
        }
    }
}
