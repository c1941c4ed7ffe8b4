/*
 * Shows a bottom dialog with a wheel of distance ranges and reports a newly chosen range. The
 * constructor inflates the layout, sets up the window and only then binds views, so findViewById
 * runs after the content exists. showAddressRanges must run before the confirm button works. It
 * installs the adapter, scrolls to the selected entry and rewires confirm with the given list and
 * callback.
 */
package com.dradevio.homeother.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.homeother.R
import com.dradevio.homeother.bean.AddressRangeBean
import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.ArrayWheelAdapter

class AddressRangeDialog(context: Context) : DialogView(context) {

    private lateinit var wheelView: WheelView

    private lateinit var titleView: TextView

    private lateinit var sureView: View

    private lateinit var cancelView: View

    init {
        setContentView(R.layout.dialog_choose_address_range)
        initWindow()
        initViews()
    }

    private fun initViews() {
        wheelView = findViewById(R.id.wheelView)
        titleView = findViewById(R.id.title)
        sureView = findViewById(R.id.sure)
        cancelView = findViewById(R.id.cancel)
        cancelView.setOnClickListener { v -> dismiss() }
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_style)
    }

    fun showAddressRanges(
        list: MutableList<AddressRangeBean>,
        callBack: (AddressRangeBean) -> Unit
    ) {
        titleView.text = ""
        val array = list.toTypedArray()
        val adapter = AddressRangeAdapter(array, getContext())
        wheelView.setViewAdapter(adapter)
        // Scrolls the wheel to the first selected bean. With none selected, the wheel keeps
        // whatever item it already shows.
        for (item in list) {
            if (!item.isSelected) {
                continue
            }
            val index = list.indexOf(item)
            wheelView.currentItem = index
            break
        }

        // Replacing the listener on each call makes confirm use the latest array and callback.
        sureView.setOnClickListener{
            val index = wheelView.currentItem
            // An index past the end of the array closes the dialog without a callback.
            if (index >= array.size){
                dismiss()
            }else{
                val  range =array[index]
                // Picking the range that is already selected is no change, so only a different
                // range reaches the callback. For example, with 5 selected, picking 10 invokes it
                // with the 10 bean.
                if (range.isSelected){
                    // 直接关闭
                    dismiss()
                }else{
                    // 回调
                    callBack.invoke(range)
                    dismiss()
                }
            }
        }
    }

    private class AddressRangeAdapter(
        private val items: Array<AddressRangeBean>,
        context: Context
    ) : ArrayWheelAdapter<AddressRangeBean>(
        context, items
    ) {
        override fun getItemText(indext: Int): CharSequence {
            // Labels each option with its number plus the unit suffix, e.g. value 5 shows as 5公里.
            return items[indext].value.toString() + "公里"
        }
    }
}
