/*
 * Declares a generic callback that hands one value of type T to whatever implements it.
 */
package com.dradevio.worklib.glide.impl

interface BaseWithParaCallBack<T> {

    fun WithParaCallBack(t: T)
}
