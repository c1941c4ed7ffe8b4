/*
 * Names negative Int result codes after their own values, so matching is by exact number and a
 * name carries nothing beyond that number.
 */
package com.dradevio.util

object ResultCodes {
    /**
     * The values are not sorted: -100806, -100805 and -100803 appear further down, so search the
     * whole list before adding a code to avoid a duplicate.
     */
    const val CODE_NEG_100807: Int = -100807
    const val CODE_NEG_100808: Int = -100808
    const val CODE_NEG_3138002: Int = -3138002
    const val CODE_NEG_3111005: Int = -3111005
    const val CODE_NEG_3105109: Int = -3105109
    const val CODE_NEG_666: Int = -666
    const val CODE_NEG_1300301: Int = -1300301
    const val CODE_NEG_1300101: Int = -1300101
    const val CODE_NEG_300301: Int = -300301
    const val CODE_NEG_305301: Int = -305301
    const val CODE_NEG_100806: Int = -100806
    const val CODE_NEG_3120100: Int = -3120100
    const val CODE_NEG_3145005: Int = -3145005
    const val CODE_NEG_3145006: Int = -3145006
    const val CODE_NEG_3007000: Int = -3007000
    const val CODE_NEG_3007001: Int = -3007001
    /**
     * -3007000, -3007001, -30071001 and -3007 share leading digits but are four different numbers;
     * match them with ==, not by prefix.
     */
    const val CODE_NEG_30071001: Int = -30071001
    const val CODE_NEG_3007: Int = -3007
    const val CODE_NEG_30551001: Int = -30551001
    const val CODE_NEG_30211001: Int = -30211001
    const val CODE_NEG_31091001: Int = -31091001
    const val CODE_NEG_30901003: Int = -30901003
    const val CODE_NEG_30901004: Int = -30901004
    const val CODE_NEG_30901005: Int = -30901005
    const val CODE_NEG_307010: Int = -307010
    const val CODE_NEG_302401: Int = -302401
    const val CODE_NEG_30712001: Int = -30712001
    const val CODE_NEG_30712002: Int = -30712002
    const val CODE_NEG_11: Int = -11
    const val CODE_NEG_3083101: Int = -3083101
    const val CODE_NEG_2085101: Int = -2085101
    const val CODE_NEG_101915: Int = -101915
    const val CODE_NEG_101910: Int = -101910
    const val CODE_NEG_3021102: Int = -3021102
    const val CODE_NEG_3055102: Int = -3055102
    /**
     * All values fit in an Int; the largest magnitude, -31091001, lies well inside its range.
     */
    const val CODE_NEG_10026: Int = -10026
    const val CODE_NEG_1005110: Int = -1005110
    const val CODE_NEG_100805: Int = -100805
    const val CODE_NEG_100803: Int = -100803
}
