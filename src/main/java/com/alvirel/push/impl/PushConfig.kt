package com.alvirel.push.impl

/**
 * A process-wide mutable value that defaults to 100 and is exposed to Java as a static field.
 */
object PushConfig {
    @JvmField
    var limit: Int = 100
}
