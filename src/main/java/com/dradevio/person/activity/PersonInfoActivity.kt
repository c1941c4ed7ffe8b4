/*
 * Shows the user's personal info cards with swipe-to-refresh and a retry view for failed loads.
 * PersonInfoProcess does the loading, and its listener swaps between PersonInfoView on success and
 * OrderErrorTipView on error. Taps on a card are routed by its type and level to other screens,
 * some started for a result. onActivityResult then either refreshes through the process or reopens
 * the freight main screen. The companion's accessors give the anonymous listeners access to the
 * activity's private fields.
 */
package com.dradevio.person.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvirel.common.ClipboardHelper
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.OrderErrorTipView
import com.dradevio.person.R
import com.dradevio.person.bean.ShareCardInfo
import com.dradevio.person.view.PersonInfoView
import com.dradevio.person.view.PersonItemView
import com.dradevio.system.app.AppServices
import com.dradevio.system.app.BaseUserInfoAccessor
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import finals.AppBar
import finals.view.FSwipeRefreshLayout
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/person/person_info")
class PersonInfoActivity : BaseActivity(),
    SwipeRefreshLayout.OnRefreshListener, PersonItemView.OnItemClickListener<ShareCardInfo> {
    private var personInfoView: PersonInfoView? = null
    private var process: PersonInfoProcess? = null
    private var refreshLayout: FSwipeRefreshLayout? = null
    private var errorTipView: OrderErrorTipView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)
        initView()
        initData()
    }

    private fun initData() {
        // The listener is attached before process.onCreate, so results produced from then on reach
        // it.
        process = PersonInfoProcess(this, BaseUserInfoAccessor.getUserLevel())
        process!!.setListener(object : PersonInfoProcess.PersonInfoListener {
            // On error the content is hidden and the error view shows the message; it stays until
            // a retry or refresh succeeds.
            override fun onError(msg: String?) {
                stopRefresh(this@PersonInfoActivity)
                if (getPersonInfoView(this@PersonInfoActivity) != null) {
                    getPersonInfoView(this@PersonInfoActivity)!!.visibility = View.GONE
                }
                if (getErrorTipView(this@PersonInfoActivity) != null) {
                    getErrorTipView(this@PersonInfoActivity)!!.visibility = View.VISIBLE
                }
                if (getErrorTipView(this@PersonInfoActivity) != null) {
                    getErrorTipView(this@PersonInfoActivity)!!.setErrorMsg(msg)
                }
            }

            // A null result only stops the refresh indicator and leaves both views as they were.
            override fun onSuccess(shareCardInfos: List<List<ShareCardInfo>>?) {
                stopRefresh(this@PersonInfoActivity)
                if (shareCardInfos != null) {
                    if (getPersonInfoView(this@PersonInfoActivity) != null) {
                        getPersonInfoView(this@PersonInfoActivity)!!
                            .visibility = View.VISIBLE
                    }
                    if (getErrorTipView(this@PersonInfoActivity) != null) {
                        getErrorTipView(this@PersonInfoActivity)!!.visibility = View.GONE
                    }
                    if (getPersonInfoView(this@PersonInfoActivity) != null) {
                        getPersonInfoView(this@PersonInfoActivity)!!
                            .setPersonInfoView(shareCardInfos)
                    }
                }
            }
        })
        process?.onCreate()
    }

    private fun initView() {
        val appBar = findViewById<AppBar>(R.id.app_bar)
        appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(type: Int, headView: View?) {
                // Only head type 0 closes the screen; other types are ignored.
                if (type == 0) {
                    finish()
                }
            }
        })
        personInfoView = findViewById(R.id.piv_info)
        personInfoView?.personItemClick = this
        refreshLayout = findViewById(R.id.fsl_person_info)
        refreshLayout?.setOnRefreshListener(this)
        errorTipView = findViewById(R.id.person_load_fail)
        // Retry goes through process.refresh, the same call used after several returning screens.
        errorTipView?.setRetryListener(object : OrderErrorTipView.OnRetryListener {
            override fun onRetry() {
                if (getProcess(this@PersonInfoActivity) != null) {
                    getProcess(this@PersonInfoActivity)!!.refresh()
                }
            }
        })
    }

    override fun onRefresh() {
        if (process != null) {
            process!!.loadPersonInfo(true)
        }
    }

    private fun hideRefreshIndicator() {
        if (refreshLayout != null) {
            refreshLayout!!.isRefreshing = false
        }
    }

    /**
     * The process receives the onResume and onDestroy lifecycle calls of this activity.
     */
    override fun onResume() {
        super.onResume()
        if (process != null) {
            process!!.onResume()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With RESULT_OK, codes 3 and 9 open the freight main screen with a RefreshUserInfo flag,
        // and codes 5 and 70 refresh in place. Any other result refreshes only for code 9.
        if (RESULT_OK == resultCode) {
            val intent: Intent
            when (requestCode) {
                REQUEST_CODE_3, REQUEST_CODE_9 -> {
                    intent = IntentRouter.createFreightMainDefault(this)
                    intent.putExtra("RefreshUserInfo", true)
                    ActivityLauncher.startActivity(this, intent)
                }

                REQUEST_CODE_5 -> {
                    if (process != null) {
                        process!!.refresh()
                    }
                }

                REQUEST_CODE_70 -> {
                    if (process != null) {
                        process!!.refresh()
                    }
                }
            }
        } else if (requestCode == REQUEST_CODE_9) {
            if (process != null) {
                process!!.refresh()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (process != null) {
            process!!.onDestroy()
        }
    }

    /**
     * Dispatch is by the card's type and then by its level; unmatched combinations do nothing.
     */
    override fun onItemClick(view: View?, personaItem: ShareCardInfo) {
        val level = personaItem.level
        when (personaItem.type) {
            // Type 0 opens the card's url as a route and refreshes when it returns with code 70.
            0 -> run {
                ActivityLauncher.startActivityForResult(
                    this,
                    AppUtils.buildRouteIntent(
                        this, personaItem.url
                    ), REQUEST_CODE_70
                )
            }

            1 -> run {
                // Type 1 logs the event before checking the level, so the event is recorded even
                // for levels that open nothing.
                AnalyticsHelper.trackEvent(this, 21, 134)
                when (level) {
                    -3 -> {}
                    -2, -1, 0, 1 -> {
                        // Levels -2 and 1 open the head change screen for result code 5, while -1
                        // and 0 only show the audit result.
                        if (level == -2 || level == 1) {
                            ActivityLauncher.startActivityForResult(
                                this,
                                IntentRouter.createChangeHead(this),
                                REQUEST_CODE_5
                            )
                        } else {
                            ActivityLauncher.startActivity(
                                this,
                                IntentRouter.createAuditHeadResult(this)
                            )
                        }
                    }

                    else -> {}
                }
            }

            2 -> {
                when (level) {
                    -3 -> ActivityLauncher.startActivityForResult(
                        this,
                        IntentRouter.createCompleteInfo(this),
                        REQUEST_CODE_3
                    )

                    -2, -1 -> {
                        // For levels -2 and -1, auth mode 1 opens the info completion screen and
                        // mode 2 opens AliAuth with code 9; any other mode does nothing.
                        val authMode =
                            AppServices.getBaseCommonUserInfo().getAuthMode()
                        when (authMode) {
                            1 -> ActivityLauncher.startActivityForResult(
                                this,
                                IntentRouter.createCompleteInfo(this),
                                REQUEST_CODE_3
                            )

                            2 -> ActivityLauncher.startActivityForResult(
                                this,
                                IntentRouter.createAliAuth(this),
                                REQUEST_CODE_9
                            )
                        }
                    }
                }
            }

            3 -> {
                // Levels -3 and -2 open the health card submit screen, and -1 through 1 show its
                // result.
                when (level) {
                    -3, -2 -> ActivityLauncher.startActivity(
                        this,
                        IntentRouter.createHealthCardSubmit(this)
                    )

                    -1, 0, 1 -> ActivityLauncher.startActivity(
                        this,
                        IntentRouter.createHealthCardResult(this)
                    )

                    else -> {}
                }
            }

            // Type 4 copies the card's text to the clipboard.
            4 -> ClipboardHelper.copyText(this, "", personaItem.text, "")
        }
    }

    /**
     * The request codes link the screens started in onItemClick to the branches of
     * onActivityResult.
     */
    companion object {
        private const val REQUEST_CODE_3 = 3
        private const val REQUEST_CODE_5 = 5
        private const val REQUEST_CODE_9 = 9
        private const val REQUEST_CODE_70 = 70

        fun getProcess(nowInstance: PersonInfoActivity): PersonInfoProcess? {
            return nowInstance.process
        }

        fun getPersonInfoView(nowInstance: PersonInfoActivity): PersonInfoView? {
            return nowInstance.personInfoView
        }

        fun stopRefresh(nowInstance: PersonInfoActivity) {
            nowInstance.hideRefreshIndicator()
        }

        fun getErrorTipView(nowInstance: PersonInfoActivity): OrderErrorTipView? {
            return nowInstance.errorTipView
        }
    }
}
