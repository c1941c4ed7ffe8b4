/*
 * Shows a title and body text with two feedback options, useful and useless. A tap on either
 * option is sent to the registered SubmitListener as an integer code: 2 for useful, 1 for useless.
 * Taps do not change the selection state. The caller reflects a choice by calling selectOption,
 * and isAnySelected reads that same state.
 */
package com.dradevio.servicecenter.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.servicecenter.R

class DriverServiceDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {
    var mContext: Context? = null
    var tv_title:TextView?=null
    var tv_content:TextView?=null
    var layout_useful: View? = null
    var layout_useless: View? = null
    var mSubmitListener: SubmitListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context){
        // Clears any existing children so the LinearLayout holds only the inflated layout.
        removeAllViews()
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so its layout params come only from the addView call below.
        val mainView = inflater.inflate(R.layout.view_driver_service_detail, null)
        addView(mainView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        this.mContext = context
        tv_title = mainView.findViewById(R.id.tv_title)
        tv_content = mainView.findViewById(R.id.tv_content)
        layout_useful = mainView.findViewById(R.id.layout_useful)
        layout_useful?.setOnClickListener(this)
        layout_useless = mainView.findViewById(R.id.layout_useless)
        layout_useless?.setOnClickListener(this)

    }

    /**
     * A null or empty value leaves the previous text in place, so passing null for one argument
     * updates just the other.
     */
    fun updateText(title:String?,content:String?){
        if (!TextUtils.isEmpty(title)){
            tv_title?.text = title
        }
        if (!TextUtils.isEmpty(content)){
            tv_content?.text = content
        }
    }

    /**
     * Any code other than 1 or 2, for example 0, clears both options.
     */
    fun selectOption(feedBack:Int){
        when(feedBack){
            FEEDBACK_USELESS ->{
                layout_useful?.isSelected = false
                layout_useless?.isSelected = true
            }
            FEEDBACK_USEFUL ->{
                layout_useful?.isSelected = true
                layout_useless?.isSelected = false
            }
            else->{
                layout_useful?.isSelected = false
                layout_useless?.isSelected = false
            }
        }
    }

    fun isAnySelected():Boolean{
     // Relies on initView having found both option views; the !! throws if either id is missing
     // from the layout.
     return layout_useful!!.isSelected || layout_useless!!.isSelected
    }

    fun setSubmitListener(listener: SubmitListener?) {
        mSubmitListener = listener
    }

    interface SubmitListener{
        fun onClick(feedback:Int)
    }
    /**
     * Matches the tapped view by identity against the two stored option views. Other views are
     * ignored, and nothing happens when no listener is set.
     */
    override fun onClick(view: View) {
        when(view){
            layout_useful->{
                mSubmitListener?.onClick(FEEDBACK_USEFUL)
            }
            layout_useless->{
                mSubmitListener?.onClick(FEEDBACK_USELESS)
            }
        }

    }

    /**
     * The codes are private, so code outside this class sees them only as the raw integers 1 and 2
     * passed through SubmitListener.onClick and selectOption.
     */
    companion object{
        private const val FEEDBACK_USEFUL = 2
        private const val FEEDBACK_USELESS = 1
    }

}
