/*
 * Shows the current address in a marquee text with a refresh icon and an update button, and
 * forwards taps to an AddressClickListener. setLoading disables the refresh controls. showAddress
 * re-enables them, picks marquee or ellipsis by error code and sets the text. Both the icon and
 * the button report a refresh click, while the text reports an address click.
 */
package com.dradevio.house.househall.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.house.househall.R
import com.alnodor.ui.view.MarqueeTextView

class HouseAddressView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var addressView: MarqueeTextView? = null
    private var refreshIcon: ImageView? = null
    private var updateButton: TextView? = null
    private var clickCallback: AddressClickListener? = null
    /**
     * A value of 1 leaves the refresh controls enabled and 2 disables them. It starts at 1.
     */
    private var refreshState = 1

    fun setCurrentAddressClickCallBack(clickCallback: AddressClickListener?) {
        this.clickCallback = clickCallback
    }

    fun getTvAddress(): MarqueeTextView? {
        return addressView
    }

    /**
     * Replacing a view through these setters does not attach click listeners. Only the views found
     * in initViews get them.
     */
    fun setTvAddress(addressView: MarqueeTextView?) {
        this.addressView = addressView
    }

    fun getImgRefresh(): ImageView? {
        return refreshIcon
    }

    fun setImgRefresh(refreshIcon: ImageView?) {
        this.refreshIcon = refreshIcon
    }

    fun getTvUpdate(): TextView? {
        return updateButton
    }

    fun setTvUpdate(updateButton: TextView?) {
        this.updateButton = updateButton
    }

    fun getRefreshState(): Int {
        return refreshState
    }

    /*
     * Set refresh state 1 or 2
     */
    fun setRefreshState(state: Int) {
        // Repeating the current state is ignored, so calling setLoading or showAddress twice in a
        // row does no extra work.
        if (refreshState == state) {
            return
        }
        refreshState = state
        // The state is recorded even if either control is missing, but enabling is applied only
        // when both exist. Any value other than 2 enables them.
        if (null != refreshIcon && null != updateButton) {
            if (2 == state) {
                refreshIcon!!.isEnabled = false
                updateButton!!.isEnabled = false
            } else {
                refreshIcon!!.isEnabled = true
                updateButton!!.isEnabled = true
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        initViews()
    }

    private fun notifyAddressClick(view: View?) {
        clickCallback?.onAddressClick()
    }

    private fun notifyRefreshClick(view: View?) {
        clickCallback?.onRefreshClick()
    }

    private fun initViews() {
        inflate(context, R.layout.view_home_address, this)
        addressView = findViewById<MarqueeTextView>(R.id.tv_current_address)
        refreshIcon = findViewById<ImageView>(R.id.img_refresh_icon)
        updateButton = findViewById<TextView>(R.id.tv_update_btn)
        addressView?.setOnClickListener(OnClickListener { view: View? ->
            notifyAddressClick(
                view
            )
        })
        refreshIcon?.setOnClickListener(OnClickListener { view: View? ->
            notifyRefreshClick(
                view
            )
        })
        updateButton?.setOnClickListener(OnClickListener { view: View? ->
            notifyRefreshClick(
                view
            )
        })
    }

    fun setLoading() {
        setRefreshState(2)
    }

    /**
     * Ends loading first. Error code 1 scrolls the text, and any other code shows it truncated
     * with an ellipsis.
     */
    fun showAddress(errorCode: Int, address: String?) {
        setRefreshState(1)
        addressView?.let {
            if (errorCode == 1) {
                it.startMarquee()
            } else {
                it.showEllipsis()
            }
            it.text = address
        }
    }

    fun stopMarquee() {
        addressView?.stopMarquee()
    }

    /**
     * 地址区点击事件
     */
    interface AddressClickListener {
        /**
         * 地址点击
         */
        fun onAddressClick()

        /**
         * 刷新重新获取
         */
        fun onRefreshClick()
    }
}
