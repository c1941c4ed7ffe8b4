/*
 * Shows full-screen guide images from the app's assets, reached through the router path below. The
 * fromPage extra picks the layout. Only the value 4 loads an image; any other value finishes the
 * activity at once. Each tap on the image area moves mIndex forward and closes the activity after
 * the last image. The back key does nothing, and opening and closing run without transition
 * animations.
 */
package com.dradevio.guidepage.activity

import android.os.Bundle
import android.view.View
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.alvirel.common.DeviceInfo
import com.milanix.beltanex.worker.activity.BaseActivity
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.view.BackgroundLayoutImageTarget
import com.dradevio.guidepage.R
import com.dradevio.lib.imageloader.ImageLoader
import com.dradevio.viewlib.BackgroundLinearLayout
import java.util.ArrayList

@Route(path = "/guidePage/page_guide")
class PageGuideActivity : BaseActivity() {

    private var guideLayout: BackgroundLinearLayout? = null
    private val guideImages: MutableList<String> = ArrayList()

    private var mFromPage: Int = 0
    /**
     * Index of the image now shown in guideImages; onClick moves it forward.
     */
    private var mIndex: Int = 0

    @RequiresApi(api = 21)
    override fun setStatusBarColor() {
        super.setStatusBarColor()
        AppUtils.setStatusBarStyle(this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(0, 0)
        mFromPage = intent.getIntExtra("fromPage", 0)
        if (mFromPage == 4) {
            setContentView(R.layout.activity_page_guide_gravity_bottom)
        } else {
            setContentView(R.layout.activity_page_guide_gravity_top)
        }

        guideLayout = findViewById<BackgroundLinearLayout>(R.id.img_guide)
        // With no guide container in the chosen layout, the activity closes before any image
        // loading.
        if (guideLayout == null) {
            finish()
            return
        }

        initData()
    }

    private fun initData() {
        val screenSize: IntArray = DeviceInfo.getScreenSize(uuApplication)
        // The integer array is divided as integers before the comparison, so 2340/1080 gives 2 and
        // picks "big/", while 1920/1080 gives 1 and picks "small/".
        val hd: Boolean = screenSize[1] / screenSize[0] >= 2f

        if (mFromPage == 4) {
            guideImages.add(buildImageUrl(hd, "home_sign_tip.png"))

            loadImage(guideImages[0])

            guideLayout!!.setOnClickListener(View.OnClickListener { v -> onClick(v) })
        } else {
            finish()
        }
    }

    private fun buildImageUrl(hd: Boolean, image: String): String {
        return "file:///android_asset/guid/" + (if (hd) "big/" else "small/") + image
    }

    private fun onClick(view: View) {
        mIndex++
        if (mIndex >= guideImages.size) {
            finish()
        } else {
            loadImage(guideImages[mIndex])
        }
    }

    private fun loadImage(url: String?) {
        ImageLoader.with(this).load(BackgroundLayoutImageTarget(guideLayout), url)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so that closing also runs without an animation, like the
        // opening in onCreate.
        overridePendingTransition(0, 0)
    }

    //拦截返回键
    override fun onBackPressed() {
    }
}
