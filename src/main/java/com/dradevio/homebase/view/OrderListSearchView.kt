/*
 * Switches an order-list header between a normal row showing the order count and a search row with
 * an input field, and reports keywords through searchListener. Tapping the search label swaps the
 * rows and focuses the field. The focus listener then shows or hides the keyboard, so each path
 * that ends a search clears focus to close it. Submitting reports the typed text, and cancelling
 * reports an empty string.
 */
package com.dradevio.homebase.view

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.homebase.R
import com.dradevio.util.SpanTextHelper

/**
 * 类描述：订单搜索界面
 *
 */
@StabilityInferred(parameters = 0)
class OrderListSearchView constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    private lateinit var mTvOrderCount: TextView
    private lateinit var mTvSearch: TextView

    private lateinit var mLlNormalView: LinearLayout

    private lateinit var mEtSearch: EditText
    private lateinit var mTvSearchCancel: TextView
    private lateinit var mLlSearchView: LinearLayout
    private lateinit var mIvDel: ImageView

    // 搜索监听
    var searchListener: ((String) -> Unit)? = null

    /**
     * Inflation must come before bindViews, and bindViews before setListeners, because
     * setListeners reads the lateinit fields and would throw if they were still unset.
     */
    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_order_list_search, this)
        bindViews(this)
        setListeners()
    }

    private fun bindViews(view: View) {
        // 未进入搜索界面
        mTvOrderCount = view.findViewById(R.id.tv_order_count)
        mTvSearch = view.findViewById(R.id.tv_search)
        mLlNormalView = view.findViewById(R.id.ll_normal_view)

        // 已进入搜索界面
        mEtSearch = view.findViewById(R.id.et_search)
        mTvSearchCancel = view.findViewById(R.id.tv_search_cancel)
        mLlSearchView = view.findViewById(R.id.ll_search_view)
        mIvDel = view.findViewById(R.id.iv_del)
    }

    private fun setListeners() {
        mTvSearch.setOnClickListener {
            mLlNormalView.visibility = GONE
            mLlSearchView.visibility = visibility
            mEtSearch.requestFocus()
        }

        mIvDel.setOnClickListener {
            // Clearing the text fires afterTextChanged below, which hides this delete icon again.
            mEtSearch.setText("")
            mEtSearch.requestFocus()
        }

        mTvSearchCancel.setOnClickListener {
            mLlNormalView.visibility = visibility
            mLlSearchView.visibility = GONE
            // Cancelling always reports an empty string, even if the field still holds text; that
            // text is left in place for the next search.
            searchListener?.invoke("")
            mEtSearch.clearFocus()
        }

        mEtSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // The delete icon shows only while the field holds at least one character.
                mIvDel.visibility = if (s.toString().isNotEmpty()) VISIBLE else GONE
            }
        })

        // Any editor action counts as a submit because the action id and key event are ignored.
        // Returning true consumes the action, and clearing focus hides the keyboard through the
        // focus listener.
        mEtSearch.setOnEditorActionListener { _, _, _ ->
            val key = mEtSearch.text.toString()
            searchListener?.invoke(key)
            mEtSearch.clearFocus()
            true
        }

        mEtSearch.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) { // 获取焦点显示键盘
                AppUtils.toggleSoftInput(context)
            } else { // 失去焦点隐藏键盘
                // Hiding needs an Activity window, so with any other context the keyboard is left
                // as it is.
                if (context is Activity) {
                    AppUtils.hideKeyboard((context as Activity).window, context)
                }
            }
        }
    }

    /**
     * 设置订单个数
     */
    fun setOrderCount(number: Int) {
        // For 5 orders the text is 进行中：共{5}单. The braces are part of the string handed to
        // SpanTextHelper, together with a size resource and a colour resource.
        val orderCountStr = "进行中：共{${number}}单"
        mTvOrderCount.text =
            SpanTextHelper.getSizedTextByDp(
                context,
                orderCountStr,
                R.dimen.content_15sp,
                R.color.text_Color_FF8B03,
                0
            )
    }

}
