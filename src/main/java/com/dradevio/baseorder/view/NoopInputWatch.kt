/*
 * String callback whose invoke forwards to onInputWatch, which discards the text.
 */
package com.dradevio.baseorder.view

object NoopInputWatch : (String) -> Unit {
    fun onInputWatch(it: String) = Unit
    override fun invoke(p1: String) = onInputWatch(p1)
}
