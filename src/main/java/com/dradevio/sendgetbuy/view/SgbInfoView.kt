/*
 * Shows an order's send type, order number and optional photo and price-comparison entries,
 * turning an OrderModel into display state through SgbOrderActions. setViewData hands the model to
 * the presenter's bindOrder, and bindInfo applies the state it returns. Clicks on the copy, photo
 * and price views are sent back to the same presenter. After release drops the presenter, binding
 * and clicks do nothing.
 */
package com.dradevio.sendgetbuy.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alvirel.common.span.UnderLineSpanUtils
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.send.R
import com.dradevio.util.SpanTextHelper

class SgbInfoView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener {
    /**
     * 送货方式
     */
    private var sendTypeView: TextView? = null

    /**
     * 订单号
     */
    private var orderNoView: TextView? = null

    /**
     * 复制按钮
     */
    private var copyButton: TextView? = null

    /**
     * 取货照片
     */
    private var goodsPhotoView: TextView? = null

    /**
     * 返图
     */
    private var backPhotoView: TextView? = null

    /**
     * 取货照片
     */
    private var goodsPictureLayout: View? = null

    /**
     * 返图
     */
    private var backPictureLayout: View? = null

    /**
     * 价格对比入口
     */
    private var priceDifferenceView: View? = null
    /**
     * Null when the view is built without a context; every click handler and setViewData then does
     * nothing.
     */
    private var presenter: SgbOrderActions? = null

    init {
        presenter = if (context == null) null else SgbOrderActions(context)
        initViews()
    }

    /**
     * 初始化view
     */
    private fun initViews() {
        orientation = VERTICAL
        inflate(getContext(), R.layout.view_sgb_info, this)
        sendTypeView = findViewById(R.id.tv_send_type)
        orderNoView = findViewById(R.id.tv_order_no)
        copyButton = findViewById(R.id.tv_copy_btn)
        copyButton?.setOnClickListener(this)
        goodsPhotoView = findViewById(R.id.tv_goods_photo)
        backPhotoView = findViewById(R.id.tv_back_photo)
        backPhotoView?.setOnClickListener(this)
        goodsPhotoView?.setOnClickListener(this)
        goodsPictureLayout = findViewById(R.id.ll_goods_picture)
        backPictureLayout = findViewById(R.id.ll_back_picture)
        priceDifferenceView = findViewById(R.id.tv_price_difference)
        priceDifferenceView?.setOnClickListener(this)
        // One underlined, bold span object is built once and assigned to both photo links below.
        val lookPictureSpan =
            SpanTextHelper.getUnderLineText("{查看照片}", UnderLineSpanUtils.UnderLineBuilder().setColorRes(R.color.text_Color_333333).setBold(true))
        backPhotoView?.text = lookPictureSpan
        goodsPhotoView?.text = lookPictureSpan
    }

    /**
     * Each optional entry is visible only when FeatureAvailability.isAvailable() is false and its
     * own state flag is true. For example, showPrimary true with the flag off shows the goods
     * picture row, and either condition failing gives GONE. The title and subtitle fill the
     * send-type and order-number text.
     */
    private fun bindInfo(state: SgbOrderActions.OrderViewState) {
        priceDifferenceView?.visibility =
            if (FeatureAvailability.isAvailable() || !state.enabled) View.GONE else View.VISIBLE
        goodsPictureLayout?.visibility =
            if (FeatureAvailability.isAvailable() || !state.showPrimary) View.GONE else View.VISIBLE
        backPictureLayout?.visibility =
            if (FeatureAvailability.isAvailable() || !state.showSecondary) View.GONE else View.VISIBLE
        orderNoView?.text = state.subtitle
        sendTypeView?.text = state.title
    }

    /**
     * 释放资源
     */
    fun release() {
        // Clearing the reference means later clicks and setViewData calls are ignored instead of
        // reaching a released presenter.
        presenter?.release()
        presenter = null
    }

    override fun onClick(view: View) {
        // The clicked view is compared with the stored views; a click from any other view matches
        // no branch and does nothing.
        when (view) {
            copyButton -> {
                presenter?.callPhone()
            }
            goodsPhotoView -> {
                presenter?.requestNormalList()
            }
            backPhotoView -> {
                presenter?.requestSpecialList()
            }
            priceDifferenceView -> {
                presenter?.openCityPage()
            }
        }
    }

    /**
     * 设置view数据
     *
     * @param orderModel
     */
    @SuppressLint("SetTextI18n")
    fun setViewData(orderModel: OrderModel?) {
        // A null model or a missing presenter leaves the previous display unchanged.
        if (orderModel != null) {
            presenter?.let {
                bindInfo(it.bindOrder(orderModel))
            }
        }
    }
}
