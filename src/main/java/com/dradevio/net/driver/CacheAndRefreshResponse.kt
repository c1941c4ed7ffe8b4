package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.system.app.AppServices

// 缓存 json 数据, 并刷新 AppServices.instance2.baseCommonUserInfo2
class CacheAndRefreshResponse(json: String) : JsonBean(json) {

    /**
     * Runs on every construction, caching the raw json before refresh() is called.
     */
    init {
        AppServices.instance2.baseCommonUserInfo2.cacheJson(json)
        AppServices.instance2.baseCommonUserInfo2.refresh()
    }

}
