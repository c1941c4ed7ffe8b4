/*
 * Shows tools as a horizontal RecyclerView. Data goes to HomeToolListViewAdapter through
 * setToolData. A click on an item builds a route intent from the item's url and starts it through
 * ActivityLauncher.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.util.ActivityLauncher

@StabilityInferred(parameters = 0)
class HomeToolListView(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    /**
     * This field shares its name with RecyclerView's adapter property, so assigning it does not
     * attach it. The setAdapter call in init does that.
     */
    private var adapter: HomeToolListViewAdapter

    init {
        layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.HORIZONTAL, false
        )
        adapter = HomeToolListViewAdapter(context)
        adapter.setOnItemClickListener{v, type, d ->
            dispatchItemClick(v, type, d)
        }
        setAdapter(adapter)
    }

    /**
     * The clicked view and the type are ignored. Only the item matters.
     */
    private fun dispatchItemClick(view: View, type: Int, item:HomeToolBean?) {
        openToolItem(item)
    }

    private fun openToolItem(item: HomeToolBean?){
        // A null item opens nothing.
        item?.let {
            val intent = AppUtils.buildRouteIntent(context, it.url)
            ActivityLauncher.startContextActivity(context, intent)
        }
    }

    fun setToolData(data : MutableList<HomeToolBean>){
        adapter.setData(data)
    }
}
