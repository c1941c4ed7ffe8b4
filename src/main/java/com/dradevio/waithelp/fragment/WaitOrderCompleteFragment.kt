/*
 * Shows a completed wait order: the page and bottom views display the order info and forward
 * clicks to the base class's controller. Each refreshView plays the tip sound, reusing one player,
 * and offers the rating dialog. The dialog is rebuilt on every showing. Unless the praise mode is
 * 1, it is shown only while the fragment cache's praise-shown flag is unset, and each showing sets
 * that flag. onDestroy releases the sound player and dismisses the dialog.
 */
package com.dradevio.waithelp.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.utils.MoneyBagSoundPlayer
import com.dradevio.driver.dialog.process.TitleDialogProcess
import com.dradevio.util.AnalyticsHelper
import com.dradevio.wait.R
import com.dradevio.waithelp.view.WaitOrderCompletePageView
import com.dradevio.waithelp.view.WaitOrderDetailBottomView
import dialog.DialogBuilder

/**
 * @Description 订单完成
 */
class WaitOrderCompleteFragment : BaseWaitOrderDetailFragment() {
    private var pageView: WaitOrderCompletePageView? = null
    private var bottomView: WaitOrderDetailBottomView? = null
    private var tipHelper: MoneyBagSoundPlayer? = null
    var ratingDialog: DialogBuilder<*>? = null
    override fun onViewReady() {
        super.onViewReady()
        pageView = rootView!!.findViewById(R.id.help_page_view)
        bottomView = rootView!!.findViewById(R.id.wait_bottom_view)
        bottomView!!.bottomClick = controller
        pageView!!.setPageClickCallBack(controller)
    }

    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?): View? {
        return inflater!!.inflate(R.layout.frag_wait_complete, parent, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (tipHelper != null) {
            tipHelper!!.release()
        }
        dismissRatingDialog()
    }

    /**
     * 播放小费语音
     */
    private fun initHelper() {
        // The player is created once per fragment and played on every call.
        if (tipHelper == null) {
            tipHelper = MoneyBagSoundPlayer(activity!!)
        }
        tipHelper!!.play()
    }

    /**
     * 取消好评弹框
     */
    private fun dismissRatingDialog() {
        if (ratingDialog != null) {
            ratingDialog!!.dismiss()
        }
        ratingDialog = null
    }

    override fun refreshBottomView() {
        bottomView?.setStateComplete(orderInfo)
    }

    override fun updateRedPoint(count: Int) {}

    /**
     * 刷新完成界面
     */
    public override fun refreshView() {
        pageView?.setViewData(orderInfo)
        initHelper()
        showRatingDialog()
        refreshBottomView()
    }

    /**
     * 显示评价弹框
     */
    fun showRatingDialog() {
        // Dismissing first leaves ratingDialog null, so the builder below runs on every showing
        // and at most one dialog is open at a time.
        dismissRatingDialog()
        val app = application!!
        // Praise mode 1 shows the dialog on every call; any other mode shows it only while the
        // praise-shown flag is unset.
        if (app.locationCache.getPraiseMode() != 1) {
            if (app.fragmentCache.isPraiseShown()) {
                return
            }
        }
        app.fragmentCache.setPraiseShown(true)
        if (ratingDialog == null) {
            ratingDialog = DialogBuilder<Any?>(context!!)
            val dialogProcess = ratingDialog!!.getProcess()
            dialogProcess.setButtonType(1)
            dialogProcess.setSureText("五星好评")
            // The cancel label depends on whether the string stored under key "22" is empty.
            if (!TextUtils.isEmpty(SharedPrefsHelper.readString(activity, "22"))) {
                dialogProcess.setCancelText("我要吐槽")
            } else {
                dialogProcess.setCancelText("残忍拒绝")
            }
            dialogProcess.setTitle("给我五星好评")
            dialogProcess.setSubTitle("五星好评有助于平台订单量增长哦！快来给个五星好评吧！")
            dialogProcess.setClickListener { _, which: Int, _ ->
                if (which == 1) { //五星好评
                    AnalyticsHelper.trackEvent(activity, 17, 104)
                    AppUtils.openAppMarket(activity)
                } else {
                    AnalyticsHelper.trackEvent(activity, 17, 105)
                    AppUtils.openWorkerPage(activity, application)
                }
                true
            }
        }
        ratingDialog!!.show()
    }
}
