/*
 * Second no-argument callback that ignores every call, separate from NoopClickOne.
 */
package com.dradevio.baseorder.view

object NoopClickTwo : () -> Unit {
    override fun invoke() = Unit
}
