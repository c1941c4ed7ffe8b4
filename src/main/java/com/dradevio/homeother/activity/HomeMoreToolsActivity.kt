/*
 * Shows the home "more tools" screen from a layout holding an AppBar and a HomeMoreToolsView. It
 * wires the bar's head-view clicks to a back handler, then asks the tools view to refresh its
 * tools once when the activity is created.
 */
package com.dradevio.homeother.activity

import android.os.Bundle
import android.view.View
import com.milanix.beltanex.worker.activity.BaseActivity
import com.dradevio.homeother.R
import com.dradevio.homeother.view.HomeMoreToolsView
import finals.AppBar
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/homeOther/home_more_tools")
class HomeMoreToolsActivity : BaseActivity() {

    /**
     * Only button type 0 finishes the activity; every other type is ignored.
     */
    private fun onBackClicked(btnType: Int, headView: View) {
        if (btnType == 0) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_more_tools)
        val appBar = findViewById<AppBar>(R.id.app_bar)
        val toolsView = findViewById<HomeMoreToolsView>(R.id.home_more_tools_view)
        appBar.setOnHeadViewClickListener(object : AppBar.OnHeadViewClickListener {
            override fun onHeadViewClick(btnType: Int, headView: View?) {
                // Clicks that report a null head view are dropped before reaching the back
                // handler.
                if (headView != null) {
                    onBackClicked(btnType, headView)
                }
            }
        })
        toolsView.refreshTools()
    }
}
