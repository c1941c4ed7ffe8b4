/*
 * Presents two verification options. Tapping the SMS row or the user row logs an analytics event
 * and then launches the matching verification screen from IntentRouter, while head view index 0
 * closes the screen. Both rows are looked up in initViews and use this activity as their click
 * listener, so onClick tells them apart by comparing the clicked view with the stored fields.
 */
package com.dradevio.servicecenter.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.servicecenter.R
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.AnalyticsHelper
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/servicecenter/safe_center")
class SafeCenterActivity : BaseActivity(), View.OnClickListener {

    private var mVerifySmsView: View? = null

    private var mVerifyUserView: View? = null

    private fun initViews() {
        val appBar = findViewById<AppBar>(R.id.app_bar)
        appBar.setTitle("UU安全中心")
        appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {

            override fun onHeadViewClick(index: Int, v: View?) {
                when (index) {
                    0 -> finish()
                    else -> {
                    }
                }
            }
        })
        mVerifySmsView = findViewById(R.id.rl_verify_sms)
        mVerifySmsView?.setOnClickListener(this)
        mVerifyUserView = findViewById(R.id.rl_verify_user)
        mVerifyUserView?.setOnClickListener(this)
    }

    /**
     * Views other than the two stored rows fall through with no action. Each branch records its
     * event before starting the screen, and this activity stays open beneath the new one.
     */
    override fun onClick(v: View) {
        if (v == mVerifySmsView) {
            AnalyticsHelper.trackEvent(this, 29, 183)
            val intent: Intent = IntentRouter.createVerifySms(this)
            ActivityLauncher.startActivity(this, intent)
        } else if (v == mVerifyUserView) {
            AnalyticsHelper.trackEvent(this, 29, 184)
            val intent: Intent = IntentRouter.createVerifyUser(this)
            ActivityLauncher.startActivity(this, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safe_center)
        initViews()
    }
}
