/*
 * Lets the user pick a transfer fee amount from a grid and submit it. TransferPayPresenter is
 * created lazily on its first use, in initData, and loads the list of amounts. Its callback
 * creates the PayMoneyAdapter on the first load; later loads swap the list and refresh it. A grid
 * tap marks the item in the adapter and stores its position in the presenter. The submit button
 * calls presenter.onPayClick, and onDestroy cancels the presenter's requests.
 */
package com.dradevio.baseorder.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.baseorder.R
import com.dradevio.baseorder.adapter.PayMoneyAdapter
import com.dradevio.util.SpanTextHelper
import com.dradevio.worklib.glide.impl.BaseWithParaCallBack
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path="/baseOrder/order_trans_pay")
class OrderTransferPayActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Assigned in onCreate before initView, because the span text built there reads it.
     */
    var context: Context? = null
    private var submitButton: View? = null
    var gridView: GridView? = null
    var adapter: PayMoneyAdapter? = null
    /**
     * By lazy, so the presenter is created during initData's loadMoneyList call, after the views
     * exist.
     */
    private val presenter by lazy {
        TransferPayPresenter(this)
    }

    private fun initData() {
        // 初始化数据
        presenter.loadMoneyList(object : BaseWithParaCallBack<List<String>> {
            override fun WithParaCallBack(list: List<String>) {
                // The first load attaches a new adapter to the grid; later loads reuse it, so the
                // current adapter instance is kept.
                if (adapter == null) {
                    adapter = PayMoneyAdapter(list, this@OrderTransferPayActivity)
                    gridView?.adapter = adapter
                } else {
                    adapter!!.moneyList = list
                    adapter!!.notifyDataSetChanged()
                }
            }
        })
    }

    private fun initView() {
        (findViewById<View?>(R.id.app_bar) as AppBar).setOnHeadViewClickListener(object :
            AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(index: Int, view: View?) {
                if (index == 0) {
                    finish()
                }
            }
        })
        val textView = findViewById<View?>(R.id.tv_btn_hint) as TextView
        // Built with context, which must already be assigned or the helper receives null.
        textView.setText(
            SpanTextHelper.getSizedTextByDp(
                context, "转单费用将使用{账户余额}支付", R.dimen.content_14sp,
                R.color.text_Color_FF8B03, 0
            )
        )
        submitButton = findViewById(R.id.submit)
        submitButton?.setOnClickListener(this)
        gridView = findViewById(R.id.transfer_pay_list)
        gridView?.onItemClickListener = this
    }

    override fun onClick(view: View) {
        // Only the submit button is handled; other views registered here would be ignored.
        if (view == submitButton) {
            presenter.onPayClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_transfer_pay)
        context = this
        initView()
        initData()
    }

    override fun onDestroy() {
        // Pending presenter requests are cancelled before the base class teardown.
        presenter.cancelRequests()
        super.onDestroy()
    }

    /**
     * The same position goes to the adapter for display and to the presenter; tapping the third
     * cell sets both to 2.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        adapter?.selectPosition(position)
        presenter.selectedIndex = position
    }
}
