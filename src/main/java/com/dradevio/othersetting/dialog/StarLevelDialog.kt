/*
 * Bottom-anchored wheel picker for a star level from 1 to 5, returning the chosen level through
 * OnDialogSelectListener. show() builds the fixed levels, sets the adapter, positions the wheel at
 * the current level and attaches the confirm handler. Confirming passes the level value itself,
 * not the wheel position. The dialog does not dismiss itself on confirm.
 */
package com.dradevio.othersetting.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.othersetting.R
import kankan.wheel.widget.WheelView
import kankan.wheel.widget.adapters.ArrayWheelAdapter

class StarLevelDialog(context: Context) : DialogView(context) {
    companion object {
        /**
         * Level 1 or lower gets a fixed label. Higher levels get a per-level label, so 3 yields
         * "3星及以上".
         */
        fun formatStarLevel(level: Int): String {
            return if (level <= 1) "不限" else "${level}星及以上"
        }
    }

    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var wheelView: WheelView
    private lateinit var cancelView: View
    private lateinit var sureView: View

    init {
        // Reuses the order-count layout, so it expects the same view ids.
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

    private fun dismissOnClick(dialog: StarLevelDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Maps the wheel position back to a level: position 2 gives items[2] = 3, which is sent with
     * this dialog.
     */
    private fun onSureClick(dialog: StarLevelDialog, items: Array<Int>, listener: OnDialogSelectListener?, view: View) {
        val index = dialog.wheelView.currentItem
        if (index >= items.size) {
            dialog.dismiss()
            return
        }
        val item = items[index]
        listener?.onSelected(item, dialog)
    }

    fun show(currentLevel: Int, context: String?, listener: OnDialogSelectListener?) {
        titleView.text = ""
        descView.text = context
        // Index i holds level i+1, so positions 0 to 4 map to levels 1 to 5.
        val items = arrayOf(1,2,3,4,5)
        val adapter = StarLevelAdapter(items, getContext())
        wheelView.viewAdapter = adapter
        // Levels start at 1, wheel positions at 0
        wheelView.currentItem = currentLevel - 1
        sureView.setOnClickListener { view: View -> onSureClick(this, items, listener, view) }
    }

    /**
     * Wheel adapter that labels each level through formatStarLevel.
     */
    private class StarLevelAdapter(private var items: Array<Int>, context: Context) : ArrayWheelAdapter<Int>(context, items) {
        override fun getItemText(index: Int): CharSequence {
            return StarLevelDialog.formatStarLevel(items[index]);
        }
    }
}
