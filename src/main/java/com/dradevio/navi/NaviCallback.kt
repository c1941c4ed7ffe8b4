/*
 * Completion callback for bike navigation: on success with naviMode 1 it opens
 * BaiDuBikeGuideActivity, and in every case it finishes the given activity.
 */
package com.dradevio.navi

import com.dradevio.navi.baidu.BaiDuBikeGuideActivity

internal class NaviCallback(private val naviMode: Int, private val activity: TranslateNaviActivity) :
    (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (success) {
            if (naviMode == 1) {
                BaiDuBikeGuideActivity.launch(activity, null)
            }
        }
        activity.finish()
    }
}
