/*
 * Row of equally weighted TopItemView tabs built from ItemBean data. Tapping a tab passes its bean
 * to onItemClick for subclasses. The created views are kept in items so setTitles can relabel them
 * by position.
 */
package com.dradevio.homehallview

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.LinearLayout

open class HomeTopViewBase @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs),View.OnClickListener{


    private val items = arrayListOf<TopItemView>()

    init {
        orientation = HORIZONTAL
    }

    fun setItems(datas: List<TopItemView.ItemBean>?){

        removeAllViews()
        if(datas == null){
            return
        }

        items.clear()
        // weightSum equals the item count and each item has weight 1, so every tab gets an equal
        // share of the row.
        weightSum = datas.size.toFloat()
        val param = LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)
        datas.forEach {
            val item = TopItemView(context)
            param.weight = 1f
            item.bind(it)
            item.setTag(R.id.click_tag,it)
            addView(item,param)
            items.add(item)

            item.setOnClickListener(this)
        }
    }

    fun setTitles(titles: Array<String>) {
        // Titles must match the built items one to one. A size mismatch logs an error and changes
        // nothing.
        if (titles.size != items.size) {
            Log.e("Finals", "大小不一致")
            return;
        }

        titles.forEachIndexed { index, s ->
            items[index].setText(s) }
    }

    override fun onClick(v: View?) {
        // The bean stored under click_tag in setItems identifies which tab was tapped.
        val tag = v?.getTag(R.id.click_tag)
        if(tag is TopItemView.ItemBean){
            onItemClick(tag)
        }
    }

    open fun onItemClick(itemBean:TopItemView.ItemBean){}
}
