/*
 * Clickable banner that inflates view_real_person_tip and shows a title from RealPersonTipProcess.
 * showTip prefers the remote tip, falls back to the local one, and hides the view when neither
 * parses. Taps on the banner itself are forwarded to the process's click handling.
 */
package com.dradevio.realauth.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dradevio.activity.imp.ImActivityActions
import com.dradevio.realauth.R

class RealPersonTipView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    View.OnClickListener {
    private lateinit var tvTip: TextView
    private lateinit var mProcess: RealPersonTipProcess

    init {
        initView(context)
        createProcess(context)
    }

    private fun createProcess(context: Context) {
        mProcess = RealPersonTipProcess(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_real_person_tip, this)
        setOnClickListener(this)
        tvTip = findViewById(R.id.tv_tip)
        mProcess = RealPersonTipProcess(context)
    }

    fun showTip(fragmentFirstNew: ImActivityActions) {
        // The fragment is set before the tips are read so that a blank-link click has a target to
        // refresh.
        mProcess.setFragment(fragmentFirstNew)
        val info = mProcess.remoteTip
        if (info == null) {
            // This runs only when the remote tip is null. Reading localTip then overwrites
            // tipText, so the click follows whichever tip is actually displayed.
            val baseInfo = mProcess.localTip
            if (baseInfo == null) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                tvTip.text = baseInfo.title
            }
        } else {
            visibility = View.VISIBLE
            tvTip.text = info.title
        }
    }

    override fun onClick(v: View?) {
        // Only clicks whose source is this view are handled.
        if (v == this) {
            mProcess.handleTipClick()
        }
    }
}
