/*
 * Shows one advert text at a time from the list that AppServices returns for 23, and steps to the
 * next item each time the view is tapped. Loading goes through refreshState: true starts the
 * HouseHallConnector, and the list then loads only when its listener reports reload; false loads
 * the list at once. A tap opens the current item's label as a link, advances uBabyIndex and
 * redraws, wrapping back to the first item after the last.
 */
package com.dradevio.house.househall.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.house.househall.R
import com.dradevio.house.househall.process.HouseHallConnector
import com.dradevio.system.app.AppServices
import ui.model.ItemDetail

class HouseUBabyView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Created along with the view; its results reach controllerChanged through this listener.
     */
    private val controller: HouseHallConnector? =
        HouseHallConnector(this.context, object : HouseHallConnector.ResultListener {
            override fun onResult(reload: Boolean) {
                controllerChanged(reload)
            }
        })
    var tvUBaby: TextView? = null
    /**
     * Position of the item on show; showCurrentItem resets it to 0 once it reaches the list size.
     */
    var uBabyIndex = 0
    private var items: List<ItemDetail>? = ArrayList()

    private fun controllerChanged(reload: Boolean) {
        if (reload) {
            loadUBabyData()
        }
    }

    private fun initViews() {
        inflate(context, R.layout.view_home_u_baby, this)
        tvUBaby = findViewById(R.id.tv_u_baby_text)
        this.setOnClickListener { v ->
            onViewClicked(v)
        }
    }

    private fun onViewClicked(v: View) {

        onItemClick(v)
    }

    private fun loadUBabyData() {
        val items1 = AppServices.getAdvertList(23)
        // Each load restarts at the first item, because the new list may be shorter than the old
        // one.
        this.uBabyIndex = 0
        this.items = items1
        val tv = tvUBaby
        if (tv == null) return
        if (items1 != null && !items1.isEmpty()) {
            tv.visibility = VISIBLE
            showCurrentItem()
        } else {
            tv.visibility = GONE
        }
    }

    private fun showCurrentItem() {
        val currentItems = items
        if (currentItems == null || currentItems.isEmpty()) return
        val size = currentItems.size
        // Wrap back to the first item once the index has run past the end
        if (size <= uBabyIndex) {
            uBabyIndex = 0
        }
        val item = currentItems.get(uBabyIndex)
        val tv = tvUBaby
        if (tv != null) {
            tv.text = item.extraUrl
            // The end icon is a right arrow when the item has a non-empty label, otherwise a down
            // arrow when there is more than one item to step through, and no icon otherwise.
            if (!TextUtils.isEmpty(item.label)) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_u_baby_right_arrow,
                    0
                )
            } else {
                if (size > 1) {
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.icon_u_baby_down_arrow,
                        0
                    )
                } else {
                    tv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0,
                        0,
                        0,
                        0
                    )
                }
            }
        }
    }

    private fun onItemClick(view: View) {
        val currentItems = items
        if (currentItems == null || currentItems.isEmpty()) return
        val size = currentItems.size
        // Skips an index past the end. After a tap, for example with 3 items at index 2, the index
        // becomes 3 and showCurrentItem wraps it back to 0.
        if (size > uBabyIndex) {
            val item = currentItems[uBabyIndex]

            val url = item.label

            AppUtils.openInternalLink(context, url)
            uBabyIndex++
            showCurrentItem()
        }
    }

    fun startRotation() {
        controller?.release()
    }

    fun refreshState(enable: Boolean) {
        if (controller != null) {
            if (enable) {
                controller.startConnection()
                return
            } else {
                loadUBabyData()
            }
        }
    }

    init {
        orientation = HORIZONTAL
        initViews()
    }
}
