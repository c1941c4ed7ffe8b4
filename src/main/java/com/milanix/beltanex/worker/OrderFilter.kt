/*
 * Value holder of four strings for an order's type, send type, state and sub type. The factories
 * return fixed combinations that use -1 and -2 as marker values. As a data class, equality and
 * hashing compare all four fields, and toString is overridden with its own label.
 */
package com.milanix.beltanex.worker

data class OrderFilter(
        val orderType: String, val sendType: String, val state: String,
        val subType: String) {


    override fun toString(): String {
        return "AudioBean(orderType=$orderType, sendType=$sendType, state=$state, subType=$subType)"
    }

    companion object OrderFilterFactory {
        @JvmStatic
        fun ofUnset(): OrderFilter {
            return OrderFilter("-1", "-1", "-1", "-1")
        }

        @JvmStatic
        fun ofSubTypeCancel(): OrderFilter {
            return OrderFilter("-1", "-1", "-1", "-2")
        }

        @JvmStatic
        fun ofStateTen(): OrderFilter {
            return OrderFilter("-1", "-1", "10", "-1")
        }

        @JvmStatic
        fun ofSubTypeOne(): OrderFilter {
            return OrderFilter("-2", "-2", "-2", "1")
        }

        @JvmStatic
        fun ofSubTypeTwo(): OrderFilter {
            return OrderFilter("-2", "-2", "-2", "2")
        }

        @JvmStatic
        fun ofPreset(): OrderFilter {
            return OrderFilter("1", "4", "3", "1")
        }
    }
}
