/*
 * A filter bar that displays a time text and reports taps on its time chooser to one registered
 * ActionCallback.
 */
package com.dradevio.homebase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dradevio.homebase.R

class OrderDataFilterView: FrameLayout, View.OnClickListener {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        LayoutInflater.from(context).inflate(R.layout.order_data_filter_view,this)
        time = findViewById(R.id.time)
        choseTime = findViewById(R.id.chose_time)
        choseTime?.setOnClickListener(this)
    }
    /**
     * Property initializers run before this secondary constructor's body, so these null defaults
     * do not overwrite the views found above.
     */
    private var choseTimeListener: ActionCallback? = null
    var time: TextView? = null
    var choseTime: View? = null

    fun showTime(time:String){
        this.time?.text = time
    }

    override fun onClick(v: View?) {
        // Only clicks from choseTime call onDone, and when no listener is set the tap does
        // nothing.
        if (v != null && v == choseTime){
            choseTimeListener?.onDone()
        }
    }
    fun setOnChoseTimeListener(listener:ActionCallback){
        choseTimeListener = listener
    }
}
