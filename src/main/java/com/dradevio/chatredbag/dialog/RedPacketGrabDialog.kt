/*
 * Shows a full-screen dialog, even over the lock screen, with the sender's avatar and name. It
 * also shows either a description (showGrabInfo) or a received amount (showRedPacket). Both show
 * methods store the packet id, which the check-others link later uses to open that packet's claim
 * list. The Activity passed in is kept as the context for image loading, colors and launching.
 * setContentGravity moves the content block between centered and top-centered inside the
 * full-screen window.
 */
package com.dradevio.chatredbag.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.dialog.BaseAppDialog
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.chatredbag.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.support.lib.ColorUtil
import com.dradevio.system.app.UuApplication
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import com.dradevio.viewlib.circle.CircleImageView

class RedPacketGrabDialog(context: Activity) : BaseAppDialog(context, R.style.FDialog_NoMask),
    View.OnClickListener {
    /**
     * Assigned in init and used as the context for image loading, color lookup and starting the
     * claim list screen.
     */
    var activity: Activity? = null
    var baseApplication2: UuApplication
    var closeView: View? = null
    var headView: CircleImageView? = null

    //司机姓名
    var driverNameView: TextView? = null

    //优惠信息
    var descView: TextView? = null

    //优惠描述
    var titleView: TextView? = null

    //跑腿订单领取状态的描述
    var saveView: TextView? = null

    //查看他人领取记录
    var checkOthersView: View? = null
    /**
     * Holds the id from the last show call; it stays null if neither show method has run before
     * the link is clicked.
     */
    var packageId: String? = null
    var rootView: LinearLayout? = null
    private fun bindViews() {
        // The nullable casts tolerate missing views here, but closeView and checkOthersView are
        // force-unwrapped and throw if absent.
        rootView = findViewById<View>(R.id.root_view) as LinearLayout?
        closeView = findViewById(R.id.close)
        closeView!!.setOnClickListener(this)
        headView = findViewById<View>(R.id.driver_head) as CircleImageView?
        driverNameView = findViewById<View>(R.id.red_txt_driver_name) as TextView?
        descView = findViewById<View>(R.id.txt_red_package_desc) as TextView?
        titleView = findViewById<View>(R.id.txt_red_package_title) as TextView?
        saveView = findViewById<View>(R.id.txt_red_packagt_save) as TextView?

        checkOthersView = findViewById(R.id.check_others)
        checkOthersView!!.setOnClickListener(this)
    }

    private fun setupWindow() {
        window?.run {
            // These flags let the dialog appear above the lock screen, dismiss the keyguard, wake
            // the screen and keep it on while shown.
            addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // The window fills the screen, so the visible placement of the content comes from
            // rootView's gravity.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.realtime_dialog_window)

        }
    }

    /**
     * Gravity 0 centers the root both ways; any other value sets CENTER_HORIZONTAL only, which
     * places it at the top of its FrameLayout parent. If the root's params are not FrameLayout
     * params, nothing changes.
     */
    fun setContentGravity(gravity: Int) {
        rootView?.run {
            if (gravity == 0) {
                val flp = layoutParams
                if (flp is FrameLayout.LayoutParams) {
                    flp.gravity = Gravity.CENTER
                }
            } else {
                val flp1 = layoutParams
                if (flp1 is FrameLayout.LayoutParams) {
                    flp1.gravity = Gravity.CENTER_HORIZONTAL
                }
            }
        }

    }

    /**
     * @param packageId 跑腿红包id
     * @param desc      优惠描述
     * @param nickname  昵称
     * @param headurl   头像
     */
    fun showGrabInfo(
        packageId: String?,
        desc: String?,
        nickname: String?,
        headurl: String?,
        color: Int,
        extraType: Int
    ) {
        this.packageId = packageId
        // A null or empty URL sets the default head directly; otherwise the image loads with that
        // head as placeholder.
        if (!TextUtils.isEmpty(headurl)) {
            val options = ImageOptions()
            options.setPlaceholder(R.drawable.f_new_user_head)
            ImageLoader.with(activity).load(headView, headurl, options)
        } else {
            headView?.setImageResource(R.drawable.f_new_user_head)
        }
        driverNameView?.text = "来自$nickname"
        // The saved-to-balance line is always hidden in this mode.
        saveView?.visibility = View.GONE
        // Color value 3 hides the claim list link; every other value shows it.
        if (color == 3) {
            checkOthersView?.visibility = View.GONE
        } else {
            checkOthersView?.visibility = View.VISIBLE
        }
        val rp_color: Int = ColorUtil.getColor(activity, R.color.text_Color_FFF66C)
        // The whole description is styled at size 38 in yellow; a null or empty one leaves the
        // title text from earlier.
        if (!desc.isNullOrEmpty()) {
            AppUtils.setSizedColorText(titleView, desc, 0, desc.length, 38, rp_color)
        }
    }

    /**
     * @param packageId 红包id
     * @param money     金额
     * @param nickname  昵称
     * @param headurl   头像
     * @param type      红包类型
     */
    fun showRedPacket(
        packageId: String?,
        money: Double,
        nickname: String?,
        headurl: String?,
        type: Int
    ) {
        this.packageId = packageId
        if (!TextUtils.isEmpty(headurl)) {
            val options = ImageOptions()
            options.setPlaceholder(R.drawable.f_new_user_head)
            ImageLoader.with(activity).load(headView, headurl, options)
        } else {
            headView?.setImageResource(R.drawable.f_new_user_head)
        }
        driverNameView?.text = "来自$nickname"
        // Set before the amount check, so this text is stored even when the line stays hidden.
        saveView?.text = "已存入余额"
        // A zero or negative amount leaves title, description and visibility as they were.
        if (money > 0) {
            val rp_color: Int = ColorUtil.getColor(activity, R.color.text_Color_FFF66C)
            // Type 2 truncates to whole U币 and styles the two-character suffix, e.g. 12.9 gives
            // "12U币". Other types use the Double's own text, e.g. 5.0 gives "5.0元" with the last
            // character styled.
            if (type == 2) {
                val lmoneystr: String = "${money.toInt()}U币"
                AppUtils.setSizedColorText(
                    titleView,
                    lmoneystr,
                    lmoneystr.length - 2,
                    lmoneystr.length,
                    26,
                    rp_color
                )
            } else {
                val lmoneystr: String = "${money}元"
                AppUtils.setSizedColorText(
                    titleView,
                    lmoneystr,
                    lmoneystr.length - 1,
                    lmoneystr.length,
                    26,
                    rp_color
                )
            }
            descView?.text = "口令红包"
            saveView?.visibility = View.VISIBLE
            checkOthersView?.visibility = View.VISIBLE
        }
    }

    /**
     * Opens the claim list for the stored packet id under request code 24 on the host activity.
     */
    fun openOthersPage() {
        val intent = IntentRouter.createRedPacketList(activity, packageId, "")
        ActivityLauncher.startActivityForResult(activity, intent, 24)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.check_others -> openOthersPage()
            R.id.close -> dismiss()
        }
    }

    /**
     * Public wrapper so callers can close the dialog.
     */
    fun dismissDialog() {
        dismiss()
    }


    /**
     * The content view is set before setupWindow and bindViews, which both depend on it.
     */
    init {
        this.activity = context
        setContentView(R.layout.dialog_red_envelops_grab)
        this.activity = context
        baseApplication2 = AppUtils.getUuApplication(context)
        setupWindow()
        bindViews()
    }


}
