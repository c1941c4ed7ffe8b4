/*
 * Shows a dialog that pages through promotion items with a dot indicator and a close button, built
 * from the dialog_adbar layout when constructed. bindAds must run before the dialog is shown,
 * because it creates the adapter and attaches it to the pager and indicator. Tapping an item opens
 * its link and then dismisses the dialog.
 */
package com.dradevio.homebase.view

import ui.model.ItemDetail
import ui.model.ViewBounds
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.Window
import com.alvirel.dialog.BaseAppDialog
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homebase.R
import com.dradevio.homebase.adapter.DialogAdBarPageAdapter
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import com.viewpagerindicator.CirclePageIndicator
import finals.view.FViewPager

class AdBarDialog(context: Context?) : BaseAppDialog(context, R.style.FDialog), View.OnClickListener {

    var adHelper: DialogAnimator? = null
    var viewPager: FViewPager? = null
    var indicator: CirclePageIndicator? = null
    var adapter: DialogAdBarPageAdapter? = null
    var mClose: View? = null

    init {

        // The content view has to be set first, because initViews looks up its children by id.
        setContentView(R.layout.dialog_adbar)
        initWindow()
        initViews()
    }

    private fun initViews() {
        viewPager = findViewById<View>(R.id.viewpager) as FViewPager?
        indicator = findViewById<View>(R.id.ad_indicator) as CirclePageIndicator?
        mClose = findViewById<View>(R.id.close)
        mClose!!.setOnClickListener(this)

        // The animator gets the pager, close button and indicator once here; show and releaseAd
        // later start and clear its animations.
        adHelper = DialogAnimator(mContext!!)
        adHelper!!.setViews(viewPager, mClose, indicator)
    }

    /**
     * 打开链接
     */
    private fun openAdLink(link: String?) {
        // The event is tracked even when the link is empty, and the dialog is dismissed in every
        // case: opened, failed or absent.
        AnalyticsHelper.trackEvent(mContext, 7, 16)
        if (!TextUtils.isEmpty(link)) {
            if (!AppUtils.openInternalLink(mContext, link)) {
                // 打开失败
                AnalyticsUtil.reportPage(mContext, "活动弹窗无法打开$link")
            }
        }
        dismiss()
    }

    override fun onInitWindow(window: Window) {
        super.onInitWindow(window)
        //设置动画
        window.setWindowAnimations(R.style.home_ad_dialog_anim)
    }

    /**
     * 绑定广告
     */
    fun bindAds(list: List<ItemDetail?>?) {
        // Null entries are dropped; a null list hands the adapter a null list.
        adapter = DialogAdBarPageAdapter(mContext, list?.filterNotNull()?.toMutableList())
        // A page click opens the item's label, and an action tap opens the ViewBounds subtitle.
        adapter!!.listener = object : DialogAdBarPageAdapter.AdActionListener {
            override fun onItemClick(item: ItemDetail?) {
                item?.let {
                    openAdLink(it.label)
                }
            }

            override fun onItemAction(item: ViewBounds?) {
                item?.let {
                    openAdLink(it.subtitle)
                }
            }
        }
        viewPager!!.adapter = adapter
        indicator!!.setViewPager(viewPager)
    }

    fun releaseAd() {
        adHelper?.clearAnimations()
    }

    override fun onClick(v: View) {
        if (v == mClose) {
            AnalyticsHelper.trackEvent(mContext, 7, 17)
            dismiss()
        }
    }

    override fun show() {
        // Animations are started before the dialog becomes visible.
        adHelper?.startAnimations()
        super.show()
    }
}
