/*
 * Holds Int type values with one predicate per value, plus a request key string.
 */
package com.milanix.beltanex.worker.global

object TypeCodes {
    /**
     * -1 marks "no type", which isTypeNone tests for.
     */
    const val TYPE_NONE = -1

    const val TYPE_10 = 10

    const val TYPE_20 = 20

    @JvmStatic
    fun isType20(type: Int): Boolean {
        return type == TYPE_20
    }

    @JvmStatic
    fun isTypeNone(type: Int): Boolean {
        return type == TYPE_NONE
    }

    @JvmStatic
    fun isType10(type: Int): Boolean {
        return type == TYPE_10
    }

    /**
     * Same text as RequestParams.BCT_PARAM.
     */
    const val BCT_KEY = "bct"
}
