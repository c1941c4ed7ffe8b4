/*
 * Holds server-relative paths, each starting with a slash, as compile-time constants; the three
 * follow-order paths share one prefix and differ only in their last segment.
 */
package com.alvirel.util

/** 家政 HTTP 路径 */
object HousekeepingApiPaths {
    const val MY_GRADE_PATH = "/api/Housekeeping/driver/grade/myGrade"
    const val QUERY_ALL_FOLLOW_ORDER_DRIVER_PATH =
        "/api/Housekeeping/driver/follow/order/queryAllFollowOrderDriver"
    const val QUERY_FOLLOW_ORDER_DRIVER_PATH =
        "/api/Housekeeping/driver/follow/order/queryFollowOrderDriver"
    const val BIND_FOLLOW_ORDER_DRIVER_PATH =
        "/api/Housekeeping/driver/follow/order/bindFollowOrderDriver"
}
