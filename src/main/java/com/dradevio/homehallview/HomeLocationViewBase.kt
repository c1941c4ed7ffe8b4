/*
 * Address bar that shows the current address and a refresh button, and forwards taps on each to
 * onLocationClick and onRefreshClick. It tracks a refresh state: 2, set by setLoading, disables
 * the refresh button, and 1 re-enables it. setLocation always returns the state to 1 before
 * updating the address. The address either scrolls as a marquee or is ellipsized, depending on
 * scrollMode.
 */
package com.dradevio.homehallview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.dradevio.homehallview.databinding.ViewHomeLocationBinding
import finals.XLinearLayout

open class HomeLocationViewBase @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) :
    XLinearLayout(context, attrs), View.OnClickListener {

    private var binding: ViewHomeLocationBinding? = null

    /**
     * 地址
     */
    private var address: String? = null

    /**
     * 滚动方式
     */
    private var scrollMode = 0

    /**
     * 地址刷新状态
     */
    private var refreshState = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding = ViewHomeLocationBinding.inflate(LayoutInflater.from(context), this)
        binding!!.tvCurrentAddress.setOnClickListener(this)
        binding!!.tvUpdateBtn.setOnClickListener(this)
        // This is set directly rather than through setRefreshState, so the button's enabled flag
        // stays as inflated.
        refreshState = 1
    }

    fun getBinding(): ViewHomeLocationBinding? {
        return binding
    }

    fun setBinding(binding: ViewHomeLocationBinding?) {
        this.binding = binding
    }

    override fun onClick(v: View?) {
        if (v == binding?.tvUpdateBtn) {
            onRefreshClick()
        } else if (v == binding?.tvCurrentAddress) {
            onLocationClick()
        }
    }

    open fun onLocationClick() {}
    open fun onRefreshClick() {}

    /**
     * 设置刷新状态
     * @param newState
     */
    fun setRefreshState(newState: Int) {
        // A repeated state is ignored, so the button is only touched on a real change.
        if (refreshState == newState) {
            return
        }
        refreshState = newState
        binding?.tvUpdateBtn?.isEnabled = 2 != newState
    }

    fun setLoading() {
        setRefreshState(2)
    }

    open fun stopScroll() {
        binding?.tvCurrentAddress?.stopMarquee()
    }

    fun getRefreshState(): Int {
        return refreshState
    }

    /**
     * 设置Location
     * @param address
     * @param scrollMode
     */
    fun setLocation(address: String?, scrollMode: Int) {
        setRefreshState(1)
        // This check runs after the state reset, so an unchanged address still re-enables the
        // button. For example, after setLoading, calling setLocation with the same address and
        // mode only resets the state. TextUtils.equals treats two nulls as equal, so a first call
        // with null and mode 0 changes nothing else.
        if (TextUtils.equals(address, this.address) && scrollMode == this.scrollMode) {
            return
        }
        this.address = address
        this.scrollMode = scrollMode
        binding?.run {
            tvCurrentAddress.setText(address)
            if (scrollMode == 1) {
                tvCurrentAddress.startMarquee()
            } else {
                tvCurrentAddress.showEllipsis()
            }
        }
    }

}
