/*
 * Callback contract invoked once when a delayed timer finishes.
 */
package com.dradevio.uumedia.module

interface OnFinishListener {
    fun onFinish()
}
