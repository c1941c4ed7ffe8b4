/*
 * Bottom-anchored wheel picker for NoticeItem choices, reporting a changed choice through
 * SettingCallback.onSettingChanged. The constructor binds the views and wires cancel. show()
 * builds one array that both the wheel adapter and the confirm handler use, so wheel positions map
 * directly to array indices. It also preselects the item with priority 1. Confirming the
 * already-current item, or a position past the end, only dismisses. Any other item goes to the
 * callback and the dialog stays open.
 */
package com.dradevio.othersetting.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import setting.callback.SettingCallback
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.othersetting.R
import com.dradevio.othersetting.bean.NoticeItem
import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.ArrayWheelAdapter

class OrderCountDialog(context: Context) : DialogView(context) {
    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var wheelView: WheelView
    private lateinit var cancelView: View
    private lateinit var sureView: View

    init {
        setContentView(R.layout.dialog_grab_order_count)
        initWindow()
        initViews()
    }

    private fun initViews() {
        wheelView = findViewById(R.id.wheelView)
        titleView = findViewById(R.id.title)
        descView = findViewById(R.id.tv_desc)
        sureView = findViewById(R.id.sure)
        cancelView = findViewById(R.id.cancel)
        cancelView.setOnClickListener { view: View -> dismissOnClick(this, view) }
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_style)
    }

    private fun dismissOnClick(dialog: OrderCountDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Reads the wheel's current position and treats it as an index into the same array the adapter
     * displays.
     */
    private fun onSureClick(dialog: OrderCountDialog, items: Array<NoticeItem>, listener: SettingCallback?, view: View) {
        val index = dialog.wheelView.currentItem
        // Guards against a wheel position beyond the array, for example when the list is empty.
        if (index >= items.size) {
            dialog.dismiss()
            return
        }
        val item = items[index]
        // The item marked with 1 is the current choice, so there is nothing to change
        if (item.priority == 1) {
            dialog.dismiss()
            return
        }
        listener?.onSettingChanged(item)
    }

    fun show(items: List<NoticeItem>, context: String?, listener: SettingCallback?) {
        // Always clears the title, whatever the layout holds.
        titleView.text = ""
        descView.text = context
        // The same array instance feeds the adapter and the confirm handler, keeping displayed
        // rows and returned items aligned.
        val array = items.toTypedArray()
        val adapter = OrderCountAdapter(array, getContext())
        wheelView.viewAdapter = adapter
        // Preselects the first priority-1 item. If none exists, the wheel position is left as it
        // was.
        for (item in items) {
            if (item.priority == 1) {
                wheelView.currentItem = items.indexOf(item)
                break
            }
        }
        sureView.setOnClickListener { view: View -> onSureClick(this, array, listener, view) }
    }

    /**
     * Wheel adapter that shows each NoticeItem by its content text.
     */
    private class OrderCountAdapter : ArrayWheelAdapter<NoticeItem> {
        private var items: Array<out NoticeItem>

        constructor(items: Array<NoticeItem>, context: Context) : super(context, items) {
            this.items = items
        }

        override fun getItemText(index: Int): CharSequence {
            return items[index].content
        }
    }
}
