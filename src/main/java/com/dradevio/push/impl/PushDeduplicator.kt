/*
 * Flags a message that arrives again through a different push channel. It does this by keeping the
 * last ten message keys together with the channel each came on.
 */
package com.dradevio.push.impl

/**
 * 消息去重处理类
 */
object PushDeduplicator {
    private val records: MutableList<PushRecord> = mutableListOf()

    fun checkDuplicate(mPushInfo: PushInfo, pushChannel: Int): Boolean {
        if (mPushInfo.getExtraData().isNotEmpty()) {
            for (record in records) {
                // Only a match from another channel counts. For example, key A on channel 1 and
                // then on channel 2 returns true, while A twice on channel 1 returns false and is
                // recorded twice.
                if (record.pushChannel != pushChannel && record.messageId == mPushInfo.getExtraData()) {
                    return true
                }
            }
            // 只保留最近的10条记录
            if (records.size >= 10) {
                records.removeAt(0)
            }
            records.add(PushRecord(mPushInfo.getExtraData(), pushChannel))
        }
        return false
    }

    @JvmStatic
    fun isSupportedType(infoType: Int): Boolean {
        return when (infoType) {
            // Twenty types pass. Any other value, including parse's default of 0, returns false.
            1, 2, 3, 5, 6, 7, 11, 12, 13, 19, 22, 25, 26, 30, 41, 42, 43, 44, 47, 48 -> true
            else -> false
        }
    }

}
