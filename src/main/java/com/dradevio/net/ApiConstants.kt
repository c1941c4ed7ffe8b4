package com.dradevio.net

/**
 * API参数键值常量
 */
object ApiConstants {
    /**
     * JSON请求数据的键名
     */
    const val JSON_DATA_KEY: String = "JSON_DATA"

    /**
     * 表单数据字段的键名
     */
    const val DATA_KEY: String = "Data"

    /**
     * Action的键名
     */
    const val ACTION_KEY: String = "Uu_Action"

    /**
     * UuData的键名
     */
    const val UU_DATA_KEY: String = "UuData"
}
