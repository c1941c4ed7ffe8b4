/*
 * A code-confirmation dialog for an order, built on CursorPasswordDialog with four cursor cells.
 * It switches between a typed-code tab and a scan tab that shows a QR image. Callers set the order
 * model, and for types other than 1 the prompt info, then call refreshContent and show. Both
 * methods read orderModel with !!, and refreshContent also reads orderInfo with !! when type is
 * not 1. Finished input goes to OrderPayHelper as a prepay request for type 1 or an OrderFinishReq
 * for type 2. The resend and voice buttons ask the same helper to resend the code, and dismiss
 * cancels its work.
 */
package com.dradevio.baseorder.dialog

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.req.OrderFinishReq
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.lib.imageloader.LoadFailListener
import com.dradevio.order.bean.OrderPromptInfo
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.SpanTextHelper
import com.dradevio.worklib.glide.impl.QrImage
import app.order.listener.OrderCallback

class ValidateCodeDialog(
    activity: AppCompatActivity?,
    private val type: Int,
    callback: OrderCallback?,
) : CursorPasswordDialog(activity, R.style.FDialog) {

    private var orderModel: OrderModel? = null
    private var orderInfo: OrderPromptInfo? = null
    /**
     * Notice subtitle. showCodeTab shows the bubble only when this is non-empty, while showScanTab
     * always hides it.
     */
    private var bubbleText: String = ""

    private var codeLayout: View? = null
    private var codeTitle: TextView? = null
    private var codeContainer: LinearLayout? = null
    private var repeatSendView: TextView? = null
    private var voiceMsgView: TextView? = null
    private var scanTitle: TextView? = null
    private var qrImage: ImageView? = null
    private var scanDesc: TextView? = null
    private var qrIcon: View? = null
    private var rootScan: View? = null
    private var bottomLayout: View? = null
    private var textIconView: TextView? = null
    private var bubbleLayout: View? = null
    private var uuCodeTab: TextView? = null
    private var scanCompleteTab: TextView? = null
    /**
     * Non-null after init, because it is built from activity!!, which throws when the activity is
     * null.
     */
    private val presenter: OrderPayHelper?

    init {
        // The layout is set before initViews, which looks up every view in it.
        setContentView(R.layout.dialog_order_validatecode)
        initWindow()
        presenter = OrderPayHelper(activity!!, callback)
        initViews()
    }

    private fun initViews() {
        // 验证码显示区域
        codeLayout = findViewById(R.id.ll_code)
        codeTitle = findViewById(R.id.tv_code_title)
        // 验证码
        codeContainer = findViewById(R.id.linear_code)
        repeatSendView = findViewById(R.id.repeat_send)
        if (repeatSendView != null) {
            repeatSendView!!.setOnClickListener { view: View -> this.onSendClick(view) }
        }
        voiceMsgView = findViewById(R.id.voice_msg)
        if (voiceMsgView != null) {
            voiceMsgView!!.setOnClickListener { view: View -> this.onSendClick(view) }
        }
        bottomLayout = findViewById(R.id.fl_bottom)
        textIconView = findViewById(R.id.tv_text_icon)
        bubbleLayout = findViewById(R.id.ll_bubble)
        uuCodeTab = findViewById(R.id.tv_uu_code)
        uuCodeTab?.setOnClickListener { view: View -> onTabClick(view) }
        scanCompleteTab = findViewById(R.id.tv_scan_complete)
        scanCompleteTab?.setOnClickListener { view: View -> onTabClick(view) }
        codeContainer?.setOnClickListener { view -> showKeyboard(view) }
        // 扫码完成区域
        rootScan = findViewById(R.id.root_scan)
        scanTitle = findViewById(R.id.tv_scan_title)
        // 二维码图片
        qrImage = findViewById(R.id.img_qr_code)
        // 二维码图标
        qrIcon = findViewById(R.id.img_qr_icon)
        scanDesc = findViewById(R.id.tv_scan_desc)
        // The initial selection marks the code tab but leaves panel visibility to refreshContent.
        initCursorViews(intArrayOf(R.id.item0, R.id.item1, R.id.item2, R.id.item3))
        uuCodeTab?.isSelected = true
        scanCompleteTab?.isSelected = false
    }

    /**
     * Resend sends content "1" and voice sends "2". The last argument is 1 for type 1 and 0
     * otherwise, and nothing is sent without an order model.
     */
    private fun onSendClick(view: View) {
        var content = ""
        if (view == repeatSendView) {
            content = "1"
        } else if (view == voiceMsgView) {
            content = "2"
        }
        val m = orderModel
        if (m != null) {
            presenter?.requestQuery(m!!.fromAddress, content, if (type == 1) 1 else 0)
        }
    }

    /**
     * Any view other than the code tab reports analytics event 266 and then switches to the scan
     * panel.
     */
    private fun onTabClick(view: View) {
        if (view == uuCodeTab) {
            showCodeTab()
        } else {
            AnalyticsUtil.reportEventCodeWithParams(mContext, 266)
            showScanTab()
        }
    }

    private fun hideSendButtons() {
        repeatSendView?.visibility = View.GONE
        voiceMsgView?.visibility = View.GONE
    }

    private fun showScanTab() {
        rootScan?.visibility = View.VISIBLE
        codeLayout?.visibility = View.GONE
        uuCodeTab?.isSelected = false
        scanCompleteTab?.isSelected = true
        bubbleLayout?.visibility = View.GONE
    }

    private fun showCodeTab() {
        rootScan?.visibility = View.GONE
        codeLayout?.visibility = View.VISIBLE
        uuCodeTab?.isSelected = true
        scanCompleteTab?.isSelected = false
        if (TextUtils.isEmpty(bubbleText)) {
            bubbleLayout?.visibility = View.GONE
        } else {
            bubbleLayout?.visibility = View.VISIBLE
        }
    }

    /**
     * Type 1 is code-only: the bottom area and scan panel are hidden and a fixed title is used.
     * Every other type needs orderInfo set first.
     */
    fun refreshContent() {
        if (type == 1) {
            bottomLayout?.visibility = View.GONE
            rootScan?.visibility = View.GONE
            codeTitle?.text = "请输入UU取货码"
        } else {
            val remark = orderInfo!!.remark
            val prompt = orderInfo!!.notice
            // Without a remark, the code area and the bottom bar are hidden.
            if (remark != null) {
                codeTitle?.text = remark.remark
            } else {
                codeLayout?.visibility = View.GONE
                bottomLayout?.visibility = View.GONE
            }
            // With a notice, its subtitle becomes the bubble text, and its title, extra text and
            // content fill the scan panel. extra must be non-null.
            if (prompt == null) {
                bottomLayout?.visibility = View.GONE
                rootScan?.visibility = View.GONE
            } else {
                rootScan?.visibility = View.VISIBLE
                bubbleText = prompt.subtitle
                textIconView?.text = bubbleText
                scanTitle?.text = prompt.title
                val desc = SpanTextHelper.getSizedTextByDp(context, prompt.extra!!, R.dimen.content_14sp, R.color.text_Color_000000, 1)
                scanDesc?.text = desc
                val content = prompt.content
                val options = ImageOptions()
                options.setErrorImage(R.drawable.qr_code_fail)
                // type 2 为图片地址，否则由内容生成二维码
                val isScanType : Boolean = prompt.type == 2
                ImageLoader.with(mContext)
                    .load(qrImage, if (isScanType) content else QrImage.createDefault(app, content), options,
                        object : LoadFailListener<ImageView> {
                            // The QR icon is hidden whether loading fails or succeeds, and both
                            // cases return false.
                            override fun onLoadFailed(view: ImageView?, e: Exception): Boolean {
                                qrIcon?.visibility = View.GONE
                                return false
                            }

                            override fun onResourceReady(
                                view: ImageView?,
                                drawable: Drawable,
                            ): Boolean {
                                qrIcon?.visibility = View.GONE
                                return false
                            }
                        }
                    )
            }
            // When isGroupEighty passes for the level or the feature is available, the resend
            // buttons are hidden and the code tab is forced. Otherwise the city rule's send type
            // picks the view.
            if (TypeGroupChecker.isGroupEighty(orderModel!!.level) || FeatureAvailability.isAvailable()) {
                hideSendButtons()
                showCodeTab()
            } else {
                val cityRuleConfig = app.orderCache
                val remindRuleType = cityRuleConfig.getItemRules(orderModel!!.remark2, orderModel!!.estimatedTime).confirmCodesSendGetType
                var realType: Int = remindRuleType
                // Rule types 2 and 3 need a notice and fall back to 1 without one. For example,
                // rule 3 with no notice becomes 1 and shows the code tab if a remark exists,
                // instead of hiding code entry. Any other value leaves the views as set above.
                if ((remindRuleType == 3 || remindRuleType == 2) && prompt == null) {
                    realType = 1
                }
                when (realType) {
                    1 -> if (remark != null) {
                        showCodeTab()
                    }

                    2 -> if (prompt != null) {
                        showScanTab()
                    }

                    // Hides code entry and the bottom bar, leaving the scan panel that the notice
                    // branch made visible.
                    3 -> {
                        codeLayout?.visibility = View.GONE
                        bottomLayout?.visibility = View.GONE
                    }
                }
            }
        }
    }

    fun setOrderInfo(orderInfo: OrderPromptInfo?) {
        this.orderInfo = orderInfo
    }

    fun setOrderModel(orderModel: OrderModel?) {
        this.orderModel = orderModel
    }

    /**
     * Type 1 sends the code as a prepay request. Type 2 builds a finish request with status 4 and
     * final argument 1. Any other type sends nothing but still clears the input. Without an order
     * model, the input is kept.
     */
    override fun onInputComplete() {
        val code = inputText
        if (presenter != null && orderModel != null) {
            if (type == 1) {
                presenter.requestPrepay(this, orderModel!!, code)
            } else if (type == 2) {
                val req =
                    OrderFinishReq(orderModel!!.fromAddress, orderModel!!.level, 4, code, orderModel!!.orderType, 1)
                presenter.startPay(req, orderModel, this)
            }
            clearInput()
        }
    }

    /**
     * Uses the raw rule type, not the fallback from refreshContent: the keypad opens by itself
     * only when the rule is 1. orderModel must be set before show.
     */
    override fun show() {
        super.show()
        val cityRuleConfig = app.orderCache
        val remindRuleType = cityRuleConfig.getItemRules(orderModel!!.remark2, orderModel!!.estimatedTime).confirmCodesSendGetType
        if (remindRuleType == 1) {
            showKeyboard(null)
        }
    }

    override fun dismiss() {
        // Helper work is cancelled on every dismissal before the dialog closes.
        presenter?.cancelAll()
        super.dismiss()
    }

    companion object {
        /**
         * These constants hold 1 and 2, the same values that type is compared against throughout
         * the class.
         */
        const val MODE_SEND: Int = 1
        const val MODE_SCAN: Int = 2
    }
}
