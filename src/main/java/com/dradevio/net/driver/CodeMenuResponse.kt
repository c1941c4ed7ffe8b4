/*
 * Builds one OrderPromptInfo from the code-fetch menu JSON. "CodeConfirm" fills its remark and
 * "QrConfirm" fills its notice, and each part is set only when its object is present.
 */
package com.dradevio.net.driver

import com.dradevio.order.bean.OrderNotice
import com.dradevio.order.bean.OrderPromptInfo
import com.dradevio.order.bean.OrderRemark
import com.dradevio.retrofit2.bean.JsonBean
import org.json.JSONObject

/**
 * 取码菜单
 */
class CodeMenuResponse(json: String): JsonBean(json) {
    /**
     * This starts non-null, so the !! uses in init cannot fail. If neither object is present, it
     * stays an OrderPromptInfo with remark and notice unset.
     */
    var codeMenuBean: OrderPromptInfo? = OrderPromptInfo()

    init {
        val jsonObj = JSONObject(json)
        jsonObj.optJSONObject("CodeConfirm")?.apply {
            // 取码确认提示
            val orderRemark = OrderRemark()
            orderRemark.remark = optString("Title")
            codeMenuBean!!.remark = orderRemark
        }

        // The QrConfirm keys map as follows: Type to type, Content to content, QrBottomDesc to
        // extra, Title to title and Mark to subtitle. optString and optInt give defaults for
        // missing keys.
        jsonObj.optJSONObject("QrConfirm")?.apply {
            // 二维码确认提示
            val orderNotice = OrderNotice()
            orderNotice.type = optInt("Type");
            orderNotice.content = optString("Content");
            orderNotice.extra = optString("QrBottomDesc");
            orderNotice.title = optString("Title");
            orderNotice.subtitle = optString("Mark");
            codeMenuBean!!.notice = orderNotice;
        }

    }
}
