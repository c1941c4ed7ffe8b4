/*
 * Defines socket event names as compile-time string constants, each built by a string template
 * from the private uu_ prefix, so every name starts with it. The names are grouped into a
 * community region and a freight region, with attachment upload and order change placed between
 * them.
 */
package com.alvirel.util

/**
 * 带 uu_ 前缀的事件名
 */
object SocketEvents {

    /**
     * The templates use only const values, so each name is itself a const and is inlined into
     * callers; changing the prefix needs those callers recompiled.
     */
    private const val PREFIX = "uu_"

    // region ── 社区版 ────────────────────────────────────────────────
    const val COMMUNITY_WAIT = "${PREFIX}community_wait"
    const val COMMUNITY_PUSH_DETAIL = "${PREFIX}community_push_detail"
    const val COMMUNITY_GOING_ORDER = "${PREFIX}community_going_order"
    const val COMMUNITY_ORDER_DETAIL = "${PREFIX}community_order_detail"
    const val COMMUNITY_UPDATE_ORDER_STATE = "${PREFIX}community_update_order_state"

    // endregion

    // 附件上传
    const val ATTACHMENT_UPLOAD = "${PREFIX}attachmentupload"

    // 订单
    const val ORDER_CHANGED_DETAIL = "${PREFIX}order_changed_detail"

    // region ── 货运版 ────────────────────────────────────────────────
    const val FREIGHT_MAIN_DETAIL = "${PREFIX}freight_main_detail"
    const val FREIGHT_WORK_STATE_SET = "${PREFIX}freight_work_state_set"
    const val FREIGHT_WAIT = "${PREFIX}freight_wait"
    const val FREIGHT_PUSH_DETAIL = "${PREFIX}freight_push_detail"
    const val FREIGHT_ORDER_DETAIL = "${PREFIX}freight_order_detail"
    const val FREIGHT_ASSIGN_DETAIL = "${PREFIX}freight_assign_detail"

    const val FREIGHT_ORDER_GRAB = "${PREFIX}freight_order_grab"
    const val FREIGHT_UPLOAD_LOCATION = "${PREFIX}freight_upload_location"
    const val FREIGHT_ORDER_STATE = "${PREFIX}freight_order_state"
    const val FREIGHT_ORDER_GOING = "${PREFIX}freight_order_going"

    const val FREIGHT_WORK_STATE_BEFORE = "${PREFIX}freight_work_state_before"
    /**
     * This name is distinct from ATTACHMENT_UPLOAD. It has a freight segment and an underscore
     * before upload, so the two strings never match.
     */
    const val FREIGHT_ATTACHMENT_UPLOAD = "${PREFIX}freight_attachment_upload"
    const val FREIGHT_ORDER_GRAB_QUERY = "${PREFIX}freight_order_grab_query"

    // endregion
}
