/*
 * Base screen that fetches one audit result and shows either the result or an error tip.
 * `onCreate` inflates the shared layout, binds views and wires listeners, then `loadData` sends a
 * request built from the subclass's `getRequestParam`. The response goes to `showResult`, which
 * switches between the result layout and the error tip. Subclasses fill the result through
 * `bindResultItem` and the protected setters, and react to the button through `onResultItemClick`.
 * Only one request is kept: each load and `onDestroy` cancel the previous one.
 */
package com.milanix.beltanex.worker.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.milanix.beltanex.worker.view.OrderErrorTipView
import com.dradevio.net.driver.AuditResultResponse
import com.dradevio.net.driver.AuditResultResponse.AuditResult
import com.dradevio.net.driver.ServiceTypeRequest
import com.dradevio.net.driver.ServiceTypeTask
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.system.R
import finals.AppBar

/**
 * 审核结果的基类
 */
abstract class BaseAuditResultActivity : BaseActivity() {

    /**
     * These view fields stay null until `initView` runs in `onCreate`; the `!!` uses below throw
     * if a subclass calls the setters earlier.
     */
    private var appBar: AppBar? = null
    private var resultImage: ImageView? = null
    private var titleView: TextView? = null
    private var descView: TextView? = null
    private var buttonView: TextView? = null
    private var auditResultLayout: LinearLayout? = null
    private var errorTipView: OrderErrorTipView? = null

    /**
     * This holds the latest task; each `loadData` replaces it.
     */
    private var auditRequest: ServiceTypeTask? = null

    /**
     * Each id must exist in `activity_base_audit_result`, otherwise a later `!!` on the field
     * throws.
     */
    private fun initView() {
        appBar = findViewById(R.id.app_bar)
        auditResultLayout = findViewById(R.id.ll_audit_result)
        resultImage = findViewById(R.id.iv_result)
        titleView = findViewById(R.id.tv_title)
        descView = findViewById(R.id.tv_desc)
        buttonView = findViewById(R.id.button)
        errorTipView = findViewById(R.id.load_fail)
    }

    /**
     * 网络返回结果
     */
    private fun onResponse(response: ApiResponse<AuditResultResponse>) {
        // If a valid response carries a null `auditResult`, `showResult` still takes the error
        // branch, showing the tip with an empty message.
        if (response.isValid) {
            showResult(response.data.auditResult, "")
        } else {
            showResult(null, response.message)
        }
    }

    private fun setListener() {
        // Only head index 0 closes the screen; any other index is ignored.
        appBar!!.setOnHeadViewClickListener { index: Int, view: View? ->
            if (index == 0) {
                finish()
            }
        }
        // Retry goes back through `loadData`, so any pending task is cancelled first.
        errorTipView!!.setRetryListener(object : OrderErrorTipView.OnRetryListener {
            override fun onRetry() {
                loadData()
            }
        })

    }


    private fun cancelRequest() {
        auditRequest?.cancel()
    }

    /**
     * 获取请求的字符参数，每个页面的不一样。
     */
    abstract fun getRequestParam(): String

    /**
     * 展示数据
     */
    private fun showResult(result: AuditResult?, errorMsg: String) {

        // The result layout and the error tip are mutually exclusive: one is `VISIBLE`, the other
        // `GONE`.
        if (result == null) {
            auditResultLayout!!.visibility = View.GONE
            errorTipView!!.visibility = View.VISIBLE
            errorTipView!!.setErrorMsg(errorMsg)
        } else {
            auditResultLayout!!.visibility = View.VISIBLE
            errorTipView!!.visibility = View.GONE
            bindResultItem(result)
            // The click listener is replaced each time a result is shown, so a click passes the
            // most recently bound result.
            buttonView!!.setOnClickListener { onResultItemClick(result) }
        }
    }

    abstract fun onResultItemClick(curAuditResult: AuditResult)
    /**
     * 展示结果信息
     *
     */
    abstract fun bindResultItem(curAuditResult: AuditResult)


    /**
     * `getRequestParam` is called again on every load, so a subclass may return a different value
     * on a retry.
     */
    fun loadData() {
        // 启动请求
        cancelRequest()
        auditRequest = ServiceTypeTask(this)
        auditRequest?.enqueue(
            ServiceTypeRequest(
                getRequestParam()
            )
        ) { response ->
            onResponse(
                response
            )
        }

    }

    /**
     * Setters for subclasses, normally called from `bindResultItem`; they need `initView` to have
     * run.
     */
    protected fun setButtonText(text: String?) {
        buttonView!!.text = text
    }

    protected fun setDescText(text: CharSequence?) {
        descView!!.text = text
    }

    protected fun setResultImage(imageResId: Int) {
        resultImage!!.setImageResource(imageResId)
    }

    protected fun setTitleText(text: CharSequence?) {
        titleView!!.text = text
    }

    protected fun setBarTitle(title: String?) {
        appBar!!.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: the layout before `initView`, views before listeners, and `loadData` last
        // so the views exist when the response arrives.
        setContentView(R.layout.activity_base_audit_result)
        initView()
        setListener()
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops the task kept in `auditRequest` when the screen is destroyed.
        cancelRequest()
    }

    companion object {
        const val TYPE_UNKNOWN = -1

        const val TYPE_NORMAL = 0

        const val TYPE_RETRY = 1
    }
}
