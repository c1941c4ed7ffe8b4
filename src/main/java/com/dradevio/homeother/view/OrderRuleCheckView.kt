/*
 * Builds a vertical grid of selectable rule items, two per row, from an array of labels, and
 * highlights one chosen index. update() clears and rebuilds the rows, storing each item in
 * subViews at its list position and tagging it with that position. A click reads the tag and only
 * reports the index to the listener. The highlight changes only when the LiveData passed to
 * bindSelection() changes, so bindSelection() must be called for selection to show.
 */
package com.dradevio.homeother.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.dradevio.homeorderview.R

/**
 * 排序规则选择，每行两项
 */
class OrderRuleCheckView: LinearLayout, View.OnClickListener {
    //子项View
    var subViews: Array<OrderRuleCheckItemView?>? = null

    /**
     * Receives the index of a clicked item; it is set only through bindSelection().
     */
    private var itemClickListener: IndexChangeListener? = null

    constructor(context: Context?) : this(context , null)

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        initOrientation(context, attr)
        // isInEditMode is true only in the layout editor, so these sample labels appear only in
        // previews.
        if (isInEditMode) {
            update(arrayOf("取货距离 从近到远" , "剩余时间 从近到远" ,"配送距离 从高到低" ,"路线规划 从高到低"))
        }
    }

    private fun initOrientation(context: Context?, attr: AttributeSet?) {
        orientation = VERTICAL
    }

    /**
     * 更新选中状态
     */
    private fun updateSelection(position : Int) {
       // Marks only the item at position as selected; a position outside the array deselects every
       // item, and a null subViews does nothing.
       subViews?.let {
           for (i in it.indices) {
               it[i]?.let { pointTagView ->
                   pointTagView.isSelected = (position == i)
               }
           }
       }
    }

    /**
     * 设置点击监听对象
     */
    private fun setOnItemClickListener(listener: IndexChangeListener?) {
        this.itemClickListener = listener
    }

    /**
     * 绑定相关数据
     */
    fun bindSelection(selectIndex : MutableLiveData<Int> ,listener : IndexChangeListener ?) {
        (context as? LifecycleOwner)?.let {
            // Observation happens only when the context is a LifecycleOwner, otherwise selection
            // never updates; a null value selects index 0.
            selectIndex.observe(it) { integer ->
                updateSelection(integer ?: 0)
            }
        }
        setOnItemClickListener(listener)
    }

    /**
     * The position comes from the click_tag set in update().
     */
    override fun onClick(view: View?) {
       view?.let {
           (it.getTag(R.id.click_tag) as Int).let { position ->
               itemClickListener?.onIndexChanged(position)
           }
       }
    }

    fun update(list : Array<CharSequence> ?) {
        removeAllViews()
        // Width 0 with weight 1 in a row whose weightSum is 2 gives each item half the row,
        // whether or not a second item follows.
        val params1 = LayoutParams(0 , resources.getDimension(R.dimen.content_36dp).toInt() )
        params1.weight = 1f
        val margin = resources.getDimension(R.dimen.content_10dp).toInt()
        val lineParams = LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT)
        val lineParams2 = LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.WRAP_CONTENT)
        lineParams2.topMargin = resources.getDimension(R.dimen.content_8dp).toInt()
        // A null list leaves the view empty.
        list?.let {
            subViews = arrayOfNulls(it.size)
           // Rounds up, for example 5 labels give 2 + 1 = 3 rows, and the last row holds one item.
           val lineSize = it.size / 2 + if(it.size %2 == 0) 0 else 1
           for (i in 0 until lineSize) {
               val view = LinearLayout(context)
               view.orientation = HORIZONTAL
               view.weightSum = 2f
               for (j in 0 until 2) {
                   val index = i*2 + j
                   if (index < it.size) {
                       val title = it[index]
                       val subView = OrderRuleCheckItemView(context)
                       subView.setRuleText(title)
                       subView.setOnClickListener(this)
                       subView.setTag(R.id.click_tag , index)
                       subViews!![index] = subView
                       // A spacer margin wide goes only before the second item of a row.
                       if (j != 0) {
                           val space = View(context)
                           view.addView(space , LayoutParams(margin , 10))
                       }
                       view.addView(subView , params1)
                   }
               }
               // The first row has no top margin, and later rows get 8dp above them.
               if (i == 0) {
                  addView(view , lineParams)
               } else {
                  addView(view , lineParams2)
               }
           }
        }
    }
}
