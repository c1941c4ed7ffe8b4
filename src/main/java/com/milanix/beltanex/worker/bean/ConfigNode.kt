package com.milanix.beltanex.worker.bean

/**
 * 配置节点
 */
class ConfigNode {

    /**
     * 唯一标识
     */
    var primaryId: String? = null


    var label: String? = null

    /**
     * 图标地址
     */
    var iconUrl: String? = null

    /**
     * 图标颜色
     */
    var color: String? = null

    var badge: String? = null

    /**
     * 主标题
     */
    var title: String? = null

    /**
     * 副标题
     */
    var subtitle: String? = null

    /**
     * The parent link is nullable, so walking upward ends at the first null.
     */
    var parent: ConfigNode? = null

    /**
     * 点击跳转地址
     */
    var targetUrl: String? = null
}
