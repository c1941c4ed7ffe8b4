/*
 * Holds a side menu entry's title and link, built by parseOrNull from a JSON object's "Title" and
 * "Url" fields, both read as empty strings when absent.
 */
package com.milanix.beltanex.worker.acom

import com.alvirel.common.CommonUtils
import org.json.JSONObject

/**
 * 侧滑菜单栏显示内容
 */
data class SlideBarInfo(val title: String, val url: String) {
    companion object PARSER {

        /**
         * 通过json字符串创建对象
         * urlNeedNotEmpty: url是否需要不为空，为false时url为空也算解析成功
         */
        @JvmStatic
        fun parseOrNull(data: String, urlNeedNotEmpty: Boolean = false): SlideBarInfo? {
            if (CommonUtils.hasText(data)) {
                try {
                    val slideJsonObject = JSONObject(data)
                    val title = slideJsonObject.optString("Title")
                    var url = slideJsonObject.optString("Url")
                    // With urlNeedNotEmpty false an empty URL still passes; with true,
                    // {"Title":"A","Url":""} fails this check and returns null.
                    var valid = !urlNeedNotEmpty || url.isNotEmpty()
                    if (title.isNotEmpty() && valid) {
                        return SlideBarInfo(title, url)
                    }
                } catch (ex: Exception) {
                }
            }
            // Reached for blank input, JSON that throws while parsing, an empty title or a
            // required URL that is empty.
            return null
        }

    }
}
