package com.dradevio.util

import android.text.TextUtils

/**
 * 字符串到整数的转换工具
 */
object IntParser {

    /**
     * 安全地将字符串转换为整数
     *
     * 当输入为 null、空字符串或转换失败时，统一返回 0。
     *
     * @param str 待转换的字符串，可为空
     * @return 转换后的整数，失败时返回 0
     */
    @JvmStatic
    fun parseIntOrZero(str: String?): Int = try {
        // Whitespace, decimals or values outside the Int range also give 0, for example " 12",
        // "1.5" or "3000000000".
        if (!TextUtils.isEmpty(str)) {
            Integer.parseInt(str!!)
        } else {
            0
        }
    } catch (e: Exception) {
        0
    }
}
