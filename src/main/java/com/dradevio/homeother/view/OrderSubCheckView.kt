/*
 * Lays out a horizontal row of order-type items, one per label, where several can be selected at
 * once. update() rebuilds the row and tags each item with its index. Clicks send that index to
 * itemListener, and selection changes only when the caller passes a flag array to
 * updateSelection().
 */
package com.dradevio.homeother.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.dradevio.homeorderview.R

/**
 * 订单类型选择布局
 */
class OrderSubCheckView : LinearLayout,View.OnClickListener {
    //子项View
    var subViews: Array<OrderSubCheckItemView?>? = null

    /**
     * Notified with the clicked item's index.
     */
    var itemListener : CountChangeListener? = null

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
       orientation = HORIZONTAL
       gravity = Gravity.CENTER_VERTICAL
       if (isInEditMode) {
          update(arrayOf("帮我送" , "帮我取" , "帮我买"))
       }
    }

    /**
     * A null array clears every item, null entries count as unselected, and items beyond the array
     * keep their state; for example, [true, null] on three items selects item 0, clears item 1 and
     * leaves item 2 unchanged.
     */
    fun updateSelection(params : Array<Boolean?> ?) {
        subViews?.let {
           for (i in it.indices) {
               it[i]?.let { pointTagView ->
                  if (params == null) {
                      pointTagView.isSelected = false
                  } else if (params.size > i) {
                      pointTagView.isSelected = params[i] == true
                  }
               }
           }
        }
    }

    override fun onClick(view: View?) {
        view?.let {
            val position = it.getTag(R.id.click_tag)
            // Views whose tag is not an Int are ignored.
            if (position is Int) {
                itemListener?.onCountChanged(position)
            }
        }
    }

    /**
     * 设置点击监听对象
     */
    fun setOnItemListener(listener: CountChangeListener) {
        this.itemListener = listener
    }

    fun update(list : Array<CharSequence> ?) {
        removeAllViews()
        list?.let {
           subViews = arrayOfNulls(it.size)
           var index = 0
           val params = LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT)
           params.rightMargin = resources.getDimension(R.dimen.content_34dp).toInt()
           for (item in it) {
               val subView = OrderSubCheckItemView(context)
               subView.bindText(item)
               subView.setOnClickListener(this)
               subView.setTag(R.id.click_tag , index)
               subViews!![index] = subView
               // Every item but the last gets the right margin, so no gap trails the final item.
               if (index != it.size - 1) {
                   addView(subView , params)
               } else {
                   addView(subView)
               }
               index++
           }
        }
    }
}
