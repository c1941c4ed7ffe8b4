/*
 * Base type for items in DynamicPowerView; itemId is what findItemById matches.
 */
package com.alnodor.ui.ext

open class PowerItem(var itemId: Int)
