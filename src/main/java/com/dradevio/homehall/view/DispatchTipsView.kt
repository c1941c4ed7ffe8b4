/*
 * Tip bar for a pending dispatch, with text and an optional red dot, built from the
 * dispatch_tips_view layout. updateTips asks a DispatchTaskHelper for the pending dispatch and
 * shows the bar only when one exists. Clicking the bar asks the same helper to open the dispatch
 * order.
 */
package com.dradevio.homehall.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.homehall.R

class DispatchTipsView(context: Context,attrs: AttributeSet?) : LinearLayout(context,attrs),View.OnClickListener {
    var tipsView:TextView?=null
    var viewRedPoint:View?=null
    private var tipsHelper:DispatchTaskHelper?=null

    init {
        LayoutInflater.from(context).inflate(R.layout.dispatch_tips_view, this)
        tipsView = findViewById(R.id.info)
        viewRedPoint = findViewById(R.id.view_red_point)
        initHelper(context)

        setOnClickListener(this)
    }

    private fun initHelper(context: Context) {
        tipsHelper = DispatchTaskHelper(context)
    }

    public fun setTips(tips:CharSequence,showRedPoint:Boolean){
        tipsView?.text=tips
        // The red dot is removed with GONE rather than INVISIBLE, so it takes no space when
        // hidden.
        viewRedPoint?.visibility=if(showRedPoint)VISIBLE else GONE
    }

    public fun updateTips(){
        val pending=tipsHelper?.getPendingDispatch()
        // With no pending dispatch the whole bar is hidden, and the previous text stays in place.
        if (pending != null) {
            visibility= VISIBLE
            setTips(pending.state ,pending.show)
        }else{
            visibility= GONE
        }
    }

    override fun onClick(v: View?) {
        // Acts only on clicks whose source is this view, the only view this class registers as a
        // listener.
        if(v==this){
            tipsHelper?.openDispatchOrder()
        }
    }

}
