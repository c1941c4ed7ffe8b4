/*
 * Maps order and marker state to Android drawable and color resource ids for map markers,
 * order-card backgrounds and route path badges. Each function reads only the passed type, index,
 * OrderModel or OrderPlanPath, plus FeatureAvailability and the OrderTypeJudge and
 * TypeGroupChecker predicates, and writes no state. getRectBackground and getBgColor walk the same
 * priority chain, one returning a drawable and the other a color, so they stay aligned only if
 * they are edited together. Numbered marker and path icons come from fixed tables of nine or ten
 * entries, with a "more" icon past the end.
 */
package com.dradevio.baseorder.utils

import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.R
import com.dradevio.net.driver.OrderListResponse
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker

/**
 * @Description: 地图图标工具
 */
object MapIconUtils {

    /**
     * 起始标识图类型
     */
    @JvmField
    var startType: Int  = 1

    /**
     * 结束标识图类型
     */
    @JvmField
    var endType: Int = 2

    /**
     * 起始标识图
     */
    private val startIcons = intArrayOf(
        R.drawable.icon_map_start1,
        R.drawable.icon_map_start2,
        R.drawable.icon_map_start3,
        R.drawable.icon_map_start4,
        R.drawable.icon_map_start5,
        R.drawable.icon_map_start6,
        R.drawable.icon_map_start7,
        R.drawable.icon_map_start8,
        R.drawable.icon_map_start9
    )

    /**
     * Returns the freight icon whenever FeatureAvailability.isAvailable() is true; otherwise it
     * returns the big new-order end icon.
     */
    @JvmStatic
    fun getNewOrderEndIcon(type: Int): Int {
        val newOrderEndBig = R.drawable.icon_map_new_order_end_big
        return if (FeatureAvailability.isAvailable()) R.drawable.icon_polyline_freight_xie else newOrderEndBig
    }

    /**
     * 结束标识图
     */
    private val endIcons = intArrayOf(
        R.drawable.icon_map_end1,
        R.drawable.icon_map_end2,
        R.drawable.icon_map_end3,
        R.drawable.icon_map_end4,
        R.drawable.icon_map_end5,
        R.drawable.icon_map_end6,
        R.drawable.icon_map_end7,
        R.drawable.icon_map_end8,
        R.drawable.icon_map_end9
    )

    /**
     * 当前位置标识图类型
     */
    @JvmField
    var meType = 0

    /**
     * 根据订单类型获取起点标识图
     */
    @JvmStatic
    fun getMapStartIcon(type: Int): Int {
        // Starts from the user-start icon, which is returned when no branch below matches.
        var mapIcon = R.drawable.map_icon_user_start
        // The feature check comes before every type check, so while it is available the order type
        // is ignored.
        if (FeatureAvailability.isAvailable()) {
            mapIcon = R.drawable.icon_polyline_freight_zhuang
        } else if (OrderTypeJudge.isType1Or5(type)) {
            mapIcon = R.drawable.icon_map_new_order_buy
        } else if (OrderTypeJudge.isComplete(type)) {
            mapIcon = R.drawable.icon_map_new_order_send
        } else if (OrderTypeJudge.isBlockedType(type)) {
            mapIcon = R.drawable.icon_map_new_order_get
        }
        return mapIcon
    }

    /**
     * 当前背景色
     *
     * @return 背景资源id
     */
    @JvmStatic
    fun getRectBackground(orderModel: OrderModel): Int {
        // The first matching condition wins, and each condition reads a different OrderModel
        // field: status, sortOrder, level, hint, payStatus, dispatchMode.
        val rect: Int = if (OrderTypeJudge.isTypeFourLegacy(orderModel.status)) {
            R.drawable.rect_fe5620_ab4dp
        } else if (OrderTypeJudge.isType4Or17Or49(orderModel.sortOrder)) {
            R.drawable.rect_ff4433_ab4dp
        } else if (TypeGroupChecker.isGroupFive(orderModel.level)) {
            // Within the level group, payStatus codes 5001 to 5005 each pick their own drawable.
            // Any other code falls back to the 2eabf7 drawable, the same one 5001 gets.
            when (orderModel.payStatus) {
                5001 -> R.drawable.rect_2eabf7_ab4dp
                5002 -> R.drawable.rect_ff8b03_ab4dp
                5003 -> R.drawable.rect_fe5620_ab4dp
                5004 -> R.drawable.rect_5a91ff_ab4dp
                5005 -> R.drawable.rect_26bfa1_ab4dp
                else -> R.drawable.rect_2eabf7_ab4dp
            }
        } else if (OrderTypeJudge.isOneFlag(orderModel.hint)) {
            R.drawable.rect_5a91ff_ab4dp
        } else if (OrderTypeJudge.isType18Alt(orderModel.payStatus)) {
            R.drawable.rect_26bfa1_ab4dp
        } else if (OrderTypeJudge.isTypeOne(orderModel.dispatchMode)) {
            R.drawable.rect_ff8b03_ab4dp
        } else {
            R.drawable.rect_ff8b03_ab4dp
        }
        return rect
    }

    /**
     * 当前背景色
     *
     * @return 背景颜色
     */
    @JvmStatic
    fun getBgColor(orderModel: OrderModel): Int {
        // Mirrors getRectBackground branch for branch, returning the color that matches each
        // drawable. A change to either chain needs the same change in the other to keep card
        // colors consistent.
        val color: Int = if (OrderTypeJudge.isTypeFourLegacy(orderModel.status)) {
            R.color.bg_Color_FE5620
        } else if (OrderTypeJudge.isType4Or17Or49(orderModel.sortOrder)) {
            R.color.bg_Color_FF4433
        } else if (TypeGroupChecker.isGroupFive(orderModel.level)) {
            when (orderModel.payStatus) {
                5001 -> R.color.bg_Color_2EABF7
                5002 -> R.color.bg_Color_FF8B03
                5003 -> R.color.bg_Color_FE5620
                5004 -> R.color.bg_Color_5A91FF
                5005 -> R.color.bg_Color_26BFA1
                else -> R.color.bg_Color_2EABF7
            }
        } else if (OrderTypeJudge.isOneFlag(orderModel.hint)) {
            R.color.bg_Color_5A91FF
        } else if (OrderTypeJudge.isType18Alt(orderModel.payStatus)) {
            R.color.bg_Color_26BFA1
        } else if (OrderTypeJudge.isTypeOne(orderModel.dispatchMode)) {
            R.color.bg_Color_FF8B03
        } else {
            R.color.bg_Color_FF8B03
        }
        return color
    }

    /**
     * 根据类型及索引获取标识图
     * @return icon
     */
    @JvmStatic
    fun getMapIcon(type: Int, index: Int): Int {
        // This default covers types that match none of meType, startType or endType, and startType
        // with an index of 0 or below.
        var icon = R.drawable.map_icon_user_start
        // meType is compared first, so if these mutable markers are ever set to the same value,
        // the earlier check supplies the icon.
        if (type == meType) {
            icon = R.drawable.map_icon_me
        } else if (type == startType) {
            // The index is 1-based, so index 1 reads startIcons[0]. With nine entries, indices 1
            // to 8 get a numbered icon and index 9 or higher gets icon_map_start_more.
            if (index > 0) {
                icon =
                    if (index >= startIcons.size) R.drawable.icon_map_start_more else startIcons.get(
                        index - 1
                    )
            }
        } else if (type == endType) {
            // The end table uses > rather than >=, so indices 1 to 9 all get numbered icons (index
            // 9 reads endIcons[8]), and only 10 or above gets icon_map_end_more. An index of 0 or
            // below yields map_icon_pai.
            if (index > 0) {
                icon =
                    if (index > endIcons.size) R.drawable.icon_map_end_more else endIcons.get(
                        index - 1
                    )
            } else {
                // 前提需要传index进来
                icon = R.drawable.map_icon_pai
            }
        }
        return icon
    }

    /**
     * The index here is 0-based, so index 0 maps to the _1 icon. The tables are rebuilt on every
     * call, and slot 9 holds the 9_more icon, reached by index 9 and by any index of 10 or more. A
     * negative index throws ArrayIndexOutOfBoundsException.
     */
    fun getSmallPathIcon(index:Int, path: OrderListResponse.OrderPlanPath): Int {
        val smallGetIcons = intArrayOf(
            R.drawable.icon_path_small_get_1,
            R.drawable.icon_path_small_get_2,
            R.drawable.icon_path_small_get_3,
            R.drawable.icon_path_small_get_4,
            R.drawable.icon_path_small_get_5,
            R.drawable.icon_path_small_get_6,
            R.drawable.icon_path_small_get_7,
            R.drawable.icon_path_small_get_8,
            R.drawable.icon_path_small_get_9,
            R.drawable.icon_path_small_get_9_more
        )
        val smallShouIcons = intArrayOf(
            R.drawable.icon_path_small_shou_1,
            R.drawable.icon_path_small_shou_2,
            R.drawable.icon_path_small_shou_3,
            R.drawable.icon_path_small_shou_4,
            R.drawable.icon_path_small_shou_5,
            R.drawable.icon_path_small_shou_6,
            R.drawable.icon_path_small_shou_7,
            R.drawable.icon_path_small_shou_8,
            R.drawable.icon_path_small_shou_9,
            R.drawable.icon_path_small_shou_9_more
        )

        var pathIcon = 0
        // When path.isOrderStart is true the get table is used; every other path uses the shou
        // table.
        if (path.isOrderStart) {
            pathIcon = if (index >= 10) smallGetIcons[9] else smallGetIcons[index]
        } else {
            pathIcon = if (index >= 10) smallShouIcons[9] else smallShouIcons[index]
        }
        return pathIcon
    }


    /**
     * Uses the same index rule as getSmallPathIcon, with big choosing the big tables. For example,
     * index 12 on a start path with big set to true returns icon_path_big_get_9_more.
     */
    fun getPathIcon(index:Int, path: OrderListResponse.OrderPlanPath, big: Boolean): Int {
        val smallGetIcons = intArrayOf(
            R.drawable.icon_path_small_get_1,
            R.drawable.icon_path_small_get_2,
            R.drawable.icon_path_small_get_3,
            R.drawable.icon_path_small_get_4,
            R.drawable.icon_path_small_get_5,
            R.drawable.icon_path_small_get_6,
            R.drawable.icon_path_small_get_7,
            R.drawable.icon_path_small_get_8,
            R.drawable.icon_path_small_get_9,
            R.drawable.icon_path_small_get_9_more
        )
        val smallShouIcons = intArrayOf(
            R.drawable.icon_path_small_shou_1,
            R.drawable.icon_path_small_shou_2,
            R.drawable.icon_path_small_shou_3,
            R.drawable.icon_path_small_shou_4,
            R.drawable.icon_path_small_shou_5,
            R.drawable.icon_path_small_shou_6,
            R.drawable.icon_path_small_shou_7,
            R.drawable.icon_path_small_shou_8,
            R.drawable.icon_path_small_shou_9,
            R.drawable.icon_path_small_shou_9_more
        )

        val bigGetIcons = intArrayOf(
            R.drawable.icon_path_big_get_1,
            R.drawable.icon_path_big_get_2,
            R.drawable.icon_path_big_get_3,
            R.drawable.icon_path_big_get_4,
            R.drawable.icon_path_big_get_5,
            R.drawable.icon_path_big_get_6,
            R.drawable.icon_path_big_get_7,
            R.drawable.icon_path_big_get_8,
            R.drawable.icon_path_big_get_9,
            R.drawable.icon_path_big_get_9_more
        )
        val bigShouIcons = intArrayOf(
            R.drawable.icon_path_big_shou_1,
            R.drawable.icon_path_big_shou_2,
            R.drawable.icon_path_big_shou_3,
            R.drawable.icon_path_big_shou_4,
            R.drawable.icon_path_big_shou_5,
            R.drawable.icon_path_big_shou_6,
            R.drawable.icon_path_big_shou_7,
            R.drawable.icon_path_big_shou_8,
            R.drawable.icon_path_big_shou_9,
            R.drawable.icon_path_big_shou_9_more
        )

        var pathIcon = 0
        if (path.isOrderStart) {
            pathIcon = if (big) {
                if (index >= 10) bigGetIcons[9] else bigGetIcons[index]
            } else {
                if (index >= 10) smallGetIcons[9] else smallGetIcons[index]
            }
        } else {
            pathIcon = if (big) {
                if (index >= 10) bigShouIcons[9] else bigShouIcons[index]
            } else {
                if (index >= 10) smallShouIcons[9] else smallShouIcons[index]
            }
        }
        return pathIcon
    }

}
