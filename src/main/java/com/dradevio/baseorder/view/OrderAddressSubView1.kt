/*
 * Inflates a horizontal address row and fills in a distance, a next-stop arrow, up to two address
 * lines and an optional phone number. The child views are looked up once during construction.
 * bindAddress is the one place that sets their content and visibility, and create, createWithPhone
 * and updateAddress all route through it.
 */
package com.dradevio.baseorder.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.baseorder.R
import com.dradevio.support.lib.ColorUtil

class OrderAddressSubView1 @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {
    private var mDistanceText: TextView? = null
    private var mDistanceArrow: ImageView? = null
    private var mNewAddressFlag: TextView? = null
    private var mFirstAddress: TextView? = null
    private var mSecondAddress: TextView? = null
    private var mAddressLayout: LinearLayout? = null
    private var mPhoneView: TextView? = null

    init {
        initViews()
    }

    /**
     * Inflating with attachToRoot set to true makes the layout's views children of this
     * LinearLayout, so the lookups below find them.
     */
    private fun initViews() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.order_address_sub_view_1, this, true)
        setOrientation(HORIZONTAL)
        mDistanceText = findViewById<TextView>(R.id.tv_distance)
        mDistanceArrow = findViewById<ImageView>(R.id.iv_distance_arrow)
        mNewAddressFlag = findViewById<TextView>(R.id.tv_new_address_flag)
        mFirstAddress = findViewById<TextView>(R.id.tv_first_address)
        mSecondAddress = findViewById<TextView>(R.id.tv_second_address)
        mAddressLayout = findViewById<LinearLayout>(R.id.ll_address)
        mPhoneView = findViewById<TextView>(R.id.tv_phone_view)
    }

    fun bindAddress(
        distance: CharSequence?,
        hadNext: Boolean,
        address1: CharSequence?,
        address2: CharSequence?,
        phone: String? = "",
    ) {
        mDistanceText?.text = distance
        // When hadNext is true, the arrow is shown and the address block gets a minimum height of
        // the content_44dp dimension; when false, the minimum resets to 0, so the block shrinks to
        // its content.
        if (hadNext) {
            mDistanceArrow?.visibility = VISIBLE
            mAddressLayout?.minimumHeight = resources.getDimensionPixelSize(R.dimen.content_44dp)
        } else {
            mDistanceArrow?.visibility = GONE
            mAddressLayout?.minimumHeight = 0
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
     * Only the two address lines become selectable; the distance and phone text are left as they
     * are.
     */
    fun setAddressCanCopy(can: Boolean) {
        mFirstAddress?.setTextIsSelectable(can)
        mSecondAddress?.setTextIsSelectable(can)
    }

    /**
     * Passing true restyles the first address to 18sp, normal weight and the text_Color_666666
     * color; passing false shows the new-address flag. Neither branch undoes the other, so a true
     * call after a false one leaves the flag visible, and a false call after a true one keeps the
     * 18sp style.
     */
    fun setDisplayOrderChangedStyle(old: Boolean) {
        if (old) {
            mFirstAddress?.textSize = 18f
            mFirstAddress?.setTypeface(null, Typeface.NORMAL)
            mFirstAddress?.setTextColor(
                ColorUtil.getColor(
                    context, R.color.text_Color_666666,
                ),
            )
        } else {
            mNewAddressFlag?.visibility = VISIBLE
        }
    }

    companion object {
        @JvmStatic
        fun create(
            context: Context?,
            distance: CharSequence?,
            old: Boolean,
            address1: CharSequence?,
            address2: CharSequence?,
        ): OrderAddressSubView1 {
            // The old argument is passed as hadNext. Phone takes its empty default, so the phone
            // view ends up hidden.
            return OrderAddressSubView1(context).apply {
                bindAddress(distance, old, address1, address2)
            }
        }

        @JvmStatic
        fun createWithPhone(
            context: Context?,
            distance: CharSequence?,
            old: Boolean,
            address1: CharSequence?,
            address2: CharSequence?,
            phone: String? = "",
        ): OrderAddressSubView1 {
            return OrderAddressSubView1(context).apply {
                bindAddress(distance, old, address1, address2, phone)
            }
        }
    }

    fun updateAddress(
        distance: CharSequence?,
        old: Boolean,
        address1: CharSequence?,
        address2: CharSequence?,
    ) {
        // Rebinds in place without a phone, so any phone number shown earlier is hidden.
        bindAddress(distance, old, address1, address2)
    }
}
