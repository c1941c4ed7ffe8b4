/*
 * List adapter that shows each amount with a "元" suffix and highlights one selected row.
 * selectPosition changes the selection and redraws only when the position differs, and -1 means no
 * row is selected.
 */
package com.dradevio.baseorder.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.alvirel.common.DeviceInfo
import com.dradevio.baseorder.R

class PayMoneyAdapter(var moneyList: List<String>, var activity: Activity?) : BaseAdapter() {

    var selectedPosition: Int = -1

    fun selectPosition(position: Int) {
        if (selectedPosition != position) {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    override fun getCount(): Int {
        return moneyList.size
    }

    /**
     * Returns the position itself, not the amount string.
     */
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        // A recycled view is reused only when it carries a tag. Otherwise a fresh row is inflated.
        if (convertView == null || convertView.tag == null) {
            convertView =
                LayoutInflater.from(activity).inflate(R.layout.item_transfer_pay, parent, false)
        }

        val itemText = DeviceInfo.findView<TextView>(convertView, R.id.tv_item)
        val viewMark = DeviceInfo.findView<View>(convertView, R.id.view_mark)

        itemText.text = moneyList[position] + "元"
        // Both the mark and the text state are rebound on every call, so a recycled row never
        // keeps the previous row's highlight.
        viewMark.visibility = if (selectedPosition == position) View.VISIBLE else View.GONE
        itemText.isSelected = selectedPosition == position

        return convertView!!
    }

}
