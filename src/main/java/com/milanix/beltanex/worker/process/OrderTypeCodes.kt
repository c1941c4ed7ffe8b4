/*
 * Maps an integer type code to string codes, and unknown codes give an empty string.
 */
package com.milanix.beltanex.worker.process

/**
 * 类型编码转换
 */
object OrderTypeCodes {

    @JvmStatic
    fun toSourceCode(typeCode: Int): String {
        // Only 5, 8 and 12 have source codes. For example, toSourceCode(8) returns "3".
        return when (typeCode) {
            5 -> "1"
            8 -> "3"
            12 -> "4"
            else -> "" // 未知类型
        }
    }

    @JvmStatic
    fun toCodeString(typeCode: Int): String {
        return when (typeCode) {
            1 -> "5001"
            2 -> "5002"
            3 -> "5003"
            4 -> "5004"
            // Codes 5, 8 and 12 share a single result, "5005".
            5, 8, 12 -> "5005"
            7 -> "5014"
            9 -> "5026"
            10 -> "5028"
            else -> "" // 未知类型
        }
    }
}
