/*
 * A dialog anchored to the bottom of the screen that lists contact options for an order and shows
 * a tip image that depends on the call mode. When an option is tapped, it requests the phone
 * number and then dials it or opens an SMS. The constructor inflates the layout and binds the menu
 * in one pass. Taps go through itemSelected to contactMode, which keeps at most one DriverApiTaskA
 * in flight. The dialog closes itself when the response arrives, whatever the result, and
 * cancelPending lets an owner drop a pending request before dismissing.
 */
package com.dradevio.baseorder.phone

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.baseorder.dialog.BaseDialog
import com.dradevio.baseorder.view.ContactUserMenuView
import com.dradevio.net.driver.DriverApiTaskA
import com.dradevio.net.driver.DriverPhoneBody
import com.dradevio.net.driver.PhoneOperationRequest
import com.dradevio.order.bean.OrderExtraInfo
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsUtil
import com.alnodor.ui.DynamicView

/**
 * callMode is sent with every phone request and chooses the tip shown by updateTipView. orderModel
 * must be non-null for mode 3 and for any item tap, because both dereference it with !!.
 */
class ContactChoseDialog(
    context: Context?,
    private val callMode: Int, orderModel: OrderModel?, callMenuBeans: List<OrderExtraInfo>
) : BaseDialog(context, R.style.contact_choose_dialog_style) {

    private val orderModel: OrderModel?

    private var titleView: TextView? = null
    private var contactMenuView: ContactUserMenuView? = null
    private var speakImageView: ImageView? = null

    /**
     * Holds at most one pending phone request; a new tap cancels the previous one.
     */
    private var callTask: DriverApiTaskA? = null

    init {
        this.orderModel = orderModel
        // The layout must be set before bindMenu, because bindMenu finds its views with
        // findViewById.
        setContentView(R.layout.dialog_contact_chose_mode)
        this.bindMenu(callMenuBeans)
    }

    /**
     * A null or empty number shows a toast instead of opening the dialer. Otherwise the dialer
     * opens with the number filled in, and the user still places the call.
     */
    private fun callPhoneNumber(phoneNum: String?) {
        if (TextUtils.isEmpty(phoneNum)) {
            AppUtils.showToast(context, "电话号码为空")
        } else {
            ActivityLauncher.startContextActivity(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum")))
        }
    }

    private fun bindMenu(callMenuBeans: List<OrderExtraInfo>) {
        titleView = findViewById(R.id.tv_title)
        contactMenuView = findViewById(R.id.menu_view)
        speakImageView = findViewById(R.id.img_phone_speak_mould)
        findViewById<View>(R.id.tv_cancel_dialog).setOnClickListener { cancelClick(this, it) }
        // The column count equals the number of options; for example, three options give three
        // columns.
        if (this.contactMenuView != null) {
            this.contactMenuView!!.columns = callMenuBeans.size
        }
        if (this.contactMenuView != null) {
            this.contactMenuView!!.updateItems(callMenuBeans)
        }
        if (this.contactMenuView != null) {
            this.contactMenuView!!.setOnItemClick(object : DynamicView.OnItemClickListener<OrderExtraInfo> {
                    override fun onItemClick(i: Int, obj: DynamicView<OrderExtraInfo>?) {
                        // The index passed here becomes the item id used by contactMode. Id 3 is
                        // the SMS option, and tapping it also sends an analytics event before the
                        // request.
                        if (i == 3) {
                            AnalyticsUtil.reportEventCodeWithParams(context, 253)
                        }
                        this@ContactChoseDialog.itemSelected(this@ContactChoseDialog, i)
                    }
                })
        }
        this.updateTipView()
    }

    private fun cancelCallTask() {
        if (this.callTask != null) {
            this.callTask!!.cancel()
        }
        this.callTask = null
    }

    private fun itemSelected(dialog: ContactChoseDialog, itemId: Int) {
        dialog.contactMode(itemId)
    }

    /**
     * Picks the tip image from callMode. Mode 2 shows tip 1, mode 5 shows tip 2, and mode 3 shows
     * tip 2 only while the order's payStatus counts as active. Modes 1 and 4, and any other value,
     * hide the image. The title view receives title on every path.
     */
    private fun updateTipView() {
        var tipShown: Int
        var title: String? = ""
        when (this.callMode) {
            1 -> {
                title = ""
                tipShown = 0

            }

            2 -> {
                if (this.speakImageView != null) {
                    this.speakImageView!!.setImageResource(R.drawable.contact_dialog_tip_1)
                }
                tipShown = 1
            }

            3 -> {
                // Mode 3 dereferences orderModel, so a null order in this mode throws while the
                // dialog is being constructed.
                if (OrderTypeJudge.isActiveStatus(orderModel!!.payStatus)) {
                    if (this.speakImageView != null) {
                        this.speakImageView!!.setImageResource(R.drawable.contact_dialog_tip_2)
                    }
                    title = ""
                    tipShown = 1
                } else {
                    title = ""
                    tipShown = 0
                }
            }

            4 -> {
                tipShown = 0
                title = ""
            }

            5 -> {
                if (this.speakImageView != null) {
                    this.speakImageView!!.setImageResource(R.drawable.contact_dialog_tip_2)
                }
                title = ""
                tipShown = 1
            }

            else -> {
                tipShown = 0
            }
        }
        // When tipShown is 0 the image is set to GONE, so it takes no space in the layout.
        if (this.speakImageView != null) {
            this.speakImageView!!.visibility = if (tipShown == 0) View.GONE else View.VISIBLE
        }
        if (this.titleView != null) {
            this.titleView!!.text = title
        }
    }

    /**
     * Anchors the dialog window to the bottom of the screen.
     */
    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        window.setGravity(Gravity.BOTTOM)
    }

    private fun cancelClick(
        dialog: ContactChoseDialog,
        view: View
    ) {
        dialog.dismiss()
    }

    /**
     * Sends callMode and an operation derived from the tapped id. Id 3 is sent as 2, so the SMS
     * option fetches the same kind of number as id 2: tapping id 3 sends operation 2 and then
     * opens an SMS. Only ids 2 and 3 act on a valid response; for any other id, the response just
     * closes the dialog.
     */
    private fun contactMode(itemId: Int) {
        this.cancelCallTask()
        this.callTask = DriverApiTaskA(this.context)
        this.callTask!!.enqueue(
            PhoneOperationRequest(
                this.orderModel!!.fromAddress, this.callMode,
                if (itemId == 3) 2 else itemId
            ),
            object : ResponseCallback<DriverPhoneBody> {
                override fun onResponse(response: ApiResponse<DriverPhoneBody>) {
                    // Closing first means the dialog goes away on success and on error alike; any
                    // dial or SMS intent starts afterwards from the dialog's context.
                    dismiss()
                    if (response.isValid) {
                        val phone = response.getBody().phone
                        if (itemId == 2) {
                            if (phone != null) {
                                this@ContactChoseDialog.callPhoneNumber(phone)
                            }
                        } else if (itemId == 3) {
                            if (contactMenuView != null) {
                                // The subtitle of the tapped option becomes the SMS body.
                                val item = contactMenuView!!.findItemById(itemId) as OrderExtraInfo
                                val desc = item.subtitle
                                AppUtils.openSmsWithText(
                                    context,
                                    phone,
                                    desc
                                )
                            }
                        }
                    } else {
                        AppUtils.showToast(context, response.message)
                    }
                }
            })
    }

    /**
     * CallMenuHelper calls this before dismissing, so a response that arrives for a closed dialog
     * does nothing.
     */
    fun cancelPending() {
        this.cancelCallTask()
    }
}
