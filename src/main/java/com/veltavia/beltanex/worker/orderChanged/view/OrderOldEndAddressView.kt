/*
 * A horizontal row of two text views, inflated from order_old_end_address_view in the init block.
 * setAddresses can be called right after construction, and a null argument clears the matching
 * text.
 */
package com.veltavia.beltanex.worker.orderChanged.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.freight.R

class OrderOldEndAddressView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private lateinit var mTvFirstAddress: TextView
    private lateinit var mTvSecondAddress: TextView

    init {
        initViews()
    }

    private fun initViews() {
       // Inflation must come before the findViewById calls, which search this view's newly added
       // children.
       LayoutInflater.from(context).inflate(R.layout.order_old_end_address_view, this)
        orientation = HORIZONTAL
        mTvFirstAddress = findViewById(com.dradevio.huanxin.R.id.tv_first_address)
        mTvSecondAddress = findViewById(com.dradevio.huanxin.R.id.tv_second_address)
    }

    /**
     * 设置地址
     * @param address1 第一个地址
     * @param address2 第二个地址
     */
    fun setAddresses(address1: CharSequence?, address2: CharSequence?) {
        mTvFirstAddress.text = address1
        mTvSecondAddress.text = address2
    }
}
