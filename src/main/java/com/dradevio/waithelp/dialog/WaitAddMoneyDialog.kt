/*
 * Dialog that lists add-time rows in a ListView and closes when its close image is tapped. The
 * constructor sets the layout, sets up the window and finds the views, in that order. After that,
 * updateTimeList can be called any number of times: it builds the adapter once and replaces its
 * rows on each call.
 */
package com.dradevio.waithelp.dialog

import app.wait.adapter.WaitTimeAdapter
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ListView
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.wait.R
import com.dradevio.waithelp.bean.WaitAddTimeBean

class WaitAddMoneyDialog(mContext: Context) : DialogView(mContext) {
    private val context: Context
    private val listView: ListView?
    private var adapter: WaitTimeAdapter? = null

    init {
        context = mContext
        setContentView(R.layout.dialog_wait_add_money)
        initWindow()
        listView = findViewById(R.id.lv_add_time)
        findViewById<View>(R.id.img_close).setOnClickListener { v: View ->
            dismissDialog(
                v
            )
        }
    }

    /**
     * 关闭
     */
    private fun dismissDialog(v: View) {
        dismiss()
    }

    override fun onInitWindow(window: Window) {
        // The window is full width, as tall as its content, and pinned to the bottom.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
    }

    /**
     * 更新展示的区间数据
     *
     * @param list 数据
     */
    fun updateTimeList(list: List<WaitAddTimeBean>?) {
        // A null list is ignored, so the rows already shown stay as they are.
        list?.let {
            // The adapter is built and attached on the first non-null list only; later calls reuse
            // it.
            if (adapter == null) {
                adapter = WaitTimeAdapter(context)
                listView?.setAdapter(adapter)
            }
            adapter!!.items = list
            adapter!!.notifyDataSetChanged()
        }
    }
}
