package com.dradevio.csjad.bean

/*
穿山甲广告来源类型，1为穿山甲聚合接口 2为穿山甲
 */
object CsjAdSourceType {

    // 聚合接口
    const val TYPE_ONE = 1

    // 穿山甲
    const val TYPE_TWO = 2
}
