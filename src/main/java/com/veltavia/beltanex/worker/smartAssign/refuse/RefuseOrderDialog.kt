/*
 * A refuse-order dialog that loads its data before it appears. Calling show() only starts
 * RefuseOrderRepository.fetchRefuseInfo. A valid reply is stored in refuseInfo, and bindRefuseInfo
 * fills the reason list, tip text and rule view before the base show runs. A failed fetch leaves
 * this dialog hidden while the repository shows its own error dialog. The sure button reports the
 * chosen reason id through RefuseListener.onRefuse, and every dismiss also cancels the pending
 * fetch and closes the rule dialog.
 */
package com.veltavia.beltanex.worker.smartAssign.refuse

import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.view.RefuseOrderReasonView
import com.dradevio.driver.dialog.view.DialogView
import com.dradevio.huanxin.R
import com.dradevio.net.driver.RefuseInfoResponse
import com.dradevio.system.app.UserLocalConfigAccessor
import com.dradevio.util.SpanTextHelper
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack

class RefuseOrderDialog(
    context: Context,
    val orderId: String,
    val subOrderIds: String
) : DialogView(context) {

    private var dialogTitle: TextView? = null
    private var contentText: TextView? = null
    private var refuseTitle: TextView? = null
    private var reasonView: RefuseOrderReasonView? = null
    private var cancelButton: View? = null
    private var sureButton: View? = null
    private var ruleView: View? = null
    private var reasonLayout: View? = null
    /**
     * Starts false; each tap on refuseTitle flips it in toggleReasonExpand.
     */
    private var isExpanded = false
    /**
     * Explanation dialog opened from the title; at most one is kept, and it is closed together
     * with this dialog.
     */
    var rulesDialog: RefuseRuleDialog? = null
    /**
     * Stays null until the fetch succeeds; while it is null, showRefuseRule does nothing.
     */
    var refuseInfo: RefuseInfoResponse? = null
    private var refuseRepository = RefuseOrderRepository(context)
    private var listener: RefuseListener? = null

    init {
        setContentView(R.layout.dialog_refuse_order)
        initWindow()
        setCancelable(true)
        bindViews()
        // The window type is set after the layout and views are in place, and only when
        // AppUtils.canDrawOverlays(context) is true.
        if (AppUtils.canDrawOverlays(context)) {
            applyWindowType(window)
        }
    }

    interface RefuseListener {
        fun onRefuse(orderId: String, checkId: Int)
    }

    private fun bindViews() {
        dialogTitle = findViewById(R.id.tv_dialog_title)
        contentText = findViewById(R.id.tv_dialog_content)
        refuseTitle = findViewById(R.id.tv_refuse_title)
        reasonView = findViewById(R.id.view_refuse_reason)
        reasonLayout = findViewById(R.id.llayout_reason)
        cancelButton = findViewById(R.id.tv_cancel_2)
        sureButton = findViewById(R.id.tv_sure_2)


        ruleView = findViewById(R.id.tv_mian_ze_ka)

        dialogTitle?.setOnClickListener { v: View ->
            onRuleClicked(v)
        }
        refuseTitle?.setOnClickListener { v: View ->
            onExpandClicked(v)
        }
        cancelButton?.setOnClickListener { v: View ->
            onCancelClicked(v)
        }
        sureButton?.setOnClickListener { v: View ->
            onSureClicked(v)
        }
    }

    private fun onRuleClicked(v: View) {
        showRefuseRule()
    }

    private fun onExpandClicked(v: View) {
        toggleReasonExpand()
    }

    private fun onCancelClicked(v: View) {
        dismiss()
    }

    private fun onSureClicked(v: View) {
        submitRefuse()
    }

    /** 拒单请求 */
    private fun submitRefuse() {
        // With no reasonView the id falls back to -1; the listener receives orderId, not
        // subOrderIds.
        val checkReasonId = reasonView?.lastCheckAction ?: -1
        listener?.onRefuse(orderId, checkReasonId)
        dismiss()
    }

    fun setListener(callBack: RefuseListener) {
        this.listener = callBack
    }

    /**
     * Cleanup runs before super.dismiss(), so cancel, sure and outside dismiss calls all stop the
     * fetch and close any rule or error dialog.
     */
    override fun dismiss() {
        refuseRepository.dismissAll()
        dismissRules()
        super.dismiss()
    }

    /**
     * 显示拒单说明
     */
    private fun showRefuseRule() {
        // When refuseInfo is null or its explanation is blank there is nothing to show, so the tap
        // is ignored.
        if (refuseInfo?.refuseExplain.isNullOrBlank()) {
            return
        }
        dismissRules()
        rulesDialog = RefuseRuleDialog(context, refuseInfo?.refuseExplain ?: "")
        rulesDialog?.show()
    }

    private fun dismissRules() {
        rulesDialog?.dismiss()
        rulesDialog = null
    }

    override fun show() {
        // Each call starts a new fetch; the repository cancels the previous one first.
        refuseRepository.fetchRefuseInfo(object : BaseWithParaCallBack<RefuseInfoResponse> {
            override fun WithParaCallBack(bean: RefuseInfoResponse) {
                refuseInfo = bean
                showAfterLoad()
            }
        })
    }

    private fun showAfterLoad() {
        bindRefuseInfo()
        super.show()
    }

    /**
     * 刷新
     */
    private fun bindRefuseInfo() {
        val context = this.context
        // The reason list is rebuilt from the repository's fixed list on every successful load.
        reasonView?.setViewData(refuseRepository.getRefuseReasons())
        contentText?.text = SpanTextHelper.getSizedTextByDp(
            context, refuseInfo?.refuseTip ?: "", R.dimen.content_16sp,
            R.color.text_Color_FF8B03, 0
        )
        if (refuseInfo?.refuseExplain.isNullOrEmpty()) {
            dialogTitle?.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        }
        // A missing refuseCardCnt counts as 0, so ruleView is visible only for a count of 1 or
        // more.
        if ((refuseInfo?.refuseCardCnt ?: 0) > 0) {
            ruleView!!.visibility = View.VISIBLE
        } else {
            ruleView!!.visibility = View.GONE
        }
    }

    private fun toggleReasonExpand() {
        // Example: from false, the first tap sets true, shows the down icon and hides
        // reasonLayout; the next tap shows the up icon and reasonLayout again.
        isExpanded = !isExpanded
        // 切换箭头方向
        refuseTitle?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0, 0,
            if (isExpanded) R.drawable.icon_refuse_order_down else R.drawable.icon_refuse_order_up,
            0
        )
        reasonLayout?.visibility = if (isExpanded) View.GONE else View.VISIBLE
    }

    /**
     * 根据系统版本设置
     *
     * @param window
     */
    fun applyWindowType(window: Window?) {
        window?.let {
            val sdkVersion = Build.VERSION.SDK_INT
            if (sdkVersion >= Build.VERSION_CODES.O) { //8.0弹在最前
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            } else if (sdkVersion >= Build.VERSION_CODES.N) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE)
            } else {
                if (UserLocalConfigAccessor.getSystemDialogMode() == 0) {
                    window.setType(WindowManager.LayoutParams.TYPE_TOAST)
                } else {
                    window.setType(WindowManager.LayoutParams.TYPE_PHONE)
                }
            }
        }
    }
}
