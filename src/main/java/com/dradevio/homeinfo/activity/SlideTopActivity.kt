/*
 * Hosts SlideUserInfoMainView at the ARouter path and closes when the area outside the panel is
 * tapped.
 */
package com.dradevio.homeinfo.activity

import android.os.Bundle
import com.milanix.beltanex.worker.activity.BaseTranslateActivity
import com.dradevio.homeinfo.SlideUserInfoMainView
import com.dradevio.homeinfo.databinding.SlideUserInfoActivityBinding
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/slideInfo/slide_info")
class SlideTopActivity : BaseTranslateActivity() {
    private var mainView: SlideUserInfoMainView? = null

    override fun finish() {
        super.finish()
        // Passing zero for both animations after finish turns off the exit transition.
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // super is not called, so the back key does not close the activity; it only forwards to
        // mainView.onStart().
        this.mainView?.onStart()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val binding = SlideUserInfoActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.outView.setOnClickListener {
            finish()
        }
        mainView = binding.enterView
        // The activity is bound to the view before any other call is made on it.
        mainView?.bindActivity(this)
        mainView?.onDestroy()
    }

    override fun onDestroy() {
        this.mainView?.refresh()
        super.onDestroy()
    }


}
