/*
 * Holds two process-wide mutable flags, exposed to Java callers as static fields.
 */
package com.dradevio.system.activity

object ActivityConfig {
    @JvmField
    var sPushEnabled = false
    @JvmField
    var sAutoLocating = false
}
