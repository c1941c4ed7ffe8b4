/*
 * Filters POIs by their business tag against a list of RouteNameItem groups. shouldSkip delegates
 * to matchTags, so a POI is skipped exactly when its tag matches any group. The name, address and
 * sub-tag are ignored.
 */
package com.milanix.beltanex.lib.util.map

import android.text.TextUtils
import com.dradevio.poi.PoiFilter
import com.dradevio.util.StringUtils

/**
 * POI业态过滤器实现
 */
class PoiTagFilter(
    private val tagGroups: List<RouteNameItem>?,
    private val filterMode: Int // 0=固定标签, 其他=区间标签
) : PoiFilter {
    override fun shouldSkip(name: String, address: String, poiTag: String, poiSubTag: String): Boolean {
        return matchTags(tagGroups, poiTag, filterMode)
    }

    companion object {
        /**
         * 判断POI标签是否匹配标签组
         *
         * @param tagGroups POI业态标签组
         * @param poiTag POI业态标签
         * @param filterMode 过滤模式
         * @return true-匹配，false-不匹配
         */
        @JvmStatic
        fun matchTags(
            tagGroups: List<RouteNameItem>?,
            poiTag: String,
            filterMode: Int
        ): Boolean {
            // No groups means nothing is skipped, and an empty list also ends with false.
            if (tagGroups == null) {
                return false
            }

            var tags: IntArray? = null
            var matches = false
            for (group in tagGroups) {
                val name: String? = group.name

                // Mode 0 compares the tag with each group's name as text; any other mode does the
                // same only for groups without segments.
                if (filterMode == 0) {
                    // 固定标签匹配
                    if (TextUtils.equals(name, poiTag)) {
                        matches = true
                        break
                    }
                } else {
                    // 区间标签匹配
                    val segments: IntArray? = group.segments
                    if (segments == null) {
                        if (TextUtils.equals(name, poiTag)) {
                            matches = true
                            break
                        }
                    } else {
                        // Numeric groups treat poiTag as one integer or as several separated by a
                        // pipe. Any parse failure, such as a non-numeric part, sets tags to null,
                        // so this group cannot match and the loop moves on to the next group.
                        try {
                            if (poiTag.contains("|")) {
                                val tagList: Array<String?> =
                                    StringUtils.splitSafe(poiTag, "\\|")
                                tags = IntArray(tagList.size)
                                for (j in tags.indices) {
                                    tags[j] = tagList[j]!!.toInt()
                                }
                            } else {
                                tags = IntArray(1)
                                tags[0] = poiTag.toInt()
                            }
                        } catch (e: Exception) {
                            tags = null
                            e.printStackTrace()
                        }

                        if (tags != null) {
                            for (tagValue in tags) {
                                // Bounds are inclusive, and segments needs at least two elements.
                                // Example: tag 120|305 with segments 300 and 399 matches through
                                // 305.
                                if (tagValue >= segments.get(0) &&
                                    tagValue <= segments.get(1)
                                ) {
                                    matches = true
                                    break
                                }
                            }
                        }
                        if (matches) {
                            break
                        }
                    }
                }
            }

            return matches
        }
    }
}
