/*
 * Shows a cost, an order count and a time in a horizontal row, with a toggle that masks the cost
 * as "***". bind stores the real cost so that refreshCostText can restore it when the mask is
 * turned off. bind also wires the taps: the cost reports index 0 and the order count reports index
 * 1 to the listener given to setOnItemClickListener.
 */
package com.dradevio.freight.self.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dradevio.freight.self.ui.databinding.UuFreightCostBinding
import app.menu.MenuItemClickListener

open class FreightSelfCost(
    context: Context?, attrs: AttributeSet?
) : LinearLayout(context, attrs), View.OnClickListener {

    private var binding: UuFreightCostBinding? = null
    private var itemClickListener: MenuItemClickListener? = null
    private var cost: CharSequence =""
    init {
        binding = UuFreightCostBinding.inflate(LayoutInflater.from(context), this)
        orientation = HORIZONTAL
        cost=""
    }
    private fun onToggleClick(owner: FreightSelfCost, view: View?) {
        // The toggle's selected state is the only record of whether the cost is masked, so it is
        // flipped first and the text is redrawn from it.
        view!!.isSelected = !view.isSelected
        owner.refreshCostText()
    }
    private fun refreshCostText(){
        if (binding?.showHide?.isSelected == true) {
            binding?.cost?.setText("***")
        } else {
            binding?.cost?.setText(cost)
        }
    }
    fun bind(
        cost: CharSequence,
        orderCount: String,
        time: CharSequence
    ){
        this.cost=cost
        binding?.cost?.setText(cost)
        binding?.cost?.setOnClickListener(this)
        binding?.orderCount?.setText(orderCount)
        binding?.orderCount?.setOnClickListener(this)
        binding?.time?.setText(time)
        binding?.showHide?.setOnClickListener{view -> this.onToggleClick(this, view)}
        // Re-applies the current mask, so binding a new cost while the toggle is selected keeps
        // showing "***" instead of the new value.
        refreshCostText()
    }
    /**
     * Taps that arrive before a listener is set are dropped by the safe call.
     */
    override fun onClick(view: View?) {
        if(view==binding?.cost){
            itemClickListener?.onItemClick(0)
        }else if(view==binding?.orderCount){
            itemClickListener?.onItemClick(1)
        }
    }
    fun setOnItemClickListener(listener: MenuItemClickListener){
        itemClickListener=listener
    }
}
