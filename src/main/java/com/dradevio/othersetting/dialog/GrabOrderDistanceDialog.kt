/*
 * Bottom-anchored dialog that lets the user pick a grab-order distance preference in a
 * GrabOrderDistanceView and reports it through a SettingCallback. The constructor inflates the
 * layout, sets up the window and binds the views, but show() must be called before submitting,
 * because only show() fills the items, sets the description and attaches the submit handler. On
 * submit, the view's temporary selection is looked up. No match shows a toast, a level-1 item just
 * dismisses, and any other item goes to onSettingSelected while the dialog stays open.
 */
package com.dradevio.othersetting.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import setting.callback.SettingCallback
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.othersetting.R
import com.dradevio.othersetting.bean.ContentItem
import com.dradevio.othersetting.view.GrabOrderDistanceView
import com.dradevio.util.SpanTextHelper

class GrabOrderDistanceDialog(context: Context) : DialogView(context) {
    private lateinit var distanceView: GrabOrderDistanceView
    private lateinit var submitView: TextView
    private lateinit var descView: TextView
    private lateinit var closeView: View

    init {
        setContentView(R.layout.dialog_grab_order_distance)
        initWindow()
        // Runs after setContentView so that findViewById can resolve views in the inflated layout.
        initViews()
    }

    private fun initViews() {
        closeView = findViewById(R.id.view_close)
        descView = findViewById(R.id.tv_desc)
        submitView = findViewById(R.id.tv_submit)
        distanceView = findViewById(R.id.grabOrderDistanceItemView)
        closeView.setOnClickListener { view: View -> dismissOnClick(this, view) }
    }

    /**
     * Anchors the window to the bottom of the screen and applies the bottom dialog animation
     * style.
     */
    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.bottom_dialog_style)
    }

    private fun dismissOnClick(dialog: GrabOrderDistanceDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Resolves the chosen item by passing the view's tempSelectedAction id to findItemById, so the
     * result depends on what the user tapped inside distanceView.
     */
    private fun onSubmitClick(dialog: GrabOrderDistanceDialog, listener: SettingCallback?, view: View) {
        val item: ContentItem? = dialog.distanceView.findItemById(dialog.distanceView.tempSelectedAction)
        if (item == null) {
            AppUtils.showToast(dialog.context, "请选择偏好设置")
            return
        }
        // The item marked with 1 is the current choice, so there is nothing to change
        if (item.level == 1) {
            dialog.dismiss()
            return
        }
        listener?.onSettingSelected(item)
    }

    fun show(items: List<ContentItem>, context: String?, listener: SettingCallback?) {
        // A null text gives a null span, which clears the description; otherwise the text is sized
        // and coloured from the 16sp dimension and the orange colour resource.
        val span = if (context == null) null else SpanTextHelper.getSizedTextByDp(getContext(), context, R.dimen.content_16sp, R.color.text_Color_FF6900, 1)
        descView.text = span
        distanceView?.updateItems(items)
        // Re-attached on every show call, so the most recent listener wins.
        submitView.setOnClickListener { view: View -> onSubmitClick(this, listener, view) }
    }
}
