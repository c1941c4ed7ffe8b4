/*
 * Runs a suspending block on the given dispatcher, IO by default, and returns its result to the
 * caller.
 */
package com.dradevio.systemcore.net

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * IO 协程工具函数
 */
suspend fun <T> withIOContext(context: CoroutineDispatcher = Dispatchers.IO, block: suspend () -> T): T {
    return withContext(context) { block() }
}
