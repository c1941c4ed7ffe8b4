/*
 * Confirms a finished phone change by showing the new number from the "Phone" extra. Every exit
 * leads into goToLogin: head view index 0, the relogin view and the back button.
 */
package com.dradevio.servicecenter.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.servicecenter.R
import com.dradevio.util.ActivityLauncher
import com.dradevio.util.IntentRouter
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/servicecenter/modify_success")
class ModifySuccessActivity : BaseActivity(), View.OnClickListener {

    private var mReloginView: View? = null

    private fun initViews() {
        val appBar = findViewById<AppBar>(R.id.app_bar)
        appBar.setTitle("")
        appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {

            override fun onHeadViewClick(index: Int, v: View?) {
                when (index) {
                    0 -> goToLogin()
                    else -> {
                    }
                }
            }
        })
        mReloginView = findViewById(R.id.tv_relogin)
        mReloginView?.setOnClickListener(this)
        val mPhoneView = findViewById<TextView>(R.id.tv_new_phone)
        // A missing extra gives null, which leaves the number blank.
        mPhoneView.text = intent.getStringExtra("Phone")
    }

    private fun goToLogin() {
        val intent = IntentRouter.createLoginPhone(this)
        // NEW_TASK with CLEAR_TASK empties the current task, so once the login screen starts the
        // earlier screens cannot be reached with back. finish() then closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        ActivityLauncher.startActivity(this, intent)
        finish()
    }

    /**
     * Back never returns to earlier screens here and always leads to the login screen instead.
     */
    override fun onBackPressed() {
        goToLogin()
    }

    override fun onClick(v: View) {
        when (v) {
            mReloginView -> goToLogin()
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_success)
        initViews()
    }
}
