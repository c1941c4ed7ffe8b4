/*
 * Shows a driver's level details and a pull-to-refresh list of experience records, loaded page by
 * page. Each load sends an OrderStatusTask2 request for the current pageIndex, and its result goes
 * to onLoadResult, then bindData. bindData fills the header views and LevelAdapter's shared item
 * list, and works out the kept and next-level captions from the response options. Pull-down resets
 * pageIndex to 1 and pull-up advances it, while a failed load steps it back. Clicks open web pages
 * from URLs stored by the last bind, and a share dialog appears when the response's button text
 * differs from the stored level flag.
 */
package com.dradevio.person.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView
import callback.LevelDialogCallback
import com.alvirel.common.DeviceInfo
import com.alvirel.share.ShareManager
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.net.driver.BaseDriverResponse
import com.dradevio.net.driver.DriverLevelBody
import com.dradevio.net.driver.OrderStatusTask2
import com.dradevio.net.driver.PageQueryRequest
import com.dradevio.person.R
import com.dradevio.person.dialog.DriverLevelShareDialog
import com.dradevio.person.view.DriverLevelViewGroup
import com.dradevio.person.view.ExPullToRefreshListView
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.app.AppServices
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.SpanTextHelper
import com.alibaba.android.arouter.facade.annotation.Route
import java.util.ArrayList

@Route(path = "/person/driver_level")
class DriverLevelActivity : BaseActivity(), View.OnClickListener,
    PullToRefreshBase.OnRefreshListener2<ListView>, LevelDialogCallback {
    private var closeButton: View? = null
    private var levelView: DriverLevelViewGroup? = null
    private var smallTipsText: TextView? = null
    private var smallTipsLayout: View? = null
    private var empiricalRuleView: View? = null
    private var listView: ExPullToRefreshListView? = null
    private var adapter: LevelAdapter? = null
    private var shareHelper: ShareManager? = null
    /**
     * Set from info.description in bindData and opened by both the rule view and the upgrade
     * layout.
     */
    private var ruleUrl: String? = null
    /**
     * Last response bound, read by the save-level click and handed to the share dialog.
     */
    private var driverLevelInfo: BaseDriverResponse? = null
    private var saveLevelLayout: View? = null
    private var saveLevelText: TextView? = null
    private var upgradeLevelLayout: View? = null
    private var upgradeLevelText: TextView? = null
    private var requestTask: OrderStatusTask2? = null
    /**
     * Page sent with the next request; 1 means the result replaces the list instead of appending
     * to it.
     */
    private var pageIndex = 1
    private var levelDialog: DriverLevelShareDialog? = null

    /**
     * Views must exist before initAdapter, because it attaches the adapter to listView; pageIndex
     * is 1 so the first result replaces the list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_level)
        initViews()
        initAdapter()
        pageIndex = 1
        loadData()
    }

    private fun initAdapter() {
        adapter = LevelAdapter(this)
        listView?.setAdapter(adapter)
    }

    private fun initViews() {
        closeButton = findViewById<View>(R.id.close)
        closeButton?.setOnClickListener(this)
        levelView = findViewById<DriverLevelViewGroup>(R.id.driver_level_list)
        empiricalRuleView = findViewById<View>(R.id.empirical_rule)
        empiricalRuleView?.setOnClickListener(this)
        smallTipsText = findViewById<TextView>(R.id.small_u_tips_tv)
        smallTipsLayout = findViewById<View>(R.id.small_u_tips_ll)
        listView = findViewById<ExPullToRefreshListView>(R.id.empirical_value_list)
        listView!!.setOnRefreshListener(this)
        // BOTH allows pull-down and pull-up; setRefreshMode narrows this to pull-down only once a
        // response reports the detail is below its limit.
        listView!!.setMode(PullToRefreshBase.Mode.BOTH)
        listView!!.setOnRefreshListener(this)
        listView!!.setPullToRefreshOverScrollEnabled(false)
        listView!!.setShowIndicator(false)
        saveLevelLayout = findViewById(R.id.fl_save_level)
        saveLevelLayout?.setOnClickListener(this)
        saveLevelText = findViewById<TextView>(R.id.tv_save_level)
        upgradeLevelLayout = findViewById(R.id.fl_upgrade_level)
        upgradeLevelLayout?.setOnClickListener(this)
        upgradeLevelText = findViewById<TextView>(R.id.tv_upgrade_level)
    }

    private fun cancelRequest() {
        if (requestTask != null) {
            requestTask!!.cancel()
        }
    }

    private fun stopRefresh() {
        if (listView != null) {
            listView!!.onRefreshComplete()
        }
    }

    /**
     * The previous task is cancelled before a new one is created, so only the latest request's
     * response reaches onLoadResult.
     */
    private fun loadData() {
        cancelRequest()
        requestTask = OrderStatusTask2(this)
        requestTask!!.sendRequest(PageQueryRequest(pageIndex)) { response ->
            onLoadResult(
                response
            )
        }
    }

    /**
     * The refresh indicator is stopped on both branches. On failure the page is stepped back, so
     * after page 3 fails pageIndex is 2 and the next pull-up asks for page 3 again.
     */
    private fun onLoadResult(response: ApiResponse<*>) {
        if (response.isValid) {
            stopRefresh()
            setRefreshMode((response.data as DriverLevelBody).isDetailBelowLimit)
            bindData((response.data as DriverLevelBody).driverLevelModel)
        } else {
            stopRefresh()
            decrementPage()
            AppUtils.showToast(this, response.message)
        }
    }

    /**
     * When isBelowLimit is true pull-up is turned off, so no further pages are requested until a
     * response restores BOTH.
     */
    private fun setRefreshMode(isBelowLimit: Boolean) {
        if (isBelowLimit) {
            listView?.setMode(PullToRefreshBase.Mode.PULL_FROM_START)
        } else {
            listView?.setMode(PullToRefreshBase.Mode.BOTH)
        }
    }

    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        pageIndex++
        loadData()
    }

    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        pageIndex = 1
        loadData()
    }

    /**
     * Results are passed to the share manager only if getShareHelper has already created it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (shareHelper != null) {
            shareHelper!!.onActivityResult(requestCode, resultCode, data)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View) {
        if (v === closeButton) {
            finish()
        } else if (v === empiricalRuleView || v === upgradeLevelLayout) {
            // The rule page is opened with an empty title and only when a description URL has been
            // bound.
            if (!TextUtils.isEmpty(ruleUrl)) {
                val url = ruleUrl ?: ""
                ActivityLauncher.startActivity(
                    this,
                    WebPageLauncher.openUrlWithTitle(this, "", url)
                )
            }
        } else if (v === saveLevelLayout) {
            // The save-level tap uses the bound response's title as the URL to open.
            if (driverLevelInfo != null) {
                if (!TextUtils.isEmpty(driverLevelInfo!!.title)) {
                    ActivityLauncher.startActivity(
                        this,
                        WebPageLauncher.openUrl(this, driverLevelInfo!!.title)
                    )
                }
            }
        }
    }

    /**
     * Cancelling the request keeps a late response from binding to a destroyed screen; the dialog
     * is dismissed and cleared with it.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelRequest()
        if (shareHelper != null) {
            shareHelper!!.release()
        }
        if (levelDialog != null) {
            levelDialog!!.dismiss()
            levelDialog = null
        }
    }

    // The dialog is skipped while the stored level flag is "1".
    override fun showLevelDialog() {
        if (AppServices.getBaseUserInfoConfig().getDriverLevelFlag() == "1") {
            return
        }
        // The dialog is created once and given this activity's ShareManager, so share results
        // forwarded in onActivityResult reach the same helper.
        if (levelDialog == null) {
            levelDialog = DriverLevelShareDialog(this)
            levelDialog!!.shareHelper = getShareHelper()
        }
        if (levelDialog != null) {
            // The latest driver info is rebound on every call, even when the dialog is already
            // showing.
            levelDialog!!.bindDriverInfo(driverLevelInfo)
        }
        if (levelDialog != null && !levelDialog!!.isShowing) {
            levelDialog!!.show()
        }
    }

    /**
     * pageIndex never drops below 0.
     */
    fun decrementPage() {
        pageIndex--
        if (pageIndex < 0) {
            pageIndex = 0
        }
    }

    /**
     * A null response returns early, so the views keep their previous content.
     */
    fun bindData(info: BaseDriverResponse?) {
        if (info == null) {
            return
        }
        driverLevelInfo = info
        if (TextUtils.isEmpty(info.hint)) {
            smallTipsLayout?.visibility = View.GONE
        } else {
            smallTipsText?.text = info.hint
            smallTipsLayout?.visibility = View.VISIBLE
        }
        levelView?.setLevelModel(info)
        ruleUrl = info.description
        // Page 1 clears the adapter's list before adding, and later pages append to it.
        if (pageIndex == 1) {
            adapter?.items?.clear()
            adapter?.items?.addAll(info.items)
        } else {
            adapter?.items?.addAll(info.items)
        }
        adapter?.notifyDataSetChanged()

        // The flag is stored before showLevelDialog runs, so if buttonText is "1" the dialog that
        // check would show is skipped.
        val status = AppServices.getBaseUserInfoConfig().getDriverLevelFlag()
        if (TextUtils.isEmpty(status) || status != info.buttonText) {
            AppServices.getBaseUserInfoConfig().setDriverLevelFlag(info.buttonText)
            showLevelDialog()
        }
        // Stays 0 even when the first option's count is above the current value. With counts 0,
        // 100, 300 and status 150, the loop stops at 300 and saveIndex is 1.
        var saveIndex = 0

        // Last option whose required count the current value has reached.
        for (i in 0 until info.options.size) {
            if (info.status < info.options.get(i).count) {
                break
            } else {
                saveIndex = i
            }
        }

        // getOrNull returns null for an empty options list, which hides the save layout.
        val saveCaption = info.options.getOrNull(saveIndex)?.caption
        if (!TextUtils.isEmpty(saveCaption)) {
            saveLevelLayout?.visibility = View.VISIBLE
            saveLevelText?.text = SpanTextHelper.getSizedTextByDp(
                this,
                "" + saveCaption, R.dimen.content_13sp,
                R.color.text_Color_E7C98C, 1
            )
        } else {
            saveLevelLayout?.visibility = View.GONE
        }

        // Shown only when an option follows saveIndex; in the example above the upgrade caption
        // uses 300, and at status 300 or more it is hidden.
        if (saveIndex + 1 < info.options.size) {
            val upgradeCount = info.options.get(saveIndex + 1).count
            upgradeLevelLayout?.visibility = View.VISIBLE
            upgradeLevelText?.text = SpanTextHelper.getSizedTextByDp(
                this, "{升级要求：}经验值达到$upgradeCount", R.dimen.content_13sp,
                R.color.text_Color_E7C98C, 1
            )
        } else {
            upgradeLevelLayout?.visibility = View.GONE
        }
    }

    fun getRequestTask(): OrderStatusTask2? {
        return requestTask
    }

    fun setRequestTask(requestTask: OrderStatusTask2?) {
        this.requestTask = requestTask
    }

    /**
     * Created lazily and reused, so the dialog and onActivityResult share one instance.
     */
    fun getShareHelper(): ShareManager? {
        if (shareHelper == null) {
            shareHelper = ShareManager(this)
        }
        return shareHelper
    }

    /**
     * bindData clears and fills items directly and then notifies, so the adapter owns no copy of
     * its data.
     */
    class LevelAdapter(mContext: Context) : BaseAdapter() {
        var items: MutableList<BaseDriverResponse.DriverItem> = ArrayList()
        var context: Context

        init {
            context = mContext
        }

        override fun getCount(): Int {
            // An empty list reports one row so that getView can show the no-data view.
            return if (items.size == 0) 1 else items.size
        }

        override fun getItem(position: Int): Any {
            return position
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        /**
         * When empty, the no-data row is given the parent's height so it fills the list.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            if (items.size == 0) {
                val view = LayoutInflater.from(context).inflate(R.layout.view_nodata, null)
                view.layoutParams = AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    parent.height
                )
                return view
            }
            var view = convertView
            // A convertView is reused only when it carries a tag; otherwise a new row is inflated.
            if (view == null || view.tag == null) {
                view = LayoutInflater.from(context).inflate(R.layout.driver_detail_item, null)
            }
            // A null entry yields a blank View.
            val item = items[position] ?: return View(context)
            val itemNote = DeviceInfo.findView(view, R.id.item_note) as TextView
            itemNote.text = item.name
            val itemTime = DeviceInfo.findView(view, R.id.item_time) as TextView
            itemTime.text = item.url
            val itemScore = DeviceInfo.findView(view, R.id.item_score) as TextView
            itemScore.text = item.value
            // A value that does not parse stays 0.0, so "-5" clears the selected state while "abc"
            // sets it.
            var value = 0.0
            try {
                value = item.value.toDouble()
            } catch (e: Exception) {
            }
            itemScore.isSelected = value >= 0
            val itemLevel = DeviceInfo.findView(view, R.id.item_after_score) as TextView
            itemLevel.text = "最终经验值：" + item.label
            return view!!
        }
    }
}
