/*
 * Keeps a single process-wide Long timestamp behind a setter and a getter.
 */
package com.milanix.beltanex.worker.global

object TimestampHolder {
    /**
     * The value is 0 until setTimestamp is first called. It has no synchronization, so threads may
     * not see each other's writes at once.
     */
    private var timestamp: Long = 0
    fun setTimestamp(timestamp: Long) {
        TimestampHolder.timestamp = timestamp
    }

    fun getTimestamp(): Long {
        return timestamp
    }
}
