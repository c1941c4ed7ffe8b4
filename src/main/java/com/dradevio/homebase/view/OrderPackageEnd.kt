/*
 * Builds a vertical list of destination rows, one OrderPackageEndItem per PackageAddress, and
 * rebuilds all of its children on every bindItems call.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.model.DynamicTipsBean
import com.dradevio.homebase.R
import com.dradevio.util.SpanTextHelper

/**
 * 类描述：终点view
 *
 */
@StabilityInferred(parameters = 0)
class OrderPackageEnd @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Holds one destination. Only distances is styled through SpanTextHelper before display; the
     * other fields go to the item unchanged.
     */
    class PackageAddress(
        var address: String,
        var subAddress: String,
        var distances: String,
        var notes: String,
        var tips: List<DynamicTipsBean>?
    )

    init {
        orientation = VERTICAL
    }

    fun bindItems(dataList: List<PackageAddress>?, thatIndex: Int) {
        // Old rows are removed first, so a null list leaves the view empty.
        removeAllViews()
        if (dataList == null) {
            return
        }
        val param = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        for ((index, item) in dataList.withIndex()) {
            // thatIndex 大于 0 时，只显示前 thatIndex 项
            if (thatIndex in 1..index) {
                return
            }
            val view = OrderPackageEndItem(getContext())

            view.bindData(
                SpanTextHelper.getSizedTextByDp(
                    getContext(),
                    item.distances,
                    R.dimen.content_14sp,
                    R.color.text_Color_333333,
                    0
                ),
                item.address,
                item.subAddress,
                item.tips,
                item.notes
            )
            addView(view, param)
        }
    }
}
