package com.dradevio.system.app

/**
 * 应用常量定义
 */
object AppConstants {
    /**
     * A compile-time const is inlined into callers, so changing it needs a rebuild of every user.
     */
    const val DEFAULT_AVATAR_URL: String = "https://images.example/Driver/icon/dressn95.png"
}
