/*
 * Formats a phone string by inserting spaces at positions 3 and 7 of the original text. Null or
 * empty input is returned unchanged.
 */
package com.dradevio.worklib.utils

import android.text.TextUtils

object PhoneFormatter {

    /**
     * 格式化电话号码
     */
    @JvmStatic
    fun formatPhone(phone: String?): String? {
        if (!TextUtils.isEmpty(phone)) {
            return insertSeparators(phone!!, " ", 3, 7)
        }
        return phone
    }

    /**
     * 插入分隔符
     *
     * @param insertString
     *        原字符串
     * @param insertSpace
     *        插入的间隔符
     * @param group
     *        插入的位置
     */
    private fun insertSeparators(insertString: String, insertSpace: String, vararg group: Int): String {
        var insertString = insertString
        try {
            val builder = StringBuilder(insertString)
            var offset = 0
            for (i in group) {
                // Each earlier insertion shifts later positions by the separator's length. For
                // example, "13812345678" gets a space at 3, then another at 7+1=8, giving "138
                // 1234 5678". A position past the current length stops the loop, so "12345"
                // becomes "123 45".
                val index: Int = i + offset * insertSpace.length
                if (index > builder.length) {
                    break
                }
                builder.insert(index, insertSpace)
                offset++
            }
            insertString = builder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return insertString
    }
}
