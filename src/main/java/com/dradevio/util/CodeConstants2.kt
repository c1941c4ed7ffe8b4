/*
 * Declares a second set of plain Int codes, 1 to 12 and 15 to 70, each named after its value, plus
 * six empty deprecated functions. CodeConstants uses the same names for overlapping numbers, so
 * importing members of both objects unqualified makes names like CODE_1 ambiguous.
 */
package com.dradevio.util

/**
 * 业务 code 常量
 */
object CodeConstants2 {
  const val CODE_1: Int = 1
  const val CODE_2: Int = 2
  const val CODE_3: Int = 3
  const val CODE_4: Int = 4
  const val CODE_5: Int = 5
  const val CODE_6: Int = 6
  const val CODE_7: Int = 7
  const val CODE_8: Int = 8
  const val CODE_9: Int = 9
  const val CODE_10: Int = 10
  const val CODE_11: Int = 11
  const val CODE_12: Int = 12
  /**
   * CODE_13 and CODE_14 are absent; the run jumps from 12 to 15.
   */
  const val CODE_15: Int = 15
  const val CODE_16: Int = 16
  const val CODE_17: Int = 17
  const val CODE_18: Int = 18
  const val CODE_19: Int = 19
  const val CODE_20: Int = 20
  const val CODE_21: Int = 21
  const val CODE_22: Int = 22
  const val CODE_23: Int = 23
  const val CODE_24: Int = 24
  const val CODE_25: Int = 25
  const val CODE_26: Int = 26
  const val CODE_27: Int = 27
  const val CODE_28: Int = 28
  const val CODE_29: Int = 29
  const val CODE_30: Int = 30
  const val CODE_31: Int = 31
  const val CODE_32: Int = 32
  const val CODE_33: Int = 33
  const val CODE_34: Int = 34
  const val CODE_35: Int = 35
  const val CODE_36: Int = 36
  const val CODE_37: Int = 37
  const val CODE_38: Int = 38
  const val CODE_39: Int = 39
  const val CODE_40: Int = 40
  const val CODE_41: Int = 41
  const val CODE_42: Int = 42
  const val CODE_43: Int = 43
  const val CODE_44: Int = 44
  const val CODE_45: Int = 45
  const val CODE_46: Int = 46
  const val CODE_47: Int = 47
  const val CODE_48: Int = 48
  const val CODE_49: Int = 49
  const val CODE_50: Int = 50
  const val CODE_51: Int = 51
  const val CODE_52: Int = 52
  const val CODE_53: Int = 53
  const val CODE_54: Int = 54
  const val CODE_55: Int = 55
  const val CODE_56: Int = 56
  const val CODE_57: Int = 57
  const val CODE_58: Int = 58
  const val CODE_59: Int = 59
  const val CODE_60: Int = 60
  const val CODE_61: Int = 61
  /**
   * From here up to 69, only CODE_67 also exists in CodeConstants.
   */
  const val CODE_62: Int = 62
  const val CODE_63: Int = 63
  const val CODE_64: Int = 64
  const val CODE_65: Int = 65
  const val CODE_66: Int = 66
  const val CODE_67: Int = 67
  const val CODE_68: Int = 68
  const val CODE_69: Int = 69
  /**
   * Ends at 70; 71 and the higher codes exist only in CodeConstants.
   */
  const val CODE_70: Int = 70

  @JvmStatic
  @Deprecated("")
  fun deprecatedNoOp1() {
  }

  @JvmStatic
  @Deprecated("")
  fun deprecatedNoOp2() {
  }

  @JvmStatic
  @Deprecated("")
  fun deprecatedNoOp3() {
  }

  @JvmStatic
  @Deprecated("")
  fun deprecatedNoOp4() {
  }

  @JvmStatic
  @Deprecated("")
  fun deprecatedNoOp5() {
  }

  @JvmStatic
  @Deprecated("")
  fun deprecatedNoOp6() {
  }
}
