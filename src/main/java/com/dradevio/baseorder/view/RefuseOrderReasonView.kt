package com.dradevio.baseorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.milanix.beltanex.worker.view.HomeDynamicView
import com.dradevio.baseorder.R
import com.dradevio.baseorder.bean.TransferReasonItem

/**
 * 拒单原因选择
 */
class RefuseOrderReasonView @JvmOverloads constructor(
    context: Context?, attr: AttributeSet? = null
) : HomeDynamicView<TransferReasonItem>(context!!, attr),
    HomeDynamicView.OnItemClickListener<TransferReasonItem> {

    // 上一个选中的项
    var lastCheckAction = -1

    init {
        setOnItemClick(this)
    }

    override fun onItemClick(position: Int, view: HomeDynamicView<TransferReasonItem>?) {
        if (lastCheckAction == position) {
            return
        }
        var lastItem = findById(lastCheckAction)
        if (lastItem != null) {
            lastItem.isSelected = false
            refreshItem(lastItem)
        }
        lastItem = findById(position)
        if (lastItem != null) {
            lastItem.isSelected = true
            refreshItem(lastItem)
        }
        lastCheckAction = position
    }

    override fun createItemView(inflater: LayoutInflater, tag: TransferReasonItem): View {
        return inflater.inflate(R.layout.item_refuse_reason, null)
    }

    override fun bindItemView(root: View, bean: TransferReasonItem) {
        val title = root.findViewById<TextView>(R.id.tv_refuse_reason)
        title.text = bean.reason
        if (bean.isSelected) {
            title.setTextColor(
                ContextCompat.getColor(context, R.color.text_Color_FF8B03)
            )
            title.setBackgroundResource(R.drawable.rect_ffffff_4dp_ff8b03_05dp)
        } else {
            title.setTextColor(
                ContextCompat.getColor(context, R.color.text_Color_666666)
            )
            title.setBackgroundResource(R.drawable.rect_ffffff_4dp_cccccc_05dp)
        }
    }

    /**
     * 设置数据
     */
    fun setViewData(reasonList: MutableList<TransferReasonItem>) {
        setListData(reasonList)
    }
}
