package com.dradevio.othersetting.view

/**
 * Click handler that ignores the tap. Being an object, it is the same instance on every
 * recomposition.
 */
object NoOpClickOne : () -> Unit {
    override fun invoke() {
        // nothing to do.
    }
}
