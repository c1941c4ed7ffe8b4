package com.dradevio.userbase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.profile.ItemGroup
import com.alnodor.ui.DynamicView

/**
 * 个人中心底部功能分组：每组一个标题和一列功能项，点击项回调给页面
 */
class SlideBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnBottomItemClickCallback {
        fun onItemClick(item: ItemGroup.GroupItem?)
    }

    private var callback: OnBottomItemClickCallback? = null

    init {
        orientation = VERTICAL
    }

    fun setOnBottomItemClickCallback(callback: OnBottomItemClickCallback?) {
        this.callback = callback
    }

    fun bindBottomItems(context: Context, groups: List<ItemGroup>?) {
        removeAllViews()
        groups?.forEach { group ->
            if (!group.groupTitle.isNullOrEmpty()) {
                addView(TextView(context).apply { text = group.groupTitle })
            }
            val itemsView = GroupItemsView(context)
            itemsView.updateItems(group.items)
            itemsView.setOnItemClick(object : DynamicView.OnItemClickListener<ItemGroup.GroupItem> {
                override fun onItemClick(id: Int, dynamicLayout: DynamicView<ItemGroup.GroupItem>?) {
                    callback?.onItemClick(dynamicLayout?.findItemById(id))
                }
            })
            addView(itemsView)
        }
    }

    private class GroupItemsView(context: Context) : DynamicView<ItemGroup.GroupItem>(context) {
        override fun createItemView(inflater: LayoutInflater?, item: ItemGroup.GroupItem): View {
            return TextView(context)
        }

        override fun bindItemView(view: View, item: ItemGroup.GroupItem) {
            (view as TextView).text = item.title
        }
    }
}
