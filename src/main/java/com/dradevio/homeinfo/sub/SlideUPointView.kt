/*
 * Shows U点, 信用分 and 卡包 entries as columns of a DynamicPowerView, each as a title over an optional
 * subtitle. setPointItems builds the entry list, sets customCol to its length, then hands it to
 * setData. The companion constants serve as each bean's mAction, which tells the entries apart.
 * Click handling is attached through setOnUPointListener.
 */
package com.dradevio.homeinfo.sub

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.dradevio.homeinfo.R
import com.alnodor.ui.ext.DynamicPowerView

class SlideUPointView(context: Context, set: AttributeSet? = null) :
    DynamicPowerView<SlideUPointBean>(
        context,
        set
    ) {

    companion object {
        const val TYPE_U_POINT = 0 //U点
        const val TYPE_CREDIT_SCORE = 1 //信用分
        const val TYPE_CARD_PACKAGE = 2 //卡包
    }

    init {
        // Three columns fit the three entries in the preview; setPointItems later resets this to
        // the real entry count.
        customCol = 3

        if (isInEditMode) {
            var inputData = mutableListOf<SlideUPointBean>()
            inputData.add(SlideUPointBean("U点", "0", TYPE_U_POINT))
            inputData.add(SlideUPointBean("信用分", "0", TYPE_CREDIT_SCORE))
            inputData.add(SlideUPointBean("卡包", "0", TYPE_CARD_PACKAGE))
            setData(inputData)
        }
    }

    override fun createItemView(inflater: LayoutInflater?, tag: SlideUPointBean): View {
        return inflater!!.inflate(R.layout.slide_u_point_item, null)
    }

    override fun bindItemView(root: View, tag: SlideUPointBean) {
        root.findViewById<TextView>(R.id.title).text = tag.title
        val tvSubTitle = root.findViewById<TextView>(R.id.sub_title)
        // A null or empty subtitle collapses its view with GONE, so only the title shows.
        if (TextUtils.isEmpty(tag.subTitle)) {
            tvSubTitle.visibility = View.GONE
        } else {
            tvSubTitle.visibility = View.VISIBLE
            tvSubTitle.text = tag.subTitle
        }
    }

    fun setPointItems(uPoint: String?, creditScore: String?, cardPackage: String?) {
        val tempList = mutableListOf<SlideUPointBean>()

        // 只有U点不为空的时候才增加类型
        val uPointItem =
            SlideUPointBean("U点", uPoint, TYPE_U_POINT)
        if (!TextUtils.isEmpty(uPoint)) {
            tempList.add(uPointItem)
        }

        val creditScoreItem =
            SlideUPointBean("信用分", creditScore, TYPE_CREDIT_SCORE)
        if (!TextUtils.isEmpty(creditScore)) {
            tempList.add(creditScoreItem)
        }

        // The card package entry is added unconditionally, even when its value is null or empty.
        val cardPackageItem =
            SlideUPointBean("卡包", cardPackage, TYPE_CARD_PACKAGE)
        tempList.add(cardPackageItem)

        // Example: uPoint "120", creditScore "", cardPackage "3" gives two items, so customCol
        // becomes 2.
        if (tempList.size > 0) {
            customCol = tempList.size
        }
        setData(tempList)
    }

    /**
     * Forwards the listener unchanged to setOnItemClick.
     */
    fun setOnUPointListener(listener: OnItemClickListener<SlideUPointBean>) {
        setOnItemClick(listener)
    }
}
