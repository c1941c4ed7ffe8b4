/*
 * Defines a no-argument callback; being a fun interface, it can be given as a lambda.
 */
package com.dradevio.homebase.view

//无参数的回调接口
fun interface ActionCallback {
    fun onDone()

}
