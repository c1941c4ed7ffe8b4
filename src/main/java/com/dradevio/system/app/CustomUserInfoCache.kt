package com.dradevio.system.app

import android.content.Context
import com.milanix.beltanex.worker.acom.CustomUserInfoCache as CustomUserInfo

/**
 * CustomUserInfo 缓存管理类
 * 按 bType 缓存 CustomUserInfo 实例
 */
class CustomUserInfoManager(private val context: Context) {
    /**
     * Holds one CustomUserInfo per bType, created on first request and reused for the cache's
     * lifetime.
     */
    private val cache: MutableMap<Int, CustomUserInfo> = HashMap()

    /**
     * 根据 bType 获取对应的 CustomUserInfo 实例，不存在时创建并缓存
     * @return CustomUserInfo 实例
     */
    fun getCustomUserInfo(type: Int): CustomUserInfo {
        // This local shadows the field, so the map is reached through this.cache.
        var cache = this.cache[type]
        if (cache == null) {
            cache = CustomUserInfo(context, type)
            this.cache[type] = cache
        }
        return cache
    }
}
