/*
 * Runs the OCR confirm submit with no layout: initView only reads the intent, so with action 1 the
 * verification starts at once, and a submit error cancels with RESULT_CANCELED.
 */
package com.dradevio.auth.v2.activity

import android.os.Bundle
import com.dradevio.utils.ActivityOrientationHelper
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * 快手活体确认界面
 */
@Route(path = "/auth/ks_face_live")
class KsFaceLiveConfirmActivity : OcrInfoConfirmActivity() {
    override fun initView() {
        loadIntentData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityOrientationHelper.resetActivityOrientation(this)
        super.onCreate(savedInstanceState)
    }

    override fun onConfirmPressed() {
        cancelAndFinish()
    }
}
