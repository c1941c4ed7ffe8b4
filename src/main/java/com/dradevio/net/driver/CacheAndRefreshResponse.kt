package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.system.app.AppServices

// 缓存 json 数据, 并刷新 AppServices.getInstance().baseCommonUserInfo2
class CacheAndRefreshResponse(json: String) : JsonBean(json) {

    /**
     * Runs on every construction, caching the raw json before refresh() is called.
     */
    init {
        AppServices.getInstance().baseCommonUserInfo2.cacheJson(json)
        AppServices.getInstance().baseCommonUserInfo2.refresh()
    }

}
