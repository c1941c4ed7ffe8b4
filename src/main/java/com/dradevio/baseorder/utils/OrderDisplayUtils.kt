/*
 * Builds the display pieces of an order card: tag names and tag colors, a service-type label,
 * sized price and distance text, merged goods-type titles and a departure hint. None of the
 * methods keep state, so they can be called in any order; each reads only its arguments, the
 * application's send-type config and the OrderTypeJudge checks. getServiceTypeName passes three
 * order fields to resolveServiceTypeName, which asks the config first and only then uses its own
 * payStatus table. getOrderTagNames keeps every tag that matches, while getOrderTagInfo returns
 * only the first match and checks dispatchMode before the others.
 */
package com.dradevio.baseorder.utils

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.model.BaseOrderModel
import com.milanix.beltanex.worker.model.MultOrder
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.baseorder.R
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.system.app.UuApplication
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringHelper

/**
 * 订单展示相关的工具方法。
 */
object OrderDisplayUtils {

    /** 格式化价格文本。 */
    @JvmStatic
    fun formatPriceText(context: Context?, money: String?): CharSequence {
        // A null money throws a NullPointerException here even though the parameter type allows
        // null, so callers must pass a value.
        return SpanTextHelper.getSizedTextByDp(
            context,
            money!!,
            R.dimen.content_20sp,
            R.color.text_Color_FE5620,
            1
        )
    }

    /**
     * 计算订单标签名称列表（福利、预约、打包、捎带、返程、闲时）。
     */
    @JvmStatic
    fun getOrderTagNames(orderModel: OrderModel): List<String> {
        // The order of the checks below fixes the order of the names. An order that matches
        // several checks gets several tags, and one that matches none gets an empty list.
        val names = ArrayList<String>()

        if (OrderTypeJudge.isTypeFourLegacy(orderModel.status)) {
            names.add("福利")
        }
        if (OrderTypeJudge.isOneFlag(orderModel.hint)) {
            names.add("预约")
        }
        if (OrderTypeJudge.isType6(orderModel.status)) {
            // The count adds one to the size of multOrders, so two entries in multOrders give
            // "打包3单".
            names.add("打包" + (orderModel.multOrders.size + 1) + "单")
        }
        if (OrderTypeJudge.isType3Or5(orderModel.status)) {
            names.add("捎带")
        }
        if (OrderTypeJudge.isType18Alt(orderModel.payStatus)) {
            names.add("返程")
        }
        if (OrderTypeJudge.isTypeOneAlt(orderModel.priority)) {
            names.add("闲时")
        }

        return names
    }

    /**
     * 解析服务类型名称。
     */
    @JvmStatic
    fun resolveServiceTypeName(
        context: Context,
        payStatus: Int,
        count: Int,
        level: Int
    ): String {
        // The config lookup takes level and payStatus together, so the same payStatus can get
        // different names at different levels.
        val serviceTypeName: String? =
            AppUtils.getUuApplication(context).sendTypeConfig.findOrderTypeName(level, payStatus)

        // A non-empty name from the send-type table always wins. A null or empty name falls back to the
        // payStatus table below.
        if (serviceTypeName != null && serviceTypeName.isNotEmpty()) {
            return serviceTypeName
        }

        // Any payStatus not listed below maps to "未知".
        return when (payStatus) {
            // Only for these codes does level matter: TypeGroupChecker.isGroupOne(level) picks
            // "团送单" over "帮我送".
            17, 11, 13, 0 -> {
                if (TypeGroupChecker.isGroupOne(level)) {
                    "团送单"
                } else {
                    "帮我送"
                }
            }

            4 -> "代排队"
            18 -> "帮我送(返程) "
            9001 -> "货运"
            // Only payStatus 1 looks at count. A count of 1 gives "帮我买 - UU快购", and any other
            // count, including 0, gives "帮我买".
            1 -> if (count == 1) {
                "帮我买 - UU快购"
            } else {
                "帮我买"
            }

            3, 12, 14 -> "帮我取"
            // Code 5 yields the plain "帮我买" whatever the count is.
            5 -> "帮我买"
            6, 7 -> "UU帮帮"
            8001 -> "帮取快递"
            8002 -> "社区服务"

            5001 -> "家电清洗"
            5002 -> "家政保洁"
            5003 -> "日常保洁"
            5004 -> "擦玻璃"
            5005 -> "整理收纳"

            else -> "未知"
        }
    }

    /**
     * 获取服务类型名称。
     */
    @JvmStatic
    fun getServiceTypeName(context: Context, orderModel: BaseOrderModel): String {
        return resolveServiceTypeName(
            context,
            orderModel.payStatus,
            orderModel.count,
            orderModel.level
        )
    }

    /**
     * 格式化距离显示文本。
     */
    @JvmStatic
    fun formatDistanceText(context: Context?, leaveMileStr: String?): CharSequence {
        // TextUtils.isEmpty treats both null and "" as empty, and both get the fixed fallback
        // text. Otherwise a line break goes after the first "}" before sizing. A string without
        // "}" is handed to StringHelper.insertAfterFirst unchanged.
        return if (!TextUtils.isEmpty(leaveMileStr)) {
            SpanTextHelper.getSizedTextByDp(
                context,
                StringHelper.insertAfterFirst(leaveMileStr!!, "}", "\n"),
                R.dimen.content_14sp,
                R.color.text_Color_000000,
                1
            )
        } else {
            "距离\n未知"
        }
    }

    /**
     * 格式化小号距离文本。
     */
    @JvmStatic
    fun formatDistanceSmallText(context: Context?, leaveMileStr: String?): CharSequence {
        // Same flow as formatDistanceText, but with 12sp, the 666666 color and 0 as the last
        // argument.
        return if (!TextUtils.isEmpty(leaveMileStr)) {
            SpanTextHelper.getSizedTextByDp(
                context,
                StringHelper.insertAfterFirst(leaveMileStr!!, "}", "\n"),
                R.dimen.content_12sp,
                R.color.text_Color_666666,
                0
            )
        } else {
            "距离\n未知"
        }
    }

    /**
     * 合并多单的商品类型标题。
     */
    @JvmStatic
    fun joinGoodsType(goodstype: String, multOrders: List<MultOrder>?): String {
        var goodstype = goodstype

        // A null list returns goodstype unchanged. An empty list, or one with no matching entry,
        // also ends unchanged, because the loops below find nothing.
        if (multOrders == null) {
            return goodstype
        }

        // For "其他", the first multOrder whose type differs goes in front: "其他" with ["其他", "食品"]
        // gives "食品/其他". Otherwise the first "其他" goes after: "文件" with ["食品", "其他"] gives
        // "文件/其他". The break allows at most one join.
        if (goodstype == "其他") {
            for (i in multOrders.indices) {
                val multOrderModel = multOrders[i]
                val currentType = multOrderModel.goodsType

                if (!TextUtils.isEmpty(goodstype) && currentType != "其他") {
                    goodstype = "$currentType/$goodstype"
                    break
                }
            }
        } else {
            for (i in multOrders.indices) {
                val multOrderModel = multOrders[i]
                val currentType = multOrderModel.goodsType

                if (!TextUtils.isEmpty(goodstype) && currentType == "其他") {
                    goodstype = "$goodstype/$currentType"
                    break
                }
            }
        }

        return goodstype
    }

    /**
     * 根据服务类型构建"前往xxx地点"的提示文本。
     */
    @JvmStatic
    fun buildDepartureHint(
        time: String?,
        payStatus: Int,
        hint: String?,
        timeOff: String?,
        isCanCombine: Boolean,
        uuApplication: UuApplication?
    ): String? {
        // The result is "立即出发" unless the isOneFlag branch replaces it, or the else-if branch
        // clears it to "".
        var departureHint: String? = "立即出发"

        val isOneFlag = OrderTypeJudge.isOneFlag(hint)
        if (isOneFlag) {
            // Within this branch the relative date is followed by a place suffix from the first
            // check that matches. If none of the checks matches, only the date is returned.
            departureHint = DateUtils.formatRelativeDate(time, timeOff)
            when {
                OrderTypeJudge.isType1Or5(payStatus) -> departureHint += " 前往购买地点"
                OrderTypeJudge.isSettledStatus(payStatus) -> {
                    // Within the settled statuses, only isType8002 chooses the service place over
                    // the pickup place.
                    departureHint += if (OrderTypeJudge.isType8002(payStatus)) {
                        " 前往服务地点"
                    } else {
                        " 前往取货地点"
                    }
                }
                OrderTypeJudge.isTypeFourAlt(payStatus) -> departureHint += " 前往排队地点"
                OrderTypeJudge.isTypeSix(payStatus) -> departureHint += " 前往帮帮地点"
                FeatureAvailability.isAvailable() -> departureHint += " 前往服务地点"
            }
        } else if (!OrderTypeJudge.isType1Or5(payStatus) &&
            !OrderTypeJudge.isSettledStatus(payStatus) &&
            !OrderTypeJudge.isTypeFourAlt(payStatus) &&
            !OrderTypeJudge.isTypeSix(payStatus) &&
            !FeatureAvailability.isAvailable()
        ) {
            departureHint = ""
        }

        return departureHint
    }

    /**
     * 获取订单标签信息。
     */
    fun getOrderTagInfo(orderModel: BaseOrderModel): Map<String, Any> {
        // The map holds "name" and "color" (a color resource id) from the first check that
        // matches, or stays empty when none match. dispatchMode is checked first, so "加急" wins
        // over every other tag, and "打包" here has no count, unlike in getOrderTagNames.
        val map = HashMap<String, Any>()

        if (OrderTypeJudge.isTypeOne(orderModel.dispatchMode)) {
            map["name"] = "加急"
            map["color"] = R.color.text_Color_B414FF
        } else if (OrderTypeJudge.isTypeFourLegacy(orderModel.status)) {
            map["name"] = "福利"
            map["color"] = R.color.text_Color_FE5620
        } else if (OrderTypeJudge.isOneFlag(orderModel.hint)) {
            map["name"] = "预约"
            map["color"] = R.color.text_Color_5A91FF
        } else if (OrderTypeJudge.isType6(orderModel.status)) {
            map["name"] = "打包"
            map["color"] = R.color.color_FF3826
        } else if (OrderTypeJudge.isType3Or5(orderModel.status)) {
            map["name"] = "捎带"
            map["color"] = R.color.text_Color_FFAA00
        } else if (OrderTypeJudge.isType18Alt(orderModel.payStatus)) {
            map["name"] = "返程"
            map["color"] = R.color.text_Color_26BFA1
        } else if (OrderTypeJudge.isTypeOneAlt(orderModel.priority)) {
            map["name"] = "闲时"
            map["color"] = R.color.text_Color_D99E4C
        }

        return map
    }
}
