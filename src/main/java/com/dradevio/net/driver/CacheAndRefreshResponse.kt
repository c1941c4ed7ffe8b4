package com.dradevio.net.driver

import com.dradevio.retrofit2.bean.JsonBean
import com.dradevio.system.app.AppServices

// 缓存 json 数据 (group info), 并刷新 AppServices.getUserConfig().getGroupInfoModel()
class CacheAndRefreshResponse(json: String) : JsonBean(json) {

    /**
     * Runs on every construction, caching the raw json; the next getGroupInfoModel() parses it.
     */
    init {
        AppServices.getUserConfig().setGroupInfoModel(json)
    }

}
