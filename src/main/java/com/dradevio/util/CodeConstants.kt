/*
 * Declares plain Int codes, each named after its own value, with gaps such as 62 to 66, 252 and
 * 913 to 915, plus three empty deprecated functions. Being const val, each value is copied into
 * callers at compile time, so a changed value only takes effect where callers are recompiled. All
 * values are distinct and non-negative, so they can serve as separate branches of a when without
 * clashing.
 */
package com.dradevio.util

/**
 * 业务 code 常量
 */
object CodeConstants {
    /**
     * The same name means the same number here and in CodeConstants2, but the sets differ: CODE_0,
     * CODE_13, CODE_14 and CODE_71 exist only in this object, so a caller must name the object
     * that actually declares the code.
     */
    const val CODE_0: Int = 0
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
    const val CODE_13: Int = 13
    const val CODE_14: Int = 14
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
     * The run breaks after 61: 62 to 66, 68 and 69 have no constant here, although CodeConstants2
     * declares them.
     */
    const val CODE_67: Int = 67
    const val CODE_70: Int = 70
    const val CODE_71: Int = 71
    /**
     * Every value is below 10000, so AnalyticsUtil.reportEventCode renders each one as exactly
     * four digits, for example CODE_204 as "0204".
     */
    const val CODE_204: Int = 204
    const val CODE_231: Int = 231
    const val CODE_232: Int = 232
    const val CODE_233: Int = 233
    const val CODE_234: Int = 234
    const val CODE_235: Int = 235
    const val CODE_236: Int = 236
    const val CODE_237: Int = 237
    const val CODE_238: Int = 238
    const val CODE_239: Int = 239
    const val CODE_240: Int = 240
    const val CODE_241: Int = 241
    const val CODE_242: Int = 242
    const val CODE_243: Int = 243
    const val CODE_244: Int = 244
    const val CODE_245: Int = 245
    const val CODE_246: Int = 246
    const val CODE_247: Int = 247
    const val CODE_248: Int = 248
    const val CODE_249: Int = 249
    const val CODE_250: Int = 250
    const val CODE_251: Int = 251
    /**
     * CODE_251 is followed by CODE_253; no CODE_252 exists.
     */
    const val CODE_253: Int = 253
    const val CODE_254: Int = 254
    const val CODE_255: Int = 255
    const val CODE_256: Int = 256
    const val CODE_257: Int = 257
    const val CODE_258: Int = 258
    const val CODE_259: Int = 259
    const val CODE_260: Int = 260
    const val CODE_261: Int = 261
    const val CODE_262: Int = 262
    const val CODE_263: Int = 263
    const val CODE_264: Int = 264
    const val CODE_265: Int = 265
    const val CODE_266: Int = 266
    const val CODE_267: Int = 267
    const val CODE_268: Int = 268
    const val CODE_269: Int = 269
    const val CODE_270: Int = 270
    const val CODE_271: Int = 271
    const val CODE_272: Int = 272
    const val CODE_273: Int = 273
    const val CODE_274: Int = 274
    const val CODE_275: Int = 275
    const val CODE_276: Int = 276
    const val CODE_277: Int = 277
    const val CODE_278: Int = 278
    const val CODE_279: Int = 279
    const val CODE_280: Int = 280
    const val CODE_281: Int = 281
    const val CODE_282: Int = 282
    const val CODE_283: Int = 283
    const val CODE_284: Int = 284
    const val CODE_285: Int = 285
    /**
     * The last block jumps to 900. After CODE_912 the next constant is CODE_916, so 913 to 915 are
     * absent.
     */
    const val CODE_900: Int = 900
    const val CODE_901: Int = 901
    const val CODE_902: Int = 902
    const val CODE_903: Int = 903
    const val CODE_904: Int = 904
    const val CODE_905: Int = 905
    const val CODE_906: Int = 906
    const val CODE_907: Int = 907
    const val CODE_908: Int = 908
    const val CODE_909: Int = 909
    const val CODE_910: Int = 910
    const val CODE_911: Int = 911
    const val CODE_912: Int = 912
    const val CODE_916: Int = 916
    const val CODE_917: Int = 917
    const val CODE_918: Int = 918

    @JvmStatic
    @Deprecated("V4200移除统计")
    fun deprecatedNoOp1() {
    }

    @JvmStatic
    @Deprecated("V4200移除统计")
    fun deprecatedNoOp2() {
    }

    @JvmStatic
    @Deprecated("V4200移除统计")
    fun deprecatedNoOp3() {
    }
}
