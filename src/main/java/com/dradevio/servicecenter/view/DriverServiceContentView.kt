/*
 * Renders one titled section of first-level problems, each as a ServiceContentItemView with its
 * second-level problems attached beneath it. bindItems rebuilds the content container from a
 * problem list and a map of children keyed by parent item id. It uses countVisibleItems to cap the
 * list and to show or hide the more entry. Item selections and clicks on the more entry both reach
 * the ServiceContentListener; items receive it when bound, so setListener needs to be called
 * before bindItems.
 */
package com.dradevio.servicecenter.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.feedback.bean.FeedBackMoreProModel
import com.dradevio.servicecenter.R

class DriverServiceContentView : LinearLayout, View.OnClickListener {
    var mContext: Context? = null
    var tv_title: TextView? = null
    var content: LinearLayout? = null
    var more_common_problem: View? = null
    var mListener: ServiceContentListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
        initState()
    }

    private fun bindItem(
        itemView: ServiceContentItemView,
        model: FeedBackMoreProModel,
        secondLevelProblemList: MutableList<FeedBackMoreProModel>?,
        needbg: Boolean
    ) {
        itemView.setListener(mListener)
        itemView.bind(model)
        if (needbg) {
            itemView.resetBackground()
        }
        if (secondLevelProblemList != null && !secondLevelProblemList.isEmpty()) {
            itemView.addChildItems(secondLevelProblemList)
        }
    }

    private fun initState() {
    }

    private fun initView(context: Context) {
        this.mContext = context
        // Clears earlier children so the inflated layout is the only child.
        removeAllViews()
        val convertView =
            LayoutInflater.from(context).inflate(R.layout.view_driver_service_content, null)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        if (convertView != null) {
            addView(convertView, params)
            tv_title = convertView.findViewById<View>(R.id.tv_title) as TextView
            content = convertView.findViewById<View>(R.id.content) as LinearLayout
            more_common_problem = convertView.findViewById(R.id.more_common_problem)
            if (more_common_problem != null) {
                more_common_problem!!.setOnClickListener(this)
            }
        }
    }

    interface ServiceContentListener {
        fun onItemSelected(model: FeedBackMoreProModel?)
        fun onMoreClick()
    }

    // When collapsed, at most three items are shown together with the "more" entry
    private fun countVisibleItems(
        list: List<FeedBackMoreProModel>,
        more: Boolean
    ): Int {
        // For example, five problems with more set give three items and a visible more entry; with
        // more unset, all five show and the entry is hidden.
        if (more) {
            val count: Int = when {
                list.size > 3 -> 3
                else -> list.size
            }
            more_common_problem?.visibility = View.VISIBLE
            return count
        } else {
            more_common_problem?.visibility = View.GONE
            return list.size
        }
    }

    fun setTitle(title: String?) {
        // A null or empty title leaves the current text unchanged.
        if (!TextUtils.isEmpty(title)) {
            tv_title?.text = title
        }
    }

    fun bindItems(
        problemList: List<FeedBackMoreProModel>?,
        moreItemList: SparseArray<ArrayList<FeedBackMoreProModel>>?,
        more: Boolean
    ) {
        // A null list returns early and leaves previously bound items in place.
        if (problemList == null) return
        content!!.removeAllViews()
        val needbgCount = countVisibleItems(problemList, more)
        for (i in 0 until needbgCount) {
            val model = problemList[i]
            // SparseArray.get returns null for an id with no children, and bindItem then attaches
            // none.
            val secondLevelProblemList = moreItemList?.get(model.itemId)
            val itemView = ServiceContentItemView(mContext!!)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            if (content != null) {
                content!!.addView(itemView, params)
                // The last argument is false only for the final item: with three visible items,
                // items 0 and 1 reset their background and item 2 does not.
                bindItem(itemView, model, secondLevelProblemList, i != needbgCount - 1)
            }
        }
    }

    fun setTitleVisible(visible: Boolean) {
        if (visible) {
            tv_title?.visibility = View.VISIBLE
        } else {
            tv_title?.visibility = View.GONE
        }
    }

    fun setListener(listener: ServiceContentListener?) {
        mListener = listener
    }

    /**
     * Only the more entry is registered with this listener.
     */
    override fun onClick(view: View) {
        if (view == more_common_problem) {
            mListener?.onMoreClick()
        }
    }
}
