/*
 * Returns a fixed default sort rule, RULE_GET_DISTANCE, and is callable statically from Java.
 */
package com.dradevio.home.bean

object DefaultSortRuleProvider {
    @JvmStatic
    fun getDefaultRule(): OrderSortRule {
        return OrderSortRule.RULE_GET_DISTANCE
    }
}
