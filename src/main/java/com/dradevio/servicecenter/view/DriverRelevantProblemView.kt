/*
 * Shows a list of related problems inside a LinearLayout that inflates its own layout. updateList
 * refills a backing list that the inner ProblemAdapter reads directly. It sets the list height to
 * one fixed row height per item and hides the view when the list is empty. Row clicks are passed
 * to whatever listener setOnItemClickListener has stored at click time.
 */
package com.dradevio.servicecenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.alvirel.common.DensityUtil
import com.alvirel.common.DeviceInfo
import com.dradevio.feedback.bean.FeedBackMoreProModel
import com.dradevio.servicecenter.R

class DriverRelevantProblemView : LinearLayout {
    var mContext: Context? = null
    var list_view: ListView? = null
    var mModelList: MutableList<FeedBackMoreProModel>? = null
    var mAdapter: ProblemAdapter? = null
    var mOnItemClickListener: AdapterView.OnItemClickListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // initView must run first, because initAdapter attaches the adapter to list_view and
        // passes mContext, and initView sets both.
        initView(context)
        initAdapter()
    }

    private fun initAdapter() {
        mModelList = ArrayList<FeedBackMoreProModel>()
        mAdapter = ProblemAdapter(mContext)
        list_view?.adapter = mAdapter
    }

    private fun initView(context: Context) {
        val convertView = LayoutInflater.from(context).inflate(R.layout.view_relevant_problem, null)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(convertView, params)
        this.mContext = context
        list_view = convertView.findViewById<View>(R.id.list_view) as ListView
        // The stored listener is looked up on each click, so it may be set or replaced after
        // construction; with none set, clicks are ignored.
        list_view?.setOnItemClickListener { parent, view, position, id ->
            mOnItemClickListener?.onItemClick(parent, view, position, id)
        }
    }

    /**
     * A null list empties the backing list and notifies the adapter but does not change visibility.
     * An empty list hides the whole view.
     */
    fun updateList(list: List<FeedBackMoreProModel>?) {
        mModelList?.clear()
        mAdapter?.notifyDataSetChanged()
        if (list != null) {
            mModelList?.addAll(list)
            if (mModelList!!.size == 0) {
                this.visibility = GONE
            } else {
                this.visibility = VISIBLE
                val params = list_view!!.layoutParams as LayoutParams
                // Each row counts as 38dp, so five problems give a height of five times
                // dip2px(38).
                params.height = list.size * DensityUtil.dip2px(mContext, 38F)
                mAdapter?.notifyDataSetChanged()
            }
        }
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener?) {
        mOnItemClickListener = listener
    }


    /**
     * Reads the outer view's mModelList on every call, so changes made by updateList show up once
     * notifyDataSetChanged runs.
     */
    inner class ProblemAdapter(var context: Context?) : BaseAdapter() {

        override fun getCount(): Int {
            return mModelList!!.size
        }

        override fun getItem(position: Int): Any {
            return mModelList!![position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // A row view is reused only when it carries a tag; otherwise a new row is inflated.
            if (convertView == null || convertView.tag == null) {
                convertView =
                    LayoutInflater.from(context).inflate(R.layout.item_relevant_pro_list, null)
            }
            val model = mModelList!![position]
            val tvContent = DeviceInfo.getViewHolderView<TextView?>(convertView, R.id.tv_content)
            tvContent!!.text = model.problem
            return convertView!!
        }

    }
}
