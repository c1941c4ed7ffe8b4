/*
 * A bottom-anchored dialog lets the user pick one driver entry from a list and hands the choice to
 * an OrderSelectListener. Callers fill the list through updateDrivers, which marks the entry whose
 * payMode matches the current selection. The confirm button later reads the selection back from
 * HomeOrderFollowGroupView and passes it on.
 */
package com.dradevio.homeorder.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.alvirel.common.view.MaxHeightScrollView
import com.alvirel.dialog.BaseAppDialog
import com.dradevio.homeorder.R
import com.dradevio.homeorder.view.HomeOrderFollowGroupView
import com.dradevio.order.bean.PayInfo
import finals.AppBar

class FollowOrderDialog(context: Context, private var listener: OrderSelectListener?) :
    BaseAppDialog(context) {

    private val appBar: AppBar
    private val followGroupView: HomeOrderFollowGroupView
    private val confirmButton: View
    private val scrollView: MaxHeightScrollView

    init {
        // The content view must be set before the findViewById calls below, since those lookups
        // search this layout to fill the non-null view fields.
        setContentView(R.layout.dialog_home_follow_order)
        setCanceledOnTouchOutside(true)
        initWindow()

        appBar = findViewById(R.id.app_bar)
        appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(position: Int, view: View?) {
                // Only a head click at position 1 closes the dialog; clicks at other positions do
                // nothing.
                if (position == 1) {
                    dismiss()
                }
            }
        })

        followGroupView = findViewById(R.id.follow_names_view)

        confirmButton = findViewById(R.id.dialog_btn_sure)
        confirmButton.setOnClickListener { view ->
            onConfirmClicked(listener, this, view)
        }

        scrollView = findViewById(R.id.scroll_view)
    }

    private fun onConfirmClicked(
        listener: OrderSelectListener?,
        dialog: FollowOrderDialog,
        view: View
    ) {
        // An empty driver is reported when nothing is selected
        listener?.onOrderSelected(dialog.followGroupView.selectedDriver ?: PayInfo())
    }

    override fun onInitWindow(window: Window) {
        window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.bottom_dialog_style)
        }
    }

    /**
     * The list is rebuilt from scratch each time; with null drivers the old views are still
     * removed and the group stays empty.
     */
    fun updateDrivers(selectedDriver: PayInfo?, drivers: ArrayList<PayInfo>?) {
        followGroupView.removeAllViews()
        if (drivers != null) {
            var selectedIndex = -1
            if (selectedDriver != null) {
                var i = 0
                val size = drivers.size
                while (true) {
                    if (i >= size) {
                        break
                    }
                    // The first entry with an equal payMode wins: drivers with payModes [3, 5, 5]
                    // and a selected payMode of 5 give index 1, and no match passes -1 to update.
                    if (drivers[i].payMode == selectedDriver.payMode) {
                        selectedIndex = i
                        break
                    }
                    i++
                }
            }
            followGroupView.update(selectedIndex, drivers)
        }
    }
}
