/*
 * Gson maps the capitalized JSON keys to these bounds and flag, and each defaults to 0 when
 * absent.
 */
package com.dradevio.order.bean

import com.google.gson.annotations.SerializedName

//物品金额区间限制
class GoodsMoneyLimit{
    @SerializedName("MinGoodsMoney")
    var minGoodsMoney=0.0
    @SerializedName("MaxGoodsMoney")
    var maxGoodsMoney=0.0
    @SerializedName("ShowConfirmGoodsMoney")
    var showConfirmGoodsMoney=0

}
