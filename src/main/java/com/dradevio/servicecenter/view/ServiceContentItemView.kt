/*
 * Shows one feedback category as an icon and a bold name, with a list of child problem rows
 * beneath it. bind fills in the header, and addChildItems rebuilds the rows, each tagged with its
 * own child model. Tapping a row hands that child model to the
 * DriverServiceContentView.ServiceContentListener given through setListener. The trailing arrow is
 * hidden as soon as the view is built.
 */
package com.dradevio.servicecenter.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.feedback.bean.FeedBackMoreProModel
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.servicecenter.R

class ServiceContentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {
    var mContext: Context? = null
    var feedback_item_icon: View? = null
    var next_icon: View? = null
    var feedback_item_name: TextView? = null
    var feedback_items_ll: LinearLayout? = null

    var mListener: DriverServiceContentView.ServiceContentListener? = null


    init {
        initView(context)
    }

    private fun initView(context: Context) {
        this.mContext = context
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        val mainView = inflater.inflate(R.layout.feedback_more_item, null)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(mainView, params)
        feedback_item_icon = mainView.findViewById(R.id.feedback_item_icon)
        next_icon = mainView.findViewById(R.id.next_icon)
        next_icon?.visibility = View.GONE
        feedback_item_name = mainView.findViewById(R.id.feedback_item_name)
        // The !! throws if the layout lacks this id. Fake bold is applied through the text paint,
        // not through a typeface.
        feedback_item_name!!.paint.isFakeBoldText = true
        feedback_items_ll = mainView.findViewById(R.id.feedback_items_ll)
    }


    fun bind(parentModel: FeedBackMoreProModel) {
        // With an empty icon, a bundled drawable is set as the background. Otherwise ImageLoader
        // loads the icon into the same view.
        if (TextUtils.isEmpty(parentModel.icon)) {
            feedback_item_icon?.setBackgroundResource(R.drawable.icon_feedback_runman)
        } else {
            ImageLoader.with(mContext).load(feedback_item_icon, parentModel.icon)
        }
        // An empty problem keeps whatever name was shown before.
        if (!TextUtils.isEmpty(parentModel.problem)){
            feedback_item_name?.text = parentModel.problem
        }
    }
    fun addChildItems(list:MutableList<FeedBackMoreProModel>?){
        // A null list leaves the existing rows untouched, while an empty list removes them all.
        if (list == null) {
            return
        }
        val length = list.size
        // Clearing first keeps repeated calls from stacking duplicate rows.
        feedback_items_ll?.removeAllViews()
        var i=0
        while (i<length){
            val child = list[i]
            val view = LayoutInflater.from(mContext).inflate(R.layout.feedback_child_item_new,null)
            val textview = view.findViewById<View>(R.id.child_textview) as TextView
            textview.text = child.problem
            // The tag carries the child model itself, so onClick needs no index lookup.
            view.tag = child
            view.setOnClickListener(this)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            feedback_items_ll?.addView(view, params)
            i++
        }
    }
    fun resetBackground(){
        // Replaces any background on the rows container with a transparent color.
        feedback_items_ll?.setBackgroundResource(R.color.transparent)
    }

    fun setListener(listener: DriverServiceContentView.ServiceContentListener?) {
        mListener = listener
    }

    /**
     * Views whose tag is not a FeedBackMoreProModel are ignored, and nothing happens when no
     * listener is set.
     */
    override fun onClick(view: View) {
        var childModel:FeedBackMoreProModel? = null
        try {
            if (view.tag is FeedBackMoreProModel){
                childModel = view.tag as FeedBackMoreProModel
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        childModel?.let {
            mListener?.onItemSelected(it)
        }

    }


}
