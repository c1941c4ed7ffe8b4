/*
 * Base for beans whose toString returns describe(), which is empty unless a subclass overrides it.
 */
package com.dradevio.retrofit2.bean

open class BaseBean {

    override fun toString(): String {
        return describe()
    }

    open fun describe(): String {
        return ""
    }
}
