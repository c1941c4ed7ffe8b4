package com.dradevio.systemcore.utils

import android.content.Context
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.system.app.AppServices
import com.dradevio.util.DateUtil

class PromptCounter {
    companion object {
        /**
         * Shared by all callers of the companion. It only ever increases here.
         */
        private var promptCount = 0

        @JvmField
        var shouldPrompt: Boolean = false

        fun isPromptEnabled(context: Context): Boolean {
            val app = AppUtils.getBaseApplication(context)
            val config = app.orderCache.getCurrentItemRules()
            return config.openAutoGrabOrderTips == 1
        }

        fun updatePromptState(context: Context) {
            if (isPromptEnabled(context)) {
                val app = AppUtils.getBaseApplication(context)
                val config = app.orderCache.getCurrentItemRules()
                val status = config.openForceAssignOrder
                val userState = AppServices.customUserInfo2.isForceAssign
                if (status == 1 && userState == 0) {
                    val lastPromptDate = app.fragmentCache.lastShowGrabFailTipTime
                    val today = DateUtil.formatNow(3)
                    // Stop counting once the stored date equals today's date
                    if (today == lastPromptDate) return
                    // Counts once per call that passes the checks. With autoGrabTipsFailCnt 3, the
                    // third counted call sets shouldPrompt. A max of 0 or less never sets it, and
                    // nothing here sets it back to false.
                    PromptCounter.promptCount += 1
                    config.autoGrabTipsFailCnt.let { maxCount ->
                        if (maxCount in 1..PromptCounter.promptCount) {
                            PromptCounter.shouldPrompt = true
                        }
                    }
                }
            }
        }
    }
}
