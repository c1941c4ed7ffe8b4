/*
 * Driver service home screen that greets the driver, shows configurable shortcut items and common
 * problems, and offers an online service button. onCreate builds the views and requests a
 * CustomerServiceConfig through DriverPlanTask, keyed by problemScore. It then fills in the
 * greeting and avatar at once from stored user info. When the response arrives, it sets the
 * welcome text, the button visibility, the top shortcut items and the problem list. Shortcuts open
 * either a web page or a deep link. A chosen problem opens DriverServiceDetailActivity, and "more"
 * opens the more-problem screen; both forward the problemScore, order and city extras. Most
 * navigations record an analytics event first, and onDestroy cancels any pending config request.
 */
package com.dradevio.servicecenter.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.TextView
import app.menu.model.MenuItem
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.IntentActivityParent
import com.milanix.beltanex.worker.global.DeepLinkRouter
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.feedback.activity.FeedbackBaseActivity
import com.dradevio.feedback.bean.FeedBackMoreProModel
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.net.driver.CustomerServiceConfig
import com.dradevio.net.driver.DriverPlanTask
import com.dradevio.net.driver.ProblemSourceRequest
import com.dradevio.servicecenter.R
import com.dradevio.servicecenter.view.DriverServiceContentView
import com.dradevio.servicecenter.view.DriverServiceTopView
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.AnalyticsUtil
import com.dradevio.util.IntentRouter
import com.dradevio.viewlib.circle.CircleImageView
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/servicecenter/driver_service")
class DriverServiceActivity : FeedbackBaseActivity(), View.OnClickListener {

    var appBar:AppBar? = null
    var userHead:CircleImageView? = null
    var userName:TextView? = null
    var welcomeText:TextView? = null
    var serviceTopView:DriverServiceTopView? = null
    var serviceContentView:DriverServiceContentView? = null
    var layout_suggest:View? = null
    var onlineServiceButton:TextView? = null
    /**
     * Replaced on every load and cancelled before each new load and on destroy.
     */
    var serviceRequest:DriverPlanTask? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_service)
        initViews()
        // updateUserInfo runs synchronously, so the greeting, avatar and button label show before
        // the config response arrives; the response later adjusts the welcome text and the
        // button's visibility.
        loadServiceData()
        updateUserInfo()
    }

    private fun initViews() {
        val headClickListener: AppBar.OnHeadViewClickListener = object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(i: Int, view: View?) {
                when (i) {
                    // Only head view index 0 closes the screen.
                    0 -> {
                        finish()
                    }
                    else -> {}
                }
            }
        }
        appBar = findViewById(R.id.app_bar)
        appBar!!.setOnHeadViewClickListener(headClickListener)
        userHead = findViewById(R.id.user_head)
        userName = findViewById(R.id.user_name)
        welcomeText = findViewById(R.id.tv_welcome_word)
        val topListener: DriverServiceTopView.ItemClickListener = object : DriverServiceTopView.ItemClickListener {
            override fun onItemClick(i: Int, menuItem: MenuItem?) {
                handleTopItem(menuItem)
            }
        }
        serviceTopView = findViewById<DriverServiceTopView>(R.id.service_top_view)
        serviceTopView!!.setOnItemClickListener(topListener)
        val listener: DriverServiceContentView.ServiceContentListener = object : DriverServiceContentView.ServiceContentListener {
            override fun onItemSelected(problemModel: FeedBackMoreProModel?) {
                openProblemDetail(problemModel)
            }

            override fun onMoreClick() {
                openOnlineFeedback()
            }
        }
        serviceContentView = findViewById<DriverServiceContentView>(R.id.service_content_view)
        serviceContentView!!.setTitle("常见问题")
        serviceContentView!!.setListener(listener)
        layout_suggest = findViewById(R.id.layout_suggest)
        // The suggestion row is registered for clicks, but onClick returns at once for it.
        layout_suggest?.setOnClickListener(this)
        onlineServiceButton = findViewById(R.id.online_service)
        onlineServiceButton!!.setOnClickListener(this)
    }

    private fun handleTopItem(menuItem: MenuItem?) {
        if (menuItem == null) {
            return
        }
        val str = menuItem.action
        // Any action starting with "http" (which includes "https") opens in a web page titled with
        // the item name. It is reported with event code 275 along with the item's name and action.
        // Every other action is treated as a deep link.
        if (str.startsWith("http")) {
            val hashMap = HashMap<String, String>()
            hashMap["Name"] = menuItem.name
            hashMap["Action"] = str
            AnalyticsUtil.reportEventCodeWithParams(this@DriverServiceActivity, 275, hashMap)
            val webIntent: Intent = WebPageLauncher.openUrlWithTitle(this@DriverServiceActivity, menuItem.name, str)
            ActivityLauncher.startActivity(this@DriverServiceActivity, webIntent)
            return
        }
        // Only the "driverleave" and "safecenter" paths record their own tracking event. Every
        // parsed link is launched through IntentActivityParent, whether or not it was tracked.
        val parseDeepLink: Uri? = DeepLinkRouter.parseDeepLink(str)
        val pathNoSlashes = DeepLinkRouter.getPathNoSlashes(parseDeepLink)
        if (TextUtils.equals(pathNoSlashes, "driverleave")) {
            AnalyticsHelper.trackEvent(this@DriverServiceActivity, 27, 176)
        } else if (TextUtils.equals(pathNoSlashes, "safecenter")) {
            AnalyticsHelper.trackEvent(this@DriverServiceActivity, 27, 175)
        }
        val intentActivityIntent: Intent = IntentActivityParent.parseUri(this@DriverServiceActivity, parseDeepLink)
        ActivityLauncher.startActivity(this@DriverServiceActivity, intentActivityIntent)
    }

    private fun loadServiceData() {
        cancelRequest()
        serviceRequest = this.let { DriverPlanTask(it) }
        // On a valid response the data is cast to CustomerServiceConfig, which throws if it is
        // another type. The welcome text, the top items and the problem list are then shown in
        // that order. On an invalid response only the server message is shown as a toast.
        serviceRequest?.enqueue(ProblemSourceRequest(problemScore)) { theadbase ->
            if (theadbase.isValid()) {
                val data: CustomerServiceConfig = theadbase.data as CustomerServiceConfig
                showWelcome(data.welcomeWords, data.onLineServiceSwitch)
                showTopView(data.topItemList, data.selfServiceSwitch)
                showContent(data.moreList, data.moreItemList)
            } else {
                AppUtils.showToast(this@DriverServiceActivity, theadbase.message)
            }
        }
    }

    private fun cancelRequest() {
        if (serviceRequest != null) {
            serviceRequest!!.cancel()
        }
    }

    private fun updateUserInfo() {
        // A non-empty name produces the prefix, then the name, then the suffix; for a name "X"
        // that is "跑男 - X，您好！". A null or empty name falls back to the fixed greeting.
        val driverName = BaseUserInfoAccessor.getDriverName()
        if (!TextUtils.isEmpty(driverName)) {
            val sb = StringBuilder()
            sb.append("跑男 - ")
            sb.append(driverName)
            sb.append("，您好！")
            userName?.text = sb.toString()
        } else {
            userName?.setText("跑男师傅,您好!")
        }
        val avaturl =
            AppServices.getCustomUserInfo2().driverFace
        // With no avatar URL the default head drawable is set directly; otherwise the same
        // drawable serves as the placeholder while the image loads.
        if (TextUtils.isEmpty(avaturl)) {
            userHead?.setImageResource(R.drawable.f_new_user_head)
        } else {
            val imageOptions = ImageOptions()
            imageOptions.setPlaceholder(R.drawable.f_new_user_head)
            ImageLoader.with(this@DriverServiceActivity).load(userHead, avaturl, imageOptions)
        }
        // Only the button's label depends on the city; whether the button is shown is decided
        // later by the config's onLineServiceSwitch in showWelcome.
        if (isCityAvailable()) {
            onlineServiceButton?.text = "在线客服"
        } else {
            onlineServiceButton?.text = "在线反馈"
        }
    }

    private fun showWelcome(str: String?, i: Int) {
        // An empty or null welcome text keeps whatever text the layout already has.
        if (!TextUtils.isEmpty(str)) {
            welcomeText?.text = str
        }
        // Only the value 1 shows the button; 0 or any other value hides it.
        if (i == 1) {
            onlineServiceButton?.visibility = View.VISIBLE
        } else {
            onlineServiceButton?.visibility = View.GONE
        }
    }

    private fun showTopView(list: List<MenuItem>, i: Int) {
        // The top view is shown only when selfServiceSwitch is 1 and the list is non-empty. For
        // example, a switch of 1 with zero items still hides it, and a switch of 0 hides it
        // without binding any items.
        if (i == 1) {
            if (list.size > 0) {
                serviceTopView?.updateServiceItems(list)
                serviceTopView?.visibility = View.VISIBLE
            } else {
                serviceTopView?.visibility = View.GONE
            }
        } else {
            serviceTopView?.visibility = View.GONE
        }
    }

    private fun showContent(list: List<FeedBackMoreProModel>, sparseArray: SparseArray<ArrayList<FeedBackMoreProModel>>?) {
        // The third argument is true here, while the more-problem screen passes false.
        serviceContentView?.bindItems(list, sparseArray, true)
    }

    override fun onClick(view: View) {
        // Clicks on the suggestion row are swallowed. A click on the online service button is
        // tracked with code 180 and then handed to startOnlineService.
        if (view === layout_suggest) {
            return
        }
        if (view === onlineServiceButton) {
            AnalyticsHelper.trackEvent(this@DriverServiceActivity, 27, 180)
            startOnlineService()
        }
    }

    private fun openProblemDetail(problemModel: FeedBackMoreProModel?) {
        AnalyticsHelper.trackEvent(this@DriverServiceActivity, 27, 178)
        val intent = Intent(this@DriverServiceActivity, DriverServiceDetailActivity::class.java)
        // The !! throws if the selected model is null. The extras use the same keys that
        // DriverMoreProblemActivity sends to the detail screen.
        intent.putExtra("problemId", problemModel!!.itemId.toString() + "")
        intent.putExtra("problem", problemModel.problem)
        intent.putExtra("ProblemScore", problemScore)
        intent.putExtra("OrderId", orderId)
        intent.putExtra("OrderCode", orderCode)
        intent.putExtra("CityName", cityName)
        intent.putExtra("CityId", cityId)
        intent.putExtra("OnlineServiceParams", onlineServiceParams)
        ActivityLauncher.startActivity(this@DriverServiceActivity, intent)
    }

    private fun openOnlineFeedback() {
        AnalyticsHelper.trackEvent(this@DriverServiceActivity, 27, 179)
        // Forwards the same context extras as a problem detail, but with no problem id or problem
        // text.
        val intent = IntentRouter.createDriverMoreProblem(this@DriverServiceActivity)
        intent.putExtra("ProblemScore", problemScore)
        intent.putExtra("OrderId", orderId)
        intent.putExtra("OrderCode", orderCode)
        intent.putExtra("CityName", cityName)
        intent.putExtra("CityId", cityId)
        intent.putExtra("OnlineServiceParams", onlineServiceParams)
        ActivityLauncher.startActivity(this@DriverServiceActivity, intent)
    }

    override fun onDestroy() {
        // The pending config request is cancelled before the base class teardown.
        cancelRequest()
        super.onDestroy()
    }
}
