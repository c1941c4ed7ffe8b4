/*
 * Holds the scene keys that tag uploads and maps numeric upload-type codes to them. Scenes are
 * compared by content with TextUtils.equals, so a scene string built elsewhere still matches its
 * constant.
 */
package com.dradevio.net.upload

import android.text.TextUtils

object UploadScenes{
    // 用户中心相关
    // 头像
    const val HEAD_PHOTO:String = "headphoto"
    // 手持身份证
    const val HAND_ID_CARD:String = "handidcard"
    // 健康照片
    const val HEALTH_PHOTO:String = "healthphoto"


    // 接单相关

    // 工作照片
    const val WORKING_PHOTO:String = "workingphoto"
    // 开工申诉
    const val START_WORK_APPEAL:String = "startworkappeal"
    // 反馈
    const val FEEDBACK:String = "feedback"

    // 家政服务照片
    const val HOUSE_SERVICE_PHOTO:String = "houseservicephoto"

    // 开工照片
    const val START_WORK:String = "startwork"


    // 订单相关
    // 订单签收
    const val ORDER_SIGN:String = "ordersign"
    // 订单附件
    const val ORDER_ATTACHMENT:String = "orderattachment"

    // 更换设备
    const val CHANGE_DEVICE:String = "changedevice"


    // 货运相关
    // 运输
    const val TRANSPORT:String = "transport"
    // 货运货物
    const val FREIGHT_GOODS:String = "freightGoods"
    // 确认货款
    const val CONFIRM_GOODS_MONEY:String = "confirmgoodsmoney"

    /**
     * Maps type codes to scenes, and both "2" and "3" give HOUSE_SERVICE_PHOTO. Any other code,
     * such as "9", returns an empty string, which matches neither predicate below.
     */
    fun toScene(uploadType: String): String {
        return when (uploadType) {
            "1" -> HEALTH_PHOTO
            "2" ,"3" -> HOUSE_SERVICE_PHOTO
            "4" -> START_WORK_APPEAL
            "5" -> ORDER_SIGN
            "6" -> CHANGE_DEVICE
            "7" -> CONFIRM_GOODS_MONEY
            "8" -> TRANSPORT
            else -> {
                ""
            }
        }
    }
    fun isChangeDeviceScene(scene:String):Boolean {
       return TextUtils.equals(scene, CHANGE_DEVICE)
    }
    /**
     * True for four order or freight scenes. toScene can yield two of them: ORDER_SIGN from "5"
     * and CONFIRM_GOODS_MONEY from "7".
     */
    fun isOrderScene(scene:String):Boolean {
        return TextUtils.equals(scene, ORDER_ATTACHMENT) || TextUtils.equals(scene, ORDER_SIGN) || TextUtils.equals(scene,
            CONFIRM_GOODS_MONEY
        ) || TextUtils.equals(scene, FREIGHT_GOODS)
    }
}
