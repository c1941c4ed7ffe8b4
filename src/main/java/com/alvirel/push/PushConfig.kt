/*
 * Global mutable push switch, defaulting to false, exposed to Java as a plain static field.
 */
package com.alvirel.push

object PushConfig {

    @JvmField
    var enabled: Boolean = false
}
