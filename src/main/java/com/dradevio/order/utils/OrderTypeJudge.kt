/*
 * Integer and string predicates on order type codes. Several methods test the same values: three
 * test 1, three test 4, two test 17 and two test 18, so they give identical results. Compound
 * checks build on two sets, isComplete (0, 2, 11, 13, 17, 18) and isBlockedType (3, 12, 14, 8001,
 * 8002). Each Excluding method first rejects any code in the caller's array and then defers to
 * another predicate.
 */
package com.dradevio.order.utils

import android.text.TextUtils

/**
 * 订单类型判断
 */
object OrderTypeJudge {

    /**
     * Compared with in isOrderTypeAllowed.
     */
    const val CODE_0 = 0

    // 对比: orderType == 1
    @JvmStatic
    fun isTypeOne(type: Int): Boolean {
        return type == 1
    }

    // 对比: orderType == 6 || orderType == 7
    @JvmStatic
    fun isTypeSix(type: Int): Boolean {
        // Accepts 7 as well as 6, unlike isType6, which accepts only 6.
        return type == 6 || type == 7
    }

    // 对比: orderType == 5 || orderType == 3
    @JvmStatic
    fun isType3Or5(type: Int): Boolean {
        return type == 3 || type == 5
    }

    // 对比: orderType == 5
    @JvmStatic
    fun isType5(type: Int): Boolean {
        return type == 5
    }

    @JvmStatic
    fun isTypeOneOther(type: Int): Boolean {
        return type == 1
    }

    // 对比: orderType == 4
    @JvmStatic
    fun isTypeFour(type: Int): Boolean {
        return type == 4
    }

    @JvmStatic
    fun isType1Or5(type: Int): Boolean {
        return type == 1 || type == 5
    }

    @JvmStatic
    fun isSpecificType(topParentOrderID: String, orderID: String): Boolean {
        // An empty topParentOrderID gives false even if orderID is also empty; otherwise the two
        // strings must be equal.
        return !TextUtils.isEmpty(topParentOrderID) && TextUtils.equals(topParentOrderID, orderID)
    }

    @JvmStatic
    fun isOneFlag(flag: String?): Boolean {
        // TextUtils.equals handles null, so a null flag gives false.
        return TextUtils.equals("1", flag)
    }

    // 对比: orderType == 6
    @JvmStatic
    fun isType6(type: Int): Boolean {
        return type == 6
    }

    // 对比: orderType == 4
    @JvmStatic
    fun isTypeFourAlt(type: Int): Boolean {
        return type == 4
    }

    // 对比: orderType == 4
    @JvmStatic
    fun isTypeFourLegacy(type: Int): Boolean {
        return type == 4
    }

    @JvmStatic
    fun isType8002(type: Int): Boolean {
        return type == 8002
    }

    @JvmStatic
    fun isTypeMinus1(type: Int): Boolean {
        return type == -1
    }

    @JvmStatic
    fun isActiveStatus(type: Int): Boolean {
        // True for any complete or blocked code; otherwise only 1 or 5 pass. Example: 3 is
        // blocked, so true; 5 is true; 6 is false.
        return if (!isBlockedType(type) && !isComplete(type)) isType1Or5(type) else true
    }

    @JvmStatic
    fun isType49(type: Int): Boolean {
        return type == 49
    }

    @JvmStatic
    fun isType8001(type: Int): Boolean {
        return type == 8001
    }

    @Deprecated(message = "")
    @JvmStatic
    fun isLegacyType17(type: Int): Boolean {
        return type == 17
    }

    @JvmStatic
    fun isEligibleExcluding(type: Int, excludedTypes: IntArray?): Boolean {
        // A null or empty array skips the loop; the same guard opens the other Excluding methods.
        if (excludedTypes != null && excludedTypes.isNotEmpty()) {
            for (excluded in excludedTypes) {
                if (type == excluded) {
                    return false
                }
            }
        }
        // Example: 7 with exclusions [7] gives false; 7 with null gives true through isTypeSix.
        return isTypeSix(type)
    }

    @JvmStatic
    fun isType18Alt(type: Int): Boolean {
        return type == 18
    }

    // 对比: orderType == 1
    @JvmStatic
    fun isTypeOneAlt(type: Int): Boolean {
        return type == 1
    }

    @JvmStatic
    fun isActiveExcluding(type: Int, excludedTypes: IntArray?): Boolean {
        if (excludedTypes != null && excludedTypes.isNotEmpty()) {
            for (excluded in excludedTypes) {
                if (type == excluded) {
                    return false
                }
            }
        }
        return isActiveStatus(type)
    }

    /** orderType判断 */
    @JvmStatic
    fun isType18(type: Int): Boolean {
        return type == 18
    }

    @JvmStatic
    fun isSettledStatus(type: Int): Boolean {
        // True for the union of both sets: 0, 2, 3, 11, 12, 13, 14, 17, 18, 8001 and 8002.
        return if (isComplete(type)) true else isBlockedType(type)
    }

    @JvmStatic
    fun isType17(type: Int): Boolean {
        return type == 17
    }

    @JvmStatic
    fun isSettledExcluding(type: Int, excludedTypes: IntArray?): Boolean {
        if (excludedTypes != null && excludedTypes.isNotEmpty()) {
            for (excluded in excludedTypes) {
                if (type == excluded) {
                    return false
                }
            }
        }
        return isSettledStatus(type)
    }

    @JvmStatic
    fun isType4Or17Or49(type: Int): Boolean {
        return isTypeFour(type) || isType17(type) || isType49(type)
    }

    @JvmStatic
    fun isComplete(type: Int): Boolean {
        return type == 0 || type == 2 || type == 11 || type == 13 || type == 17 || type == 18
    }

    @JvmStatic
    fun isDispatchableExcluding(type: Int, excludedTypes: IntArray?): Boolean {
        if (excludedTypes != null && excludedTypes.isNotEmpty()) {
            for (excluded in excludedTypes) {
                if (type == excluded) {
                    return false
                }
            }
        }
        return isComplete(type)
    }

    @JvmStatic
    fun isOrderTypeAllowed(type: Int, groupCode: Int): Boolean {
        // The group must be 2 or 20 before the type matters. Example: (3, 20) is true, but (3, 5)
        // is false.
        if (!TypeGroupChecker.isGroupTwo(groupCode)) {
            return false
        }
        return type == CODE_0 || type == 3
    }

    @JvmStatic
    fun isBlockedType(type: Int): Boolean {
        return type == 3 || type == 12 || type == 14 || type == 8001 || type == 8002
    }

    @JvmStatic
    fun toCategoryCode(type: Int): Int {
        // Maps 4 to 1, 17 to 3, 18 to 4 and anything else to 0; the tests are exclusive, so their
        // order does not change the result.
        return if (isTypeFour(type)) 1 else if (isType17(type)) 3 else if (isType18(type)) 4 else 0
    }
}
