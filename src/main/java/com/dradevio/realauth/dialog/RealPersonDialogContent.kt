/*
 * Panel inside the dialog that shows one entry: a title and body taken from its code text, an icon
 * loaded from its extra, and a submit button labeled with its remark. Taps on that button reach
 * the registered OnSureClickListener with position 0.
 */
package com.dradevio.realauth.dialog

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.realauth.R
import com.dradevio.util.StringUtils
import item.ItemDetail

class RealPersonDialogContent(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs), View.OnClickListener {
    private var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var tvSubmit: TextView? = null
    private var viewIcon: View? = null
    private var sureClickListener: OnSureClickListener? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_real_person_content, this)
        viewIcon = findViewById(R.id.view_icon)
        tvTitle = findViewById<View>(R.id.tv_title) as TextView?
        tvContent = findViewById<View>(R.id.tv_content) as TextView?
        tvSubmit = findViewById<View>(R.id.tv_submit) as TextView?
        tvSubmit?.setOnClickListener(this)
    }

    /**
     * A null item clears all three texts and makes the icon transparent, but leaves the button's
     * visibility unchanged.
     */
    fun setData(item: ItemDetail?) {
        if (item == null) {
            tvTitle!!.text = ""
            tvContent!!.text = ""
            tvSubmit!!.text = ""
            viewIcon!!.setBackgroundResource(R.color.transparent)
        } else {
            var tips: Array<String?>? = null
            if (!TextUtils.isEmpty(item.code)) {
                // When splitSafe returns at least two parts, the first becomes the title and the
                // second the body, and any further parts are dropped. Otherwise the title is blank
                // and the whole code text becomes the body.
                tips = StringUtils.splitSafe(item.code!!, "\\(\\$\\)")
            }
            if (tips != null && tips.size >= 2) {
                tvTitle!!.text = tips[0]
                tvContent!!.text = tips[1]
            } else {
                tvTitle!!.text = ""
                tvContent!!.text = item.code
            }
            ImageLoader.with(context).load(viewIcon, item.extra)
            if (!TextUtils.isEmpty(item.remark)) {
                tvSubmit!!.text = item.remark
                tvSubmit!!.visibility = View.VISIBLE
            } else {
                // INVISIBLE, unlike GONE, keeps the button's space in the layout so the panel does
                // not shift.
                tvSubmit!!.visibility = View.INVISIBLE
            }
        }
    }

    override fun onClick(v: View) {
        // Only the submit button has this view as its click listener. The fixed position 0 is all
        // the listener receives.
        if (v == tvSubmit) {
            if (sureClickListener != null) {
                sureClickListener!!.onClick(0)
            }
        }
    }

    fun setOnSureClickListener(listener: OnSureClickListener?) {
        sureClickListener = listener
    }

    interface OnSureClickListener {
        fun onClick(position: Int)
    }
}
