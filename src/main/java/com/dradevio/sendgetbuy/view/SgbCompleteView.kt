/*
 * A scrollable order-complete screen showing the income, an extra-income note, a gold icon, a red
 * bag, an ad, an invite link or QR code and a divider line. The init block creates an
 * OrderCompletePresenter and inflates the views. setViewData has the presenter convert an
 * OrderInfoBean, then fills each section; the ad and invite sections are updated before the line,
 * because the line's visibility reads theirs. Clicking the red bag hides it, notifies the
 * RedBagOpenListener and asks the presenter for the complete dialog. Clicking the ad passes the
 * last stored adData to the presenter's callPhone.
 */
package com.dradevio.sendgetbuy.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import callback.RedBagOpenListener
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.doneorder.R
import com.dradevio.doneorderui.DoneOrderAdView
import com.dradevio.doneorderui.DoneOrderCompleteIncome
import com.dradevio.doneorderui.DoneOrderInviteView
import com.dradevio.doneorderui.DonePackageView
import com.dradevio.doneorderui.OnAdClickListener
import com.dradevio.doneorderui.OnPackageClickListener
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.order.bean.OrderInfoBean
import com.dradevio.sendgetbug.bean.OrderInfo
import com.dradevio.system.app.UuApplication
import com.dradevio.util.SpanTextHelper
import com.dradevio.worklib.glide.impl.GlideWebpImageViewTarget
import com.dradevio.worklib.glide.impl.QrImage
import ui.model.ItemDetail

class SgbCompleteView @JvmOverloads constructor(
    mContext: Context,
    attrs: AttributeSet? = null
) :
    NestedScrollView(mContext, attrs) {
    private var orderIncomeText: TextView? = null
    private var moreIncomeView: DoneOrderCompleteIncome? = null
    private var goldIconView: ImageView? = null
    private var redBagView: DonePackageView? = null
    private var adView: DoneOrderAdView? = null
    private var inviteView: DoneOrderInviteView? = null
    private var lineView: View? = null
    private var redBagOpenCallback: RedBagOpenListener? = null
    private var adData: ItemDetail? = null
    /**
     * Holds the constructor's context for inflating views and creating the QR code image.
     */
    private val context: Context
    /**
     * Assigned in init and non-null from then on, even though the type allows null.
     */
    private val redBagPresenter: OrderCompletePresenter?
    private fun onRedBagClosed(view: View) {
        if (redBagView != null) {
            redBagView!!.visibility = GONE
        }
        if (redBagOpenCallback != null) {
            redBagOpenCallback!!.onRedBagOpen()
        }
        if (redBagPresenter != null) {
            redBagPresenter.showCompleteDialog()
        }
    }

    private fun initViews() {
        addView(inflate(context, R.layout.view_sgb_order_complete, null))
        redBagView = findViewById(R.id.ll_red_bag)
        if (redBagView != null) {
            redBagView!!.setOnPackageClickListener(object : OnPackageClickListener {
                override fun onPackageClick(view: View) {
                    onRedBagClosed(
                        view
                    )
                }
            })
        }
        orderIncomeText = findViewById(R.id.tv_order_income)
        moreIncomeView = findViewById(R.id.tv_more_income)
        goldIconView = findViewById(R.id.img_gold_icon)
        adView = findViewById(R.id.rf_ad)
        // The click handler reads adData when it fires, so it always uses the latest value stored
        // by setViewData.
        adView!!.setOnAdClickListener(object : OnAdClickListener {
            override fun onAdClick(view: View) {
                redBagPresenter!!.callPhone(adData)
            }
        })
        inviteView = findViewById(R.id.ll_recommend_url)
        lineView = findViewById(R.id.view_line)
    }

    /**
     * Hides the ad when there is no data or the image URL is empty; otherwise it shows the ad and
     * loads the image.
     */
    private fun updateAdView() {
        if (adData == null || TextUtils.isEmpty(adData!!.imageUrl)) {
            if (adView != null) {
                adView!!.visibility = GONE
            }
            return
        } else {
            if (adView != null) {
                adView!!.visibility = VISIBLE
            }
        }
        if (adView == null) {
            return
        }
        adView!!.loadAdImage(adData!!.imageUrl)
    }

    /**
     * The divider is hidden only when neither the invite view nor the ad is visible; if either
     * view is missing, the divider is left unchanged.
     */
    private fun updateLineVisibility() {
        if (adView == null || inviteView == null) {
            return
        }
        if (inviteView!!.visibility != VISIBLE && adView!!.visibility != VISIBLE) {
            if (lineView == null) {
                return
            }
            lineView!!.visibility = GONE
            return
        } else if (lineView != null) {
            lineView!!.visibility = VISIBLE
        }
    }

    /**
     * An empty remark hides the invite view; endName is still applied below in either case.
     */
    private fun updateInviteView(orderInfo: OrderInfo) {
        if (TextUtils.isEmpty(orderInfo.remark)) {
            if (inviteView != null) {
                inviteView!!.visibility = GONE
            }
        } else {
            if (inviteView != null) {
                inviteView!!.visibility = VISIBLE
            }
            val showLink = orderInfo.remark
            // Example: count 2 passes the remark string itself with the long-link flag set; any
            // other count turns the remark into a QR image.
            val showLongLink = orderInfo.count == 2
            // Anything other than type 2 is shown as a generated QR code
            val imageObj: Any = if (showLongLink) showLink!! else {
                val mApplication: UuApplication = AppUtils.getUuApplication(context)
                QrImage.Companion.createDefault(mApplication, showLink!!)
            }
            if (inviteView != null) {
                inviteView!!.loadQrCode(imageObj, showLongLink)
            }
        }
        val text = orderInfo.endName
        val showName = SpanTextHelper.getSizedTextByDp(
            getContext(),
            text,
            R.dimen.content_14sp,
            R.color.text_Color_FF8B03,
            1
        )
        if (inviteView != null) {
            inviteView!!.setInfo(showName)
        }
    }

    fun dismissRedBag() {
        if (redBagPresenter != null) {
            redBagPresenter.dismissAll()
        }
    }

    fun setRedBagOpenCallBack(redBagOpenCallback: RedBagOpenListener?) {
        this.redBagOpenCallback = redBagOpenCallback
    }

    fun setViewData(orderInfoBean: OrderInfoBean?) {
        // A null bean leaves every view as it was.
        if (orderInfoBean == null || redBagPresenter == null) {
            return
        }
        redBagPresenter.showLoading()
        val orderInfo = redBagPresenter.buildCompleteBean(orderInfoBean)
        orderIncomeText!!.setText(
            SpanTextHelper.getSizedTextByDp(
                getContext(),
                orderInfo.startName,
                R.dimen.content_30sp,
                R.color.text_Color_000000,
                1
            )
        )
        // A non-empty note moves the gold icon down by content_30dp, but only when its layout
        // params support margins.
        if (!TextUtils.isEmpty(orderInfo.note)) {
            var marginLayoutParams: ViewGroup.LayoutParams? = null
            if (goldIconView?.layoutParams is MarginLayoutParams) {
                marginLayoutParams = if (goldIconView != null) goldIconView!!
                    .layoutParams else null
                val goldMarginLayout = marginLayoutParams as MarginLayoutParams
                goldMarginLayout.topMargin =
                    resources.getDimension(R.dimen.content_30dp).toInt()
                if (goldIconView != null) {
                    goldIconView!!.setLayoutParams(goldMarginLayout)
                }
            }
        }
        moreIncomeView!!.setIncomeText(orderInfo.note)
        // The gold icon image is loaded from orderInfo.orderNumber through a webp view target.
        ImageLoader.with(context)
            .load(GlideWebpImageViewTarget(goldIconView, 1), orderInfo.orderNumber)
        // The red bag is visible only when `selected` is true.
        redBagView!!.visibility = if (orderInfo.selected) VISIBLE else GONE
        // adData must be set before updateAdView, and both ad and invite updates must run before
        // updateLineVisibility reads their visibility.
        adData = orderInfo.payment
        updateAdView()
        updateInviteView(orderInfo)
        updateLineVisibility()
    }

    /**
     * This block runs after the property initializers above it, so the views found in initViews
     * are not reset to null afterwards.
     */
    init {
        context = mContext
        redBagPresenter = OrderCompletePresenter(mContext)
        initViews()
    }
}
