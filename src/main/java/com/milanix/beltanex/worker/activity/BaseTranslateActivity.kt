/*
 * Base activity that resets the orientation before `BaseActivity`'s theme and status-bar setup.
 * When `AppConstants.SHOW_ALPHA_BG` is set, it also replaces the window background with
 * translucent red and stretches the window to full width and height.
 */
package com.milanix.beltanex.worker.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import com.dradevio.system.AppConstants
import com.dradevio.utils.ActivityOrientationHelper

open class BaseTranslateActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The reset runs before `super.onCreate`, ahead of all the setup done in `BaseActivity`.
        ActivityOrientationHelper.resetActivityOrientation(this)
        super.onCreate(savedInstanceState)
        if (AppConstants.SHOW_ALPHA_BG) {
            val colorDrawable = ColorDrawable(Color.RED)
            // When the flag is set, the background is red at alpha 64 of 255, about 25%.
            colorDrawable.alpha = 64
            window.setBackgroundDrawable(colorDrawable)
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
