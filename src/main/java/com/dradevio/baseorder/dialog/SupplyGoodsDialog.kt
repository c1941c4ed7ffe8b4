/*
 * Full-screen form for choosing goods types for an order, typing a description, or both, and
 * sending the result as an order note. bindGoods builds one selectable chip per DriverStateHolder
 * and tags it with its index, so onClick can flip that holder's enabled flag and the chip's
 * selection together. Submit stays enabled while the trimmed text is non-empty or any holder is
 * enabled. On submit, buildGoodsDescription joins the enabled texts and the typed text with "|".
 * submitGoods sends the result through OrderNoteTask, then notifies the listener and dismisses on
 * a valid response. bindGoods must be given a non-empty list before chips or submit are used.
 */
package com.dradevio.baseorder.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.veltavia.view.FlowLayout
import com.alvirel.common.DensityUtil
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.baseorder.R
import com.dradevio.net.driver.DriverStateHolder
import com.dradevio.net.driver.OrderNoteRequest
import com.dradevio.net.driver.OrderNoteResponse
import com.dradevio.net.driver.OrderNoteTask
import com.dradevio.retrofit2.bean.ApiResponse
import com.dradevio.retrofit2.conn.ResponseCallback
import com.dradevio.support.lib.ColorUtil
import finals.AppBar

class SupplyGoodsDialog(context: Context?) : BaseDialog(context), View.OnClickListener,
    DialogInterface.OnDismissListener {
    private var goodsLayout: FlowLayout? = null
    private var submitView: View? = null
    /**
     * Runs parallel to goodsTypes: index i holds the chip for holder i, which matches that chip's
     * tag.
     */
    private var goodsViews: Array<TextView?>? = null
    private var descriptionEdit: EditText? = null
    private var awardLayout: View? = null
    private var awardText: TextView? = null
    var paddingPx = 0
    private var orderId: String? = null
    private var goodsTypes: List<DriverStateHolder>? = null
    /**
     * Holds the in-flight note request. It is replaced on each submit and set to null by
     * cancelRequest.
     */
    var connection: OrderNoteTask? = null
    private var listener: OnSuccessListener? = null

    init {
        setContentView(R.layout.activity_dialog_supply_goods)
        setupWindow()
        initViews()
    }

    private fun initViews() {
        val appBar = findViewById<AppBar>(R.id.app_bar)
        // Head view id 0 closes the dialog, and other ids are ignored.
        appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(id: Int, v: View?) {
                if (id == 0) {
                    dismiss()
                }
            }
        })
        goodsLayout = findViewById(R.id.fl_supply_goods)
        awardLayout = findViewById(R.id.ll_award)
        awardText = findViewById(R.id.tv_award)
        submitView = findViewById(R.id.tv_submit)
        submitView?.setOnClickListener(this)
        // Submit starts disabled until text is typed or a chip is selected.
        submitView?.isEnabled = false
        val watcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // The text turns bold as soon as anything is typed, even spaces only, but the submit
            // check uses the trimmed text.
            override fun afterTextChanged(s: Editable) {
                if (TextUtils.isEmpty(s.toString())) {
                    descriptionEdit?.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                } else {
                    descriptionEdit?.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                }
                updateSubmitEnabled()
            }
        }
        descriptionEdit = findViewById(R.id.et_supply_goods)
        descriptionEdit?.addTextChangedListener(watcher)
    }

    private fun setupWindow() {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun clearSelection() {
        for (goodsView in goodsViews!!) {
            goodsView!!.isSelected = false
        }
    }

    /**
     * Joins enabled holder texts with "|", drops the trailing separator, then appends the trimmed
     * typed text. For example, enabled "A" and "B" with text " note " give "A|B|note". No chips
     * with text "x" gives "x", and nothing at all gives "".
     */
    private fun buildGoodsDescription(): String {
        val temp = StringBuilder()
        for (typeHolder in goodsTypes!!) {
            if (!typeHolder.enabled) {
                continue
            }
            temp.append(typeHolder.text).append("|")
        }
        var desc = temp.toString()
        if (!TextUtils.isEmpty(desc)) {
            desc = desc.substring(0, desc.length - 1)
        }
        var realDesc = descriptionEdit!!.text.toString()
        val len = realDesc.length
        var start = 0
        var end = len - 1
        var startFound = false
        // trims leading and trailing characters up to and including ' '
        while (start <= end) {
            // Scans from the front until it finds a non-blank character, then scans from the back.
            // For "  ab " this ends with start 2 and end 3. All-blank text runs start past end,
            // which gives an empty result.
            val isBlank = (if (!startFound) realDesc[start] else realDesc[end]) <= ' '
            if (!startFound) {
                if (!isBlank) {
                    startFound = true
                } else {
                    start++
                }
            } else {
                if (!isBlank) {
                    break
                }
                end--
            }
        }
        realDesc = realDesc.subSequence(start, end + 1).toString()
        // A lone 其他 or 其它 choice with no text returns "", so onClick shows the toast. This happens
        // even though updateSubmitEnabled has already enabled submit for that chip.
        if ((TextUtils.equals("其他", desc) || TextUtils.equals("其它", desc)) && TextUtils.isEmpty(
                realDesc
            )
        ) {
            return ""
        }
        // With both parts empty the result is "". With only chips chosen, desc keeps just the
        // joined chip texts.
        if (TextUtils.isEmpty(realDesc) && TextUtils.isEmpty(desc)) {
            desc = ""
        } else if (!TextUtils.isEmpty(realDesc) && TextUtils.isEmpty(desc)) {
            desc = realDesc
        } else if (!TextUtils.isEmpty(desc) && TextUtils.isEmpty(realDesc)) {
        } else {
            desc = "$desc|$realDesc"
        }
        return desc
    }

    /**
     * Callers must update the holder's enabled first. Deselecting re-checks submit against the
     * holders and the text, while selecting just enables it.
     */
    private fun setItemSelected(view: TextView?, isSelected: Boolean) {
        view?.isSelected = isSelected
        if (isSelected) {
            val submit = submitView!!
            if (!submit.isEnabled) {
                submit.isEnabled = true
                return
            }
        }
        if (submitView!!.isEnabled && !isSelected) {
            updateSubmitEnabled()
        }
    }

    /**
     * Recomputes submit's state from scratch. It is enabled if the trimmed text is non-empty,
     * otherwise if any holder is enabled, and disabled in every other case. The text is checked
     * first, so holders are only scanned when the text is blank.
     */
    private fun updateSubmitEnabled() {
        val realDesc = descriptionEdit!!.text.toString()
        val len = realDesc.length
        var start = 0
        var end = len - 1
        var startFound = false
        // trims leading and trailing characters up to and including ' '
        while (start <= end) {
            val isBlank = (if (!startFound) realDesc[start] else realDesc[end]) <= ' '
            if (!startFound) {
                if (!isBlank) {
                    startFound = true
                } else {
                    start++
                }
            } else {
                if (!isBlank) {
                    break
                }
                end--
            }
        }
        val desc = realDesc.subSequence(start, end + 1).toString()
        if (!TextUtils.isEmpty(desc)) {
            submitView!!.isEnabled = true
            return
        }
        for (holder in goodsTypes!!) {
            if (holder.enabled) {
                submitView!!.isEnabled = true
                return
            }
        }
        submitView!!.isEnabled = false
    }

    /**
     * Any earlier request is cancelled first, so only one is in flight. A response that is not
     * valid does nothing and leaves the dialog open for another try. orderId must be non-null
     * here.
     */
    private fun submitGoods(orderId: String?, desc: String) {
        cancelRequest()
        val mCallBack: ResponseCallback<OrderNoteResponse> =
            object : ResponseCallback<OrderNoteResponse> {
                override fun onResponse(response: ApiResponse<OrderNoteResponse>) {
                    if (response.isValid()) {
                        if (listener != null) {
                            listener!!.onSuccess()
                        }
                        dismiss()
                    }
                }
            }
        connection = OrderNoteTask(mContext)
        val request = OrderNoteRequest(orderId!!, desc)
        connection!!.sendRequest(request, mCallBack)
    }

    /**
     * Setting the field to null makes repeated calls do nothing.
     */
    private fun cancelRequest() {
        if (connection != null) {
            connection!!.cancel()
            connection = null
        }
    }

    /**
     * An empty award hides its row. A null or empty list returns before any chips are created,
     * which leaves goodsViews null.
     */
    fun bindGoods(orderId: String?, award: String?, goods: List<DriverStateHolder>?) {
        if (TextUtils.isEmpty(award)) {
            awardLayout?.visibility = View.GONE
        } else {
            awardLayout?.visibility = View.VISIBLE
            awardText?.text = award
        }
        this.orderId = orderId
        goodsTypes = goods
        if (goodsTypes == null || goodsTypes!!.isEmpty()) {
            return
        }
        // Chips are 32dp tall with 16dp side padding and 8dp right and bottom margins, and they
        // all share one LayoutParams instance.
        paddingPx = DensityUtil.dip2px(mContext, 16f)
        val height = DensityUtil.dip2px(mContext, 32f)
        val margin = DensityUtil.dip2px(mContext, 8f)
        val colorList = ColorUtil.getColorStateList(
            mContext, R.color.select_supply_goods_tv_color
        )
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            height
        )
        params.setMargins(0, 0, margin, margin)
        val len = goodsTypes!!.size
        goodsViews = arrayOfNulls(len)
        for (i in 0 until len) {
            val textView = TextView(mContext)
            textView.text = goodsTypes!![i].text
            textView.gravity = Gravity.CENTER
            // The tag is the holder index that onClick reads back.
            textView.tag = i
            textView.setBackgroundResource(R.drawable.selector_item_orange)
            textView.setTextColor(colorList)
            textView.layoutParams = params
            textView.setPadding(paddingPx, 0, paddingPx, 0)
            textView.setOnClickListener(this)
            // A holder with count 1 starts selected. Its enabled flag is set before
            // setItemSelected, as that method requires, and the call also enables submit.
            if (goodsTypes!![i].count == 1) {
                goodsTypes!![i].enabled = true
                setItemSelected(textView, true)
            }
            goodsViews!![i] = textView
            goodsLayout!!.addView(textView)
        }
    }

    override fun onClick(v: View) {
        if (v == submitView) {
            val desc = buildGoodsDescription()
            // An empty description shows a toast, focuses the text field and opens the keyboard
            // instead of sending.
            if (TextUtils.isEmpty(desc)) {
                AppUtils.showToast(mContext, "请先输入物品类型描述")
                descriptionEdit!!.requestFocus()
                AppUtils.showSoftInput(mContext, descriptionEdit)
                return
            }
            submitGoods(orderId, desc)
        } else {
            // A tag that is not an Int throws on the cast and is caught. The position stays -1, so
            // the click is ignored.
            var position = -1
            try {
                position = v.tag as Int
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (position < 0) {
                return
            }
            if (position >= goodsViews!!.size) {
                return
            }
            val itemHolder = goodsTypes!![position]
            // The holder flag flips before setItemSelected, so a deselect re-check sees the new
            // state.
            itemHolder.enabled = !itemHolder.enabled
            setItemSelected(goodsViews!![position], itemHolder.enabled)
        }
    }

    /**
     * Cancels any pending note request and hides the soft keyboard for the text field.
     */
    override fun onDismiss(dialog: DialogInterface) {
        cancelRequest()
        AppUtils.hideSoftInput(mContext, descriptionEdit)
    }

    fun setOnSuccessListener(listener: OnSuccessListener?) {
        this.listener = listener
    }

    interface OnSuccessListener {
        fun onSuccess()
    }
}
