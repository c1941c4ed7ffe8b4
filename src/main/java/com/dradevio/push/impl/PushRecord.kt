/*
 * Pairs a deduplication key with the push channel it arrived on.
 */
package com.dradevio.push.impl

data class PushRecord(val messageId: String?, val pushChannel: Int)
