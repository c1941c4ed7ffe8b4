/*
 * Maps order attributes to voice clip references in the "voice_list" store, keyed as
 * orderType_sendType_orderState_subType, so an order with values 1, 2, 3 and 0 uses key "1_2_3_0".
 */
package com.milanix.beltanex.worker.acom

import android.content.Context
import com.veltavia.service.OrderInfo
import storage.kv.KvStore

class VoiceListPrefs(context: Context?) :
    KvStore(context, "voice_list") {
    fun getVoice(item: OrderInfo): String {
        return getString(
            item.orderType.toString() + "_" + item.sendType.toString() + "_" + item.orderState.toString() + "_" + item.subType.toString(),
            ""
        )
    }

    fun getVoiceUrl(
        orderTypeId: String?,
        sendType: String?,
        orderState: String?,
        orderSubType: String?,
        urlType: Int = 1
    ): String {
        // A null argument appears as "null" in the key, which matches only an entry saved with
        // that text.
        var url: String = getString(
            "${orderTypeId}_${sendType}_${orderState}_${orderSubType}",
            ""
        )
        // 只保留文件名，拼接到语音资源目录
        if (urlType==1){
            // With no slash in the stored value the whole value is appended; an empty value yields
            // the prefix alone.
            url = "https://down1.cdn.example/Resources/voice/driver/luoli/" + url.substringAfterLast("/")
        }
        return url
    }

    fun putVoice(orderInfo: OrderInfo?, voice: String?) {
        if (orderInfo==null){
            return
        }
        putString(
            orderInfo.orderType.toString() + "_" + orderInfo.sendType.toString() + "_" + orderInfo.orderState.toString() + "_" + orderInfo.subType.toString(),
            voice
        )
    }
}
