/*
 * Horizontal row of equal-weight FreightFunItem views built from a list of FreightFunBean. The row
 * always starts with a fixed contact item whose action is CALL_ACTION. setItems clears and
 * rebuilds the whole row on each call, and each item stores its bean as a tag under R.id.content.
 * onClick reads that tag back and passes the bean to the single listener.
 */
package com.dradevio.freight.order.ui.func

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dradevio.freight.order.ui.R

/**
 * @描述         快捷操作
 */
open class FreightFunView(context: Context?, attr: AttributeSet?) : LinearLayout(context, attr),View.OnClickListener {

    companion object{
        const val CALL_ACTION = "##Call"
    }

    private var listener : OnFunItemClickListener? = null

    init {
        orientation = HORIZONTAL
        // In the layout editor, two sample beans are shown so the preview has content.
        if (isInEditMode){
            setItems(listOf(FreightFunBean("测试0","",""),FreightFunBean("测试1","","")))
        }
    }

    private fun addItem(bean :FreightFunBean,param : LayoutParams){
        val funItem = FreightFunItem(context)
        funItem.apply {
            setTag(R.id.content, bean)
            setOnClickListener(this@FreightFunView)
            update(bean.title,bean.icon)
        }
        addView(funItem,param)
    }

    fun setItems(list: List<FreightFunBean>?) {
        removeAllViews()
        val param = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        param.weight = 1f
        val callBean = FreightFunBean("联系客户","",CALL_ACTION)
        addItem(callBean,param)
        if (list != null) {
            // The extra 1 counts the contact item; with three beans, weightSum is 4, and each of
            // the four weight-1 items gets a quarter of the width.
            weightSum = list.size + 1f
            list.forEach {
                addItem(it,param)
            }
        } else {
            weightSum = 1f
        }
    }

    override fun onClick(view: View?) {
        try {
            // Views without a FreightFunBean tag are ignored, and exceptions are logged.
            val bean = view?.getTag(R.id.content)
            if (bean is FreightFunBean){
                listener?.onItemClick(bean)
            }
        }catch (e: Exception){
            Log.e("FreightFunView", "onItemClick failed", e)
        }

    }

    fun setOnItemClick(listener: OnFunItemClickListener) {
        this.listener = listener
    }
}
