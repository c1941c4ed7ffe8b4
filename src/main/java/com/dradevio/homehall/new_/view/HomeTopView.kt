/*
 * Fills the top bar from a HomeTopBarHelper made at construction, which provides the items and the
 * summary titles. Item clicks go to the helper. refreshTopView reloads only the titles; the items
 * stay as first set.
 */
package com.dradevio.homehall.new_.view

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.internal.StabilityInferred
import com.dradevio.homehallview.HomeTopViewBase
import com.dradevio.homehallview.TopItemView

@StabilityInferred(parameters = 0)
class HomeTopView(
    context: Context,
    attrs: AttributeSet?
) : HomeTopViewBase(context, attrs) {

    /**
     * Assigned in init before any click or refresh can happen.
     */
    private var topHelper: HomeTopBarHelper? = null

    init {
        initHelper()
    }

    private fun initHelper() {
        val helper = HomeTopBarHelper(context)
        topHelper = helper
        setItems(helper.getTopItems())
        setTitles(helper.getSummaryValues())
    }

    override fun onItemClick(itemBean: TopItemView.ItemBean) {
        topHelper?.onItemClick(itemBean)
    }

    fun refreshTopView() {
        topHelper?.also {
            setTitles(it.getSummaryValues())
        }
    }
}
