/*
 * Pay entry activity that reuses WXPayBaseActivity and only supplies the app id.
 */
package com.dradevio.freight.wxapi

import com.dradevio.paylibs.wx.WXPayBaseActivity

/**
 * @Des:微信
 */
class WXPayEntryActivity : WXPayBaseActivity() {

    override fun getAppId(): String {
        return "YOUR_WECHAT_APP_ID"
    }
}
