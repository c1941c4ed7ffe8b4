/*
 * Supplies the tip content for RealPersonTipView and handles taps on it. Each getter parses a
 * SlideBarInfo from stored user info and, as a side effect, stores its url in tipText. The getter
 * read last therefore decides handleTipClick: a blank url refreshes the attached fragment, and any
 * other url opens as an internal link.
 */
package com.dradevio.realauth.view

import android.content.Context
import com.milanix.beltanex.worker.acom.SlideBarInfo
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.activity.imp.ImActivityActions
import com.dradevio.system.app.AppServices

class RealPersonTipProcess(private val mContext: Context) {
    private var fragment: ImActivityActions? = null
    private var tipText: String? = null

    val localTip: SlideBarInfo?
        get() {
            val data =
                AppServices.getCustomUserInfo2()
                    .baseUserInfoConfig
            val info =
                SlideBarInfo.PARSER.parseOrNull(data, true)
            // Set to null when parsing fails, so a failed read clears the previous link.
            tipText = info?.url
            return info
        }

    val remoteTip: SlideBarInfo?
        get() {
            val data =
                AppServices.getCustomUserInfo2()
                    .getRealPersonTopTip()
            val info =
                SlideBarInfo.PARSER.parseOrNull(data)
            tipText = info?.url
            return info
        }

    fun handleTipClick() {
        if (tipText.isNullOrBlank()) {
            // Does nothing until setFragment has supplied a non-null fragment.
            fragment?.onRefresh2()
        } else {
            AppUtils.openInternalLink(mContext, tipText)
        }
    }

    fun setFragment(fragment: ImActivityActions?) {
        this.fragment = fragment
    }
}
