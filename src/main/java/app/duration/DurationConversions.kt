@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.duration

import java.time.Duration as JavaDuration
import kotlin.internal.InlineOnly
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.ExperimentalTime
import kotlin.time.toDuration

/**
 * Converts a [Duration] value to the corresponding instance of [java.time.Duration] class.
 */
@WasExperimental(ExperimentalTime::class)
@SinceKotlin("1.6")
@InlineOnly
public inline fun Duration.toJavaDuration(): JavaDuration {
    // toComponents gives whole seconds plus nanoseconds; e.g. 1.5s becomes ofSeconds(1,
    // 500000000).
    return toComponents { seconds, nanoseconds ->
        JavaDuration.ofSeconds(seconds, nanoseconds.toLong())
    }
}

/**
 * Converts an instance of [java.time.Duration] class to the corresponding [Duration] value.
 *
 * The result has nanosecond precision.
 */
@WasExperimental(ExperimentalTime::class)
@SinceKotlin("1.6")
@InlineOnly
public inline fun JavaDuration.toKotlinDuration(): Duration {
    // Java keeps nano in 0..999999999, so -0.5s arrives as -1s plus 500000000ns and sums back to
    // -0.5s.
    return seconds.toDuration(DurationUnit.SECONDS) + nano.toDuration(DurationUnit.NANOSECONDS)
}
