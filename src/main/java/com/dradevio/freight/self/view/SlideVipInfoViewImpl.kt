/*
 * Maps a profile VIP record onto the DriverVipInfo model that SlideVipInfoView.bind expects,
 * copying the fields in constructor order, and routes item clicks to internal links.
 */
package com.dradevio.freight.self.view

import android.content.Context
import android.util.AttributeSet
import app.profile.UserProfile
import com.milanix.beltanex.worker.utils.AppUtils
import com.dradevio.freight.self.ui.vip.SlideVipInfoView
import driver.vip.DriverVipInfo

class SlideVipInfoViewImpl constructor(context: Context, attrs: AttributeSet?)  : SlideVipInfoView(context, attrs) {

    fun bindVipInfo(vipInfo: UserProfile.VipInfo?){
        // A null VipInfo is still bound, as null, rather than skipped.
        val item = if (vipInfo == null){
            null
        }else{
            DriverVipInfo(vipInfo.IconUrl,vipInfo.url,vipInfo.name,vipInfo.fontColor,vipInfo.expireTime,vipInfo.color)
        }
        bind(item)
        // The click listener is set again on every bind.
        setItemClickListener {
            AppUtils.openInternalLink(context, it)
        }

    }
}
