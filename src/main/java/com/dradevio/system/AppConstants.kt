package com.dradevio.system

/**
 * 应用常量定义
 */
object AppConstants {
    /**
     * A compile-time const is inlined into callers, so changing it needs a rebuild of every user.
     */
    const val DEFAULT_AVATAR_URL: String = "https://images.example/Driver/icon/dressn95.png"

    /** Debug aid: tints translucent pages' window background. */
    const val SHOW_ALPHA_BG: Boolean = false

    /** Hosts the net agent may route; none while the agent is switched off. */
    @JvmField
    val trustedDomains: Array<String> = arrayOf()
}
