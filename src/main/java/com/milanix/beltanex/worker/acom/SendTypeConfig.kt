package com.milanix.beltanex.worker.acom

/**
 * 下单类型名称表：服务类型(等级) + 发单类型 -> 名称，由 OrderSendTypeTask 填充。
 */
class SendTypeConfig {
    private val names = HashMap<String, String>()

    @Synchronized
    fun clearSendTypes() {
        names.clear()
    }

    @Synchronized
    fun addSendType(serviceType: Int, sendType: Int, typeName: String) {
        names["$serviceType,$sendType"] = typeName
    }

    @Synchronized
    fun findOrderTypeName(serviceType: Int, sendType: Int): String? {
        return names["$serviceType,$sendType"]
    }
}
