/*
 * Shows one red packet's details in a header and a paged list of its grab records below. onCreate
 * binds the views first, then reads the user id and the PacketID extra and fires the first
 * request. Pulling down resets pageIndex to 1 and pulling up increments it; both go through
 * requestList, which replaces listRequest. Callbacks from a replaced request are ignored by an
 * identity check. showPacketInfo fills the header and either refreshes or appends adapter rows,
 * depending on pageIndex.
 */
package com.dradevio.chatredbag.activity

import com.dradevio.system.app.BaseUserInfoAccessor
import app.redpacket.adapter.RedPacketAdapter2
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.alvirel.netlib.BaseNetConnection
import com.alvirel.netlib.NetConnectionHelper
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.PullToRefreshListView
import com.milanix.beltanex.lib.util.WebPageLauncher
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.global.SharedPrefsHelper
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.chatredbag.R
import com.dradevio.chatredbag.net.RedPacketDetailRequest
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.lib.imageloader.ImageOptions
import com.dradevio.support.lib.ColorUtil
import com.dradevio.util.ActivityLauncher
import app.model.Route as GrabRecord
import app.model.OrderInfo
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/chatRedBag/red_packet_list")
class RedPacketListActivity : BaseActivity(),
    PullToRefreshBase.OnRefreshListener2<ListView>,
    View.OnClickListener,
    AdapterView.OnItemClickListener {
    fun getBackView(): View? {
        return backView
    }

    fun setBackView(backView: View?) {
        this.backView = backView
    }

    private var backView: View? = null

    /**
     * 司机的头像
     */
    var driverHead: ImageView? = null

    /**
     * 标题
     */
    var packetDriver: TextView? = null

    /**
     * 留言
     */
    var packetNote: TextView? = null

    /**
     * 金额
     */
    var packetMoney: TextView? = null

    /**
     * 描述
     */
    var packetDesc: TextView? = null

    /**
     * 到账提示
     */
    var packetTip: TextView? = null

    /**
     * 加载更多列表
     */
    var listView: PullToRefreshListView? = null

    /**
     * 列表数据的adpater
     */
    var adapter: RedPacketAdapter2? = null
    private var userId = 0
    var packetId: String? = null

    /**
     * 请求抢单列表的请求Request对象
     */
    var listRequest: RedPacketDetailRequest? = null
    /**
     * One-based page number sent with each request; it also decides whether results replace the
     * rows (1) or are appended (above 1).
     */
    var pageIndex = 1
    /**
     * Set before initView runs, because the adapter is built from it with a non-null assertion.
     */
    var context: Context? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_grabed_list)
        context = this
        initView()
        initData()
    }

    override fun onDestroy() {
        // Drops the pending request before teardown, so a late success no longer passes the
        // identity check in onSuccess.
        cancelRequest()
        super.onDestroy()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        userId = BaseUserInfoAccessor.getUserId().toInt()
        val extras: Bundle? = getIntent().getExtras()
        extras?.run {
            // packetId stays null when the intent has no extras or no PacketID key; requestList
            // asserts it is non-null.
            packetId = this.getString("PacketID")
        }
        requestList()
    }

    /**
     * 初始化控件
     */
    private fun initView() {
        backView = findViewById(R.id.back)
        backView?.setOnClickListener(this)
        driverHead = findViewById<View>(R.id.driver_head) as ImageView
        packetDriver = findViewById<View>(R.id.txt_packet_driver) as TextView
        packetNote = findViewById<View>(R.id.txt_packet_note) as TextView
        packetMoney = findViewById<View>(R.id.txt_packet_Money) as TextView
        packetDesc = findViewById<View>(R.id.txt_packet_desc) as TextView
        packetTip = findViewById<View>(R.id.txt_packet_tip) as TextView
        listView =
            findViewById<View>(R.id.red_packet_list) as PullToRefreshListView
        listView?.setOnRefreshListener(this)
        // BOTH enables both gestures, which route to onPullDownToRefresh and onPullUpToRefresh.
        listView?.setMode(PullToRefreshBase.Mode.BOTH)
        listView?.setOnRefreshListener(this)
        listView?.setPullToRefreshOverScrollEnabled(false)
        listView?.setShowIndicator(false)
        listView?.setOnItemClickListener(this)
        adapter = RedPacketAdapter2(context!!)
        listView?.setAdapter(adapter)
    }

    /**
     * 关闭列表请求
     */
    private fun cancelRequest() {
        // After this method listRequest is null, so any callback still in flight fails the
        // listRequest === current comparison.
        if (listRequest != null) {
            listRequest!!.onPrepare()
            listRequest = null
        }
    }

    /**
     * 显示头部内容
     */
    fun showPacketInfo(
        routes: MutableList<GrabRecord>?,
        orderInfo: OrderInfo?
    ) {
        if (orderInfo == null) {
            return
        }
        // A zero amount hides the money, tip and description views together, and any non-zero
        // amount shows all three again.
        if (orderInfo.weight == 0.0) {
            packetMoney!!.setVisibility(View.GONE)
            packetTip!!.setVisibility(View.GONE)
            packetDesc!!.setVisibility(View.GONE)
        } else {
            packetMoney!!.setVisibility(View.VISIBLE)
            packetTip!!.setVisibility(View.VISIBLE)
            packetDesc!!.setVisibility(View.VISIBLE)
        }
        // The title text is set inside this block, so it is only updated when the head view
        // exists.
        driverHead?.run {
            if (!TextUtils.isEmpty(orderInfo.label)) {
                val options: ImageOptions = ImageOptions()
                options.setPlaceholder(R.drawable.f_new_user_head)
                ImageLoader.with(this@RedPacketListActivity)
                    .load(driverHead, orderInfo.label, options)
            } else {
                setImageResource(R.drawable.f_new_user_head)
            }
            if (!TextUtils.isEmpty(orderInfo.title)) {
                // For example, a title of "X" is shown as "X的红包".
                packetDriver!!.setText(orderInfo.title + "的红包")
            }
        }

        packetNote!!.setText(orderInfo.address)
        // Priority 2 shows the amount with a "U币" suffix, and any other value shows it with a "￥"
        // prefix. For example, weight 5.0 gives "5.0U币" (length 5), so the styled range passed
        // below is 3 to 5, the two suffix characters.
        if (orderInfo.priority == 2) {
            val packetMoneyRed = orderInfo.weight.toString() + "U币"
            val color: Int =
                ColorUtil.getColor(this, R.color.text_Color_999999)
            AppUtils.setSizedColorText(
                packetMoney,
                packetMoneyRed,
                packetMoneyRed.length - 2,
                packetMoneyRed.length,
                36,
                color
            )
            packetTip!!.setText("已存入您的UU跑腿账号中，可兑换")
        } else {
            packetMoney!!.setText("￥" + orderInfo.weight)
            packetTip!!.setText("已存入您的UU跑腿账号中，可提现")
        }
        packetDesc!!.setText(orderInfo.note)
        adapter?.run {
            // The first page replaces all rows and passes the count and priority along; later
            // pages only append rows.
            if (pageIndex == 1) {
                adapter?.refreshItems(
                    routes,
                    orderInfo.count,
                    orderInfo.priority
                )
            } else {
                adapter?.addItems(routes)
            }
        }
    }

    /**
     * 请求列表
     */
    private fun requestList() {
        cancelRequest()
        // Callbacks capture current so they can tell whether they still belong to the live request
        // after a newer one replaces listRequest.
        var current: RedPacketDetailRequest? = null
        current = RedPacketDetailRequest(
            this,
            object : NetConnectionHelper.NetCallback {
                override fun onStart(connection: Any) {}
                override fun onSuccess(connection: Any, mCode: BaseNetConnection.NetResult) {
                    // The refresh indicator is cleared for every response, including stale ones.
                    finishRefresh()
                    listRequest?.takeIf { it === current }?.run {
                        showPacketInfo(
                            listRequest!!.grabRecords,
                            listRequest!!.detail
                        )
                    }
                }

                override fun onFailure(
                    connection: Any,
                    mCode: BaseNetConnection.NetResult
                ) {
                    finishRefresh()
                    // Rolls back a failed pull-up so the next pull-up asks for the same page
                    // again. Page 1 is never decremented, and stale requests do not touch the
                    // counter.
                    if (listRequest === current && pageIndex > 1) {
                        pageIndex--
                    }
                    AppUtils.showToast(this@RedPacketListActivity, mCode.message)
                }
            })
        listRequest = current
        // 发起请求
        listRequest?.run {
            // The user id and page are sent as strings. For example, page 2 becomes "2".
            requestGrabLog(packetId!!, userId.toString() + "", "" + pageIndex)
        }
    }

    /**
     * 完成刷新
     */
    fun finishRefresh() {
        listView!!.onRefreshComplete()
    }

    /**
     * item点击处理
     */
    override fun onItemClick(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ) {
        // 位置减一，最小为0
        val index = if (position - 1 < 0) 0 else position - 1
        // The position is shifted by one and clamped at 0. Only the row whose index equals the
        // item count, just past the last data row, does anything: it opens a web page. The page
        // URL is read from shared preferences, and its "{$Type}" placeholder is filled with the
        // adapter's currency type.
        if (adapter!!.items.size == index) {
            val map: MutableMap<String, String> =
                HashMap<String, String>()
            map["{\$Type}"] = adapter!!.currencyType.toString() + ""
            ActivityLauncher.startActivity(
                this@RedPacketListActivity,
                WebPageLauncher.openUrlWithParams(
                    this@RedPacketListActivity,
                    "UU红包",
                    SharedPrefsHelper.readString(uuApplication, "26"),
                    map
                )
            )
        }
    }

    /**
     * 点击监听
     */
    override fun onClick(v: View) {
        when (v) {
            // v is compared by identity with backView, so only the back button closes the screen.
            backView -> finish()
        }
    }

    /**
     * 顶部拉下刷新
     */
    override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // Reloads from the first page, which replaces the rows and header once the response
        // arrives.
        pageIndex = 1
        requestList()
    }

    /**
     * 底部拉上刷新
     */
    override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>) {
        // Increments before requesting; onFailure undoes this if the request fails.
        pageIndex++
        requestList()
    }

    override fun finish() {
        // Every exit, including the back button, reports RESULT_OK to the caller.
        setResult(Activity.RESULT_OK)
        super.finish()
    }

}
