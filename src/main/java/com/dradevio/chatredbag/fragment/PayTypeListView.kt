/*
 * List widget that shows the payment methods allowed for a red packet and tracks which one the
 * user picked. loadPayTypes parses a comma-separated code string, keeping the known codes 0, 1 and
 * 2 once each in first-seen order. buildPayTypes turns each code into a PayType row with icon and
 * texts, then preselects the first enabled row. Taps go through selectType, which moves the
 * isSelected flag and refreshes the inner adapter, and selectedPayType reports the chosen code to
 * callers. The adapter reads the same payTypes list, so each row mutation is visible after
 * notifyDataSetChanged.
 */
package com.dradevio.chatredbag.fragment

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.alvirel.common.DeviceInfo
import com.dradevio.chatredbag.R
import com.dradevio.util.StringUtils

class PayTypeListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ListView(context, attrs) {

    private var context: Context? = null
    private var payTypes: MutableList<PayType>? = null
    private var adapter: PayTypeAdapter? = null
    private var selectedType: PayType? = null

    var mAdapter: PayTypeAdapter?
        get() = adapter
        set(adapter) {
            this.adapter = adapter
        }

    /**
     * Gives -1 when nothing is selected, for example when the list is empty or every row is
     * disabled.
     */
    val selectedPayType: Int
        get() = if (selectedType != null) selectedType!!.payType else -1

    private fun init(context: Context) {
        this.context = context
        payTypes = ArrayList()
        adapter = PayTypeAdapter()
        setAdapter(adapter)
        onItemClickListener = OnItemClickListener { _, _, position, _ -> selectType(payTypes!![position]) }
    }

    /**
     * Taps on disabled rows are ignored; otherwise only rows with the tapped code are flagged,
     * which leaves one selected row because loadPayTypes removes duplicate codes.
     */
    private fun selectType(item: PayType) {
        if (item.isEnabled) {
            for (payType in payTypes!!) {
                payType.isSelected = payType.payType == item.payType
            }
            updateSelection(item)
        }
    }

    private fun selectFirstEnabled() {
        // Clears the old choice first, so if no row is enabled selectedType stays null and
        // selectedPayType returns -1.
        selectedType = null
        for (item in payTypes!!) {
            if (item.isEnabled) {
                item.isSelected = true
                updateSelection(item)
                break
            }
        }
        adapter!!.notifyDataSetChanged()
    }

    private fun updateSelection(item: PayType?) {
        selectedType = item
        if (item != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    private fun buildPayTypes(list: ArrayList<Int>) {
        payTypes!!.clear()
        for (type in list) {
            val item = PayType()
            item.payType = type
            // Only codes 0, 1 and 2 get an icon and texts; loadPayTypes never passes any other
            // code.
            when (type) {
                0 -> {
                    item.iconRes = R.drawable.fgb_pay_balance_icon
                    item.title = "账户支付"
                    item.subtitle = "使用账户余额支付"
                }
                1 -> {
                    item.iconRes = R.drawable.icon_alipay
                    item.title = "支付宝支付"
                    item.subtitle = "推荐有支付宝账户的用户使用"
                }
                2 -> {
                    item.iconRes = R.drawable.icon_wechat
                    item.title = "微信支付"
                    item.subtitle = "推荐安装微信5.0及以上版本的使用"
                }
            }
            payTypes!!.add(item)
        }
        selectFirstEnabled()
    }

    fun loadPayTypes(payTypeStr: String) {
        // Empty input falls back to codes 1 and 2. Example: pieces "2","0","2","5" give [2, 0],
        // since the second 2 is a duplicate and 5 is unknown, so the code 2 row is shown first and
        // preselected.
        val typeArr = if (TextUtils.isEmpty(payTypeStr)) "1,2" else payTypeStr
        try {
            val typeSet = ArrayList<Int>()
            StringUtils.splitSafe(typeArr, ",").forEach {
                // A non-numeric piece makes toInt throw; the catch then skips buildPayTypes, so
                // the rows from the previous load stay unchanged.
                val type = it.toInt()
                if ((type == 0
                            || type == 1
                            || type == 2)
                    && !typeSet.contains(type)
                ) {
                    typeSet.add(type)
                }
            }
            buildPayTypes(typeSet)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Mutable row state shared with the adapter: isSelected drives the circle indicator, and
     * isEnabled gates selection and the enabled state of both texts.
     */
    class PayType {
        var iconRes: Int = 0

        var title: String = ""

        var subtitle: String = ""
        var isSelected: Boolean = false
        var isEnabled: Boolean = true
        var payType: Int = 0

        var amount: Double = 0.0
    }

    inner class PayTypeAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return payTypes!!.size
        }

        override fun getItem(position: Int): Any? {
            // An empty list returns null instead of indexing into it.
            return if (payTypes!!.size > 0) payTypes!![position] else null
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            // A recycled view is reused only when it carries a tag; otherwise a fresh row is
            // inflated.
            val view: View = if (convertView == null || convertView.tag == null) {
                LayoutInflater.from(context).inflate(R.layout.item_pay_list, null)
            } else {
                convertView
            }
            val item = payTypes!![position]
            bindItem(view, item, position)
            return view
        }

        private fun bindItem(
            view: View,
            payType: PayType?,
            position: Int
        ) {
            if (payType == null) {
                return
            }
            val iconVew = DeviceInfo.findView(view, R.id.pay_img_icon) as ImageView
            iconVew.setImageResource(payType.iconRes)
            val titleView = DeviceInfo.findView(view, R.id.pay_title_tv) as TextView
            titleView.text = payType.title
            titleView.isEnabled = payType.isEnabled
            val subtitleView = DeviceInfo.findView(view, R.id.pay_subtitle_tv) as TextView
            subtitleView.text = payType.subtitle
            subtitleView.isEnabled = payType.isEnabled
            val circleView = DeviceInfo.findView(view, R.id.pay_img_circle) as View
            // The chosen row is marked only through the circle view's selected state.
            circleView.isSelected = payType.isSelected
        }
    }

    /**
     * Runs after the property initializers above, so the list and adapter assigned in init are not
     * overwritten by their null initial values.
     */
    init {
        init(context)
    }
}
