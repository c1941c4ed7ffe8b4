package com.dradevio.csjad.bean

/*
穿山甲广告的所有字段，方便传递参数
 */
data class CsjAdRewardBean(
    var rewardVerify: Boolean,
    var rewardAmount: Int,
    var rewardName: String?,
    var errorCode: Int,
    var errorMsg: String?
) {}
