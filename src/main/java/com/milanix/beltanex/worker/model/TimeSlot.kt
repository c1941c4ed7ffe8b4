/*
 * Describes one selectable time range by code, start time, end time and a note, and flattens it
 * into a comma-separated text record.
 */
package com.milanix.beltanex.worker.model

import com.alvirel.common.CommonUtils

/**
 * 获取系统时间区间列表

 */
@Deprecated(message = "替换为retrofit")
class TimeSlot(code: Int, startTime: String, endTime: String, note: String) {

    /**
     * 标识符.取值范围：1-系统时间段；0-立即送货特殊时间段
     */
    var code = 1

    /**
     * 状态(1:可选择，0:系统关闭)
     */
    private val flag = 1

    /**
     * 系统时间段开始时间.取值范围：HH24:MI
     */
    var startTime: String

    /**
     * 系统时间段结束时间.取值范围：HH24:MI
     */
    var endTime: String
    /**
     * 备注
     */
    var note: String

    init {
        this.code = code
        this.startTime = startTime
        this.endTime = endTime
        this.note = note
    }

    /**
     * Emits the fixed leading field, then code, start and end, then the note passed through
     * CommonUtils.encode, e.g. 3060,1,09:00,10:00,<encoded note>.
     */
    override fun toString(): String {
        return "3060," + code + "," + startTime + "," + endTime + "," +
                CommonUtils.encode(note)
    }
}
