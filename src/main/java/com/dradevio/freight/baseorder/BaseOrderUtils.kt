/*
 * Stateless helpers that turn order model fields into display text and tag data for order lists.
 * Each function reads its inputs, checks predicates from OrderTypeJudge, TypeGroupChecker or
 * FeatureAvailability, and returns a new string, list or map without keeping state. The order-type
 * name first asks the application's send-type configuration and falls back to a fixed payStatus
 * table. The tag list gathers every matching label, while the tag style map keeps only the first
 * match.
 */
package com.dradevio.freight.baseorder

import android.content.Context
import android.text.TextUtils
import com.milanix.beltanex.lib.util.DateUtils
import com.milanix.beltanex.worker.model.BaseOrderModel
import com.milanix.beltanex.worker.model.MultOrder
import com.milanix.beltanex.worker.model.OrderModel
import com.milanix.beltanex.worker.utils.AppUtils
import com.milanix.beltanex.worker.utils.FeatureAvailability
import com.dradevio.order.utils.OrderTypeJudge
import com.dradevio.order.utils.TypeGroupChecker
import com.dradevio.system.app.UuApplication
import com.dradevio.util.SpanTextHelper
import com.dradevio.util.StringHelper

object BaseOrderUtils {

    /**
     * 距离文字
     */
    @JvmStatic
    fun buildDistanceText(context: Context?, distance: String?): CharSequence {
        // Null or empty distance falls through to a fixed two-line placeholder; otherwise the text
        // goes through StringHelper.insertAfterFirst with "}" and a line break, then is sized at
        // content_14sp in black.
        if (!distance.isNullOrEmpty()) {
            return SpanTextHelper.getSizedTextByDp(
                context,
                StringHelper.insertAfterFirst(distance, "}", "\n"),
                R.dimen.content_14sp,
                R.color.text_Color_000000,
                1
            )
        }
        return "距离\n未知"
    }

    /**
     * 合并商品类型
     */
    @JvmStatic
    fun mergeGoodsType(goodstype: String, multOrders: List<MultOrder>?): String {
        // At most one extra type is merged, because each loop breaks at its first hit. Example:
        // "其他" with orders [其他, 文件] gives "文件/其他"; "食品" with any "其他" order gives "食品/其他"; a null
        // or empty list returns the input unchanged.
        var goodstype = goodstype
        if (!multOrders.isNullOrEmpty()) {
            if (goodstype == "其他") {
                for (i in multOrders.indices) {
                    val order = multOrders[i].goodsType
                    if (!TextUtils.isEmpty(goodstype) && order != "其他") {
                        goodstype = "$order/$goodstype"
                        break
                    }
                }
            } else {
                for (i in multOrders.indices) {
                    val order = multOrders[i].goodsType
                    // The emptiness check only matters here: an empty goodstype stays empty
                    // instead of becoming "/其他". In the first branch goodstype equals "其他", so the
                    // check always passes there.
                    if (!TextUtils.isEmpty(goodstype) && order == "其他") {
                        goodstype = "$goodstype/$order"
                        break
                    }
                }
            }
        }
        return goodstype
    }

    /**
     * 构造出发时间提示
     * @param time 出发时间
     * @param type 单子类型
     * @param hint 是否预约单
     * @return 提示文本
     */
    @JvmStatic
    fun buildDepartureHint(
        time: String?,
        type: Int,
        hint: String?,
        isTaking: String?,
        isHongKong: Boolean,
        application: UuApplication?
    ): String? {
        var hint = hint
        // The incoming hint is used only as this flag; both branches below overwrite it, so it is
        // never returned as given.
        val isYuYue = OrderTypeJudge.isOneFlag(hint)
        if (isYuYue) {
            hint = DateUtils.formatRelativeDate(time, isTaking)
            // Branches are tried top to bottom, so a type matching several predicates gets the
            // phrase of the first; isType8002 splits the settled case into service or pickup
            // wording.
            hint = if (OrderTypeJudge.isType1Or5(type)) {
                "$hint 前往购买地点"
            } else if (OrderTypeJudge.isSettledStatus(type)) {
                if (OrderTypeJudge.isType8002(type)) "$hint 前往服务地点" else "$hint 前往取货地点"
            } else if (OrderTypeJudge.isTypeFourAlt(type)) {
                "$hint 前往排队地点"
            } else if (OrderTypeJudge.isTypeSix(type)) {
                "$hint 前往帮帮地点"
            } else if (FeatureAvailability.isAvailable()) {
                "$hint 前往服务地点"
            } else {
                // No predicate matched and the feature is unavailable, so the relative date is
                // returned with no destination phrase.
                hint
            }
        } else hint =
            if (OrderTypeJudge.isType1Or5(type) || OrderTypeJudge.isSettledStatus(type) ||
                OrderTypeJudge.isTypeFourAlt(type)
            ) {
                "立即出发"
            } else if (OrderTypeJudge.isTypeSix(type) || FeatureAvailability.isAvailable()) {
                "立即出发"
            } else {
                ""
            }
        // For non-reserved orders, both matching branches give the same start-now text, and an
        // empty string results when no predicate matches.
        return hint
    }

    /**
     * 判断订单类型名称
     */
    @JvmStatic
    fun getOrderTypeName(context: Context, orderModel: BaseOrderModel): String {
        // The model's count is passed as listorder and its level as uLevel. Example: count 1 with
        // payStatus 1 selects the quick-buy label when the config lookup finds nothing.
        return resolveOrderTypeName(
            context, orderModel.payStatus,
            orderModel.count, orderModel.level
        )
    }


    /**
     * 构造订单类型
     */
    @JvmStatic
    fun resolveOrderTypeName(mContext: Context, payStatus: Int, listorder: Int, uLevel: Int): String {
        // A name found in the send-type table (OrderSendTypeTask) for this level and payStatus
        // takes precedence. The table below is only a fallback when that lookup is null or empty.
        val shownName = AppUtils.getUuApplication(mContext)
            .sendTypeConfig
            .findOrderTypeName(uLevel, payStatus)
        if (!shownName.isNullOrEmpty()) return shownName
        var typeName: String
        // Fallback table keyed by payStatus. Example: 0 gives the send label, or the group label
        // when TypeGroupChecker.isGroupOne(uLevel) holds; 5 shares 1's base label but ignores
        // listorder; 3, 12 and 14 share one label; an unlisted value such as 2 yields "未知".
        when(payStatus) {
            0, 11, 13, 17->{
                typeName = "帮我送"
                if (TypeGroupChecker.isGroupOne(uLevel)) {
                    typeName = "团送单"
                }
            }
            1->{
                typeName = "帮我买"
                if (listorder == 1) {
                    typeName = "帮我买 - UU快购"
                }
            }
            3-> typeName = "帮我取"
            4-> typeName = "代排队"
            5-> typeName = "帮我买"
            6, 7-> typeName = "UU帮帮"
            18-> typeName = "帮我送(返程) "
            8001-> typeName = "帮取快递"
            8002-> typeName = "社区服务"
            9001-> typeName = "货运"
            12, 14-> typeName = "帮我取"
            5001-> typeName = "家电清洗"
            5002-> typeName = "家政保洁"
            5003-> typeName = "日常保洁"
            5004-> typeName = "擦玻璃"
            5005-> typeName = "整理收纳"
            else-> typeName = "未知"
        }
        return typeName
    }

    /**
     * 获取订单标签
     */
    @JvmStatic
    fun listOrderTags(model: OrderModel): List<String> {
        // Every matching predicate adds a tag, in this fixed order; no match leaves the list
        // empty.
        val names: MutableList<String> = ArrayList()
        if (OrderTypeJudge.isTypeFourLegacy(model.status)) {
            names.add("福利")
        }
        if (OrderTypeJudge.isOneFlag(model.hint)) {
            names.add("预约")
        }
        if (OrderTypeJudge.isType6(model.status)) {
            // The count includes the main order: two entries in multOrders give "打包3单".
            names.add("打包" + (model.multOrders.size + 1) + "单")
        }
        if (OrderTypeJudge.isType3Or5(model.status)) {
            names.add("捎带")
        }
        if (OrderTypeJudge.isType18Alt(model.payStatus)) {
            names.add("返程")
        }
        if (OrderTypeJudge.isTypeOneAlt(model.priority)) {
            names.add("闲时")
        }
        return names
    }

    /**
     * 订单首要标签的名称与颜色
     */
    fun buildTagStyleMap(model: BaseOrderModel): Map<String, Any> {
        // At most one tag is returned, because the first matching predicate wins, from
        // dispatchMode down to priority; the dispatchMode check has no counterpart in
        // listOrderTags. The keys are "name" (String) and "color" (color resource id). No match
        // yields an empty map. Without @JvmStatic, Java callers go through
        // BaseOrderUtils.INSTANCE.
        val mapTypeName = HashMap<String, Any>()

        if (OrderTypeJudge.isTypeOne(model.dispatchMode)) {
            mapTypeName["name"] = "加急"
            mapTypeName["color"] = R.color.text_Color_B414FF
        } else if (OrderTypeJudge.isTypeFourLegacy(model.status)) {
            mapTypeName["name"] = "福利"
            mapTypeName["color"] = R.color.text_Color_FE5620
        } else if (OrderTypeJudge.isOneFlag(model.hint)) {
            mapTypeName["name"] = "预约"
            mapTypeName["color"] = R.color.text_Color_5A91FF
        } else if (OrderTypeJudge.isType6(model.status)) {
            mapTypeName["name"] = "打包"
            mapTypeName["color"] = R.color.color_FF3826
        } else if (OrderTypeJudge.isType3Or5(model.status)) {
            mapTypeName["name"] = "捎带"
            mapTypeName["color"] = R.color.text_Color_FFAA00
        } else if (OrderTypeJudge.isType18Alt(model.payStatus)) {
            mapTypeName["name"] = "返程"
            mapTypeName["color"] = R.color.text_Color_26BFA1
        } else if (OrderTypeJudge.isTypeOneAlt(model.priority)) {
            mapTypeName["name"] = "闲时"
            mapTypeName["color"] = R.color.text_Color_D99E4C
        }
        return mapTypeName
    }
}
