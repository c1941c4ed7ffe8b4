/*
 * Builds a java.util.concurrent.CancellationException with a cause attached. The exception is
 * created with a message first, then initCause links the cause. The cause-only form uses
 * cause.toString() as its message, or null when there is no cause.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util.cancel

import java.util.concurrent.CancellationException
import kotlin.SinceKotlin
import kotlin.internal.InlineOnly

@SinceKotlin("1.4")
@InlineOnly
public inline fun CancellationException(message: String?, cause: Throwable?): CancellationException {
    val exception = CancellationException(message)
    return exception.apply { initCause(cause) }
}

@SinceKotlin("1.4")
@InlineOnly
public inline fun CancellationException(cause: Throwable?): CancellationException {
    val exception = CancellationException(cause?.toString())
    return exception.apply { initCause(cause) }
}

/**
 * Has an empty body and does nothing when called.
 */
@SinceKotlin("1.4")
public fun cancellationExceptionMarker() {}
