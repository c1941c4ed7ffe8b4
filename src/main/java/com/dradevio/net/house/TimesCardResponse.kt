package com.dradevio.net.house

import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.util.GsonUtil

/**
 * 描述：订单次卡查询数据
 */
class TimesCardResponse(json: String) : JsonBean(json) {

    /**
     * 次卡信息
     */
    var timesCardInfo: TimesCardInfo? = GsonUtil.fromJson(json, TimesCardInfo::class.java)
}
