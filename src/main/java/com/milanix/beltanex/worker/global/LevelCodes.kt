/*
 * Holds three Int level constants, 0 to 2.
 */
package com.milanix.beltanex.worker.global

object LevelCodes {
    const val LEVEL_0: Int = 0
    const val LEVEL_1: Int = 1
    const val LEVEL_2: Int = 2
}
