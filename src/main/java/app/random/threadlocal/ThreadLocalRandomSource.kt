/*
 * Backs kotlin.random.Random with the calling thread's ThreadLocalRandom, fetched again on every
 * call, so one instance can serve many threads while each thread draws from its own generator.
 */
package app.random.threadlocal

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

internal class ThreadLocalRandomSource: kotlin.random.Random() {
    val impl: Random
        get() = ThreadLocalRandom.current()

    // The upper bitCount bits of one int, 0 when bitCount is 0.
    override fun nextBits(bitCount: Int): Int {
        // For bitCount 8, ushr(24) keeps the top 8 bits and (-8).shr(31) is an all-ones mask; for
        // 0, ushr(32) shifts by 0 on the JVM, but the mask (0).shr(31) is 0.
        return impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
