/*
 * Inflates a horizontal address row and fills in a distance, a next-stop arrow, a short order
 * number, up to two address lines and an optional phone number. The child views are looked up once
 * during construction. bindAddress sets each field's text and visibility, and create,
 * createWithPhone and updateAddress all delegate to it. Paths that omit the phone pass an empty
 * string, which hides the phone view.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.baseorder.R

class OrderAddressSubView2 @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var mDistanceText: TextView? = null
    private var mDistanceArrow: ImageView? = null
    private var mShortOrderNum: TextView? = null
    private var mFirstAddress: TextView? = null
    private var mSecondAddress: TextView? = null
    private var mAddressLayout: LinearLayout? = null
    private var mPhoneView: TextView? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Inflating with attachToRoot set to true makes the layout's views children of this
        // LinearLayout, so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.order_address_sub_view_2, this, true)
        setOrientation(HORIZONTAL)
        mDistanceText = findViewById<TextView>(R.id.tv_distance)
        mDistanceArrow = findViewById<ImageView>(R.id.iv_distance_arrow)
        mShortOrderNum = findViewById<TextView>(R.id.tv_short_order_num)
        mFirstAddress = findViewById<TextView>(R.id.tv_first_address)
        mSecondAddress = findViewById<TextView>(R.id.tv_second_address)
        mAddressLayout = findViewById<LinearLayout>(R.id.ll_address)
        mPhoneView = findViewById<TextView>(R.id.tv_phone_view)
    }

    fun bindAddress(
        distance: CharSequence?,
        hadNext: Boolean,
        shortOrderNum: CharSequence?,
        address1: CharSequence?,
        address2: CharSequence?,
        phone: String? = "",
    ) {
        mDistanceText?.text = distance
        // When hadNext is true, the arrow is shown and the address block gets a minimum height of
        // the content_44dp dimension; when false, the minimum resets to 0.
        if (hadNext) {
            mDistanceArrow?.visibility = VISIBLE
            mAddressLayout?.minimumHeight = resources.getDimensionPixelSize(R.dimen.content_44dp)
        } else {
            mDistanceArrow?.visibility = GONE
            mAddressLayout?.minimumHeight = 0
        }
        // A null or empty short order number hides its view without clearing the text set earlier.
        if (TextUtils.isEmpty(shortOrderNum)) {
            mShortOrderNum?.visibility = GONE
        } else {
            mShortOrderNum?.text = shortOrderNum
            mShortOrderNum?.visibility = VISIBLE
        }
        // When both addresses are empty, the first line stays visible and holds the empty value,
        // and the second is hidden. Otherwise each line shows only when its own text is non-empty.
        if (TextUtils.isEmpty(address1) && TextUtils.isEmpty(address2)) {
            mFirstAddress?.visibility = VISIBLE
            mFirstAddress?.text = address1
            mSecondAddress?.visibility = GONE
        } else {
            if (TextUtils.isEmpty(address1)) {
                mFirstAddress?.visibility = GONE
            } else {
                mFirstAddress?.visibility = VISIBLE
                mFirstAddress?.text = address1
            }
            if (TextUtils.isEmpty(address2)) {
                mSecondAddress?.visibility = GONE
            } else {
                mSecondAddress?.visibility = VISIBLE
                mSecondAddress?.text = address2
            }
        }
        // 显示电话
        if (TextUtils.isEmpty(phone)) {
            mPhoneView?.visibility = GONE
        } else {
            mPhoneView?.visibility = VISIBLE
            mPhoneView?.text = phone
        }
    }

    /**
     * Only the two address lines become selectable; the short order number, distance and phone are
     * left as they are.
     */
    fun setAddressCanCopy(can: Boolean) {
        mFirstAddress?.setTextIsSelectable(can)
        mSecondAddress?.setTextIsSelectable(can)
    }

    companion object {
        @JvmStatic
        fun create(
            context: Context?,
            distance: CharSequence?,
            old: Boolean,
            shortOrderNum: CharSequence?,
            address1: CharSequence?,
            address2: CharSequence?,
        ): OrderAddressSubView2 {
            // The old argument is passed as hadNext, and the phone default hides the phone view.
            return OrderAddressSubView2(context).apply {
                bindAddress(distance, old, shortOrderNum, address1, address2)
            }
        }

        @JvmStatic
        fun createWithPhone(
            context: Context?,
            distance: CharSequence?,
            old: Boolean,
            shortOrderNum: CharSequence?,
            address1: CharSequence?,
            address2: CharSequence?,
            phone: String? = "",
        ): OrderAddressSubView2 {
            return OrderAddressSubView2(context).apply {
                bindAddress(distance, old, shortOrderNum, address1, address2, phone)
            }
        }
    }

    fun updateAddress(
        distance: CharSequence?,
        old: Boolean,
        shortOrderNum: CharSequence?,
        address1: CharSequence?,
        address2: CharSequence?,
    ) {
        // Because no phone is passed, any phone number shown earlier is hidden after this rebind.
        bindAddress(distance, old, shortOrderNum, address1, address2)
    }
}
