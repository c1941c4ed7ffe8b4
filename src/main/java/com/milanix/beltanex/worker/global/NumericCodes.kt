/*
 * Holds business codes as strings, each constant's value equal to its numeric suffix.
 */
package com.milanix.beltanex.worker.global

/**
 * 业务码/数值常量。
 */
object NumericCodes {
    /**
     * The entries run from 27 to 40 first, then from 1 to 26.
     */
    const val CODE_27 = "27"
    const val CODE_28 = "28"
    const val CODE_29 = "29"
    const val CODE_30 = "30"
    const val CODE_31 = "31"
    const val CODE_32 = "32"
    const val CODE_33 = "33"
    const val CODE_34 = "34"
    const val CODE_35 = "35"
    const val CODE_36 = "36"
    const val CODE_37 = "37"
    const val CODE_38 = "38"
    const val CODE_39 = "39"
    const val CODE_40 = "40"
    const val CODE_1 = "1"
    const val CODE_2 = "2"
    const val CODE_3 = "3"
    const val CODE_4 = "4"
    const val CODE_5 = "5"
    const val CODE_6 = "6"
    const val CODE_7 = "7"
    const val CODE_8 = "8"
    const val CODE_9 = "9"
    const val CODE_10 = "10"
    const val CODE_11 = "11"
    const val CODE_12 = "12"
    /**
     * No value 13 is declared in this object, so the sequence jumps from 12 to 14.
     */
    const val CODE_14 = "14"
    const val CODE_15 = "15"
    const val CODE_16 = "16"
    const val CODE_17 = "17"
    const val CODE_18 = "18"
    const val CODE_19 = "19"
    const val CODE_20 = "20"
    const val CODE_21 = "21"
    const val CODE_22 = "22"
    const val CODE_23 = "23"
    const val CODE_24 = "24"
    const val CODE_25 = "25"
    const val CODE_26 = "26"
}
