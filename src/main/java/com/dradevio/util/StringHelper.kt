package com.dradevio.util

import android.text.TextUtils

/** 一些通用字符串处理工具 */
object StringHelper {

    /**
     * 在 source 中第一次出现 sub 的位置后一个字符处插入 insert 字符串；sub 位于开头或不存在时不插入。
     */
    @JvmStatic
    fun insertAfterFirst(
        source: String,
        sub: String?,
        insert: String?
    ): String {
        var result = source
        try {
            val index = source.indexOf(sub!!)
            if (index > 0) {
                val sb = StringBuilder(source)
                sb.insert(index + 1, insert)
                result = sb.toString()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    /**
     * 显示部分手机号，中间用 \* 代替；如果传入 null 或空字符串，则直接返回原值。
     */
    @JvmStatic
    fun maskPhoneNumber(phone: String?): String? {
        if (TextUtils.isEmpty(phone)) return phone
        return phone?.replace(Regex("(\\d{3})\\d{4}(\\d{4})"), "$1****$2")
    }

    /**
     * 用于把图片 URL 转换为大图 URL，例如：
     * `..._small.jpg` ➜ `..._big.jpg`
     */
    @JvmStatic
    fun toBigImageUrl(url: String?): String? {
        if (url == null) return null
        return try {
            url.replace("_small", "_big")
        } catch (e: Exception) {
            e.printStackTrace()
            url
        }
    }

    /** 根据 `($)` 分隔符拆分字符串。 */
    @JvmStatic
    fun splitByParenDollar(input: String?): Array<String>? {
        try {
            if (!TextUtils.isEmpty(input)) {
                return StringUtils.splitSafe(input, "\\(\\$\\)")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /** 根据 `$` 分隔符拆分字符串。 */
    @JvmStatic
    fun splitByDollar(input: String?): Array<String>? {
        try {
            if (!TextUtils.isEmpty(input)) {
                return StringUtils.splitSafe(input, "\\$")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
