/*
 * Collects response status codes as string constants whose names repeat their values, so changing
 * a value means renaming its constant too. Because the values are strings, callers must compare
 * them with the code text taken from a response; a numeric code, or text with leading zeros or
 * spaces, will not be equal. Being const, each value is inlined where it is used and can serve as
 * a when branch label.
 */
package com.alvirel.util

/**
 * 接口返回的状态码
 */
object StatusCodes {

    /**
     * Entries are not in numeric order and range from one digit to five, so find a code by its
     * value rather than by its position.
     */
    const val CODE_3024 = "3024"

    const val CODE_3041 = "3041"

    const val CODE_3140 = "3140"

    const val CODE_3050 = "3050"

    const val CODE_3080 = "3080"

    const val CODE_3141 = "3141"

    const val CODE_3101 = "3101"

    const val CODE_3038 = "3038"

    const val CODE_3142 = "3142"

    /**
     * Under string comparison, five-digit codes such as this one sort before four-digit ones; for
     * example, 13001 comes before 3024. For that reason, never sort or range-check these codes as
     * strings.
     */
    const val CODE_13001 = "13001"

    const val CODE_3075 = "3075"

    const val CODE_3143 = "3143"

    const val CODE_13003 = "13003"

    const val CODE_2050 = "2050"

    const val CODE_3144 = "3144"

    const val CODE_13005 = "13005"

    const val CODE_11001 = "11001"

    const val CODE_3145 = "3145"

    const val CODE_3004 = "3004"

    const val CODE_11002 = "11002"

    const val CODE_3146 = "3146"

    const val CODE_3054 = "3054"

    const val CODE_11003 = "11003"

    const val CODE_3147 = "3147"

    const val CODE_3108 = "3108"

    const val CODE_11004 = "11004"

    const val CODE_3148 = "3148"

    const val CODE_3007 = "3007"

    const val CODE_11005 = "11005"

    const val CODE_3149 = "3149"

    const val CODE_3030 = "3030"

    const val CODE_1031 = "1031"

    const val CODE_3150 = "3150"

    const val CODE_3023 = "3023"

    const val CODE_3081 = "3081"

    const val CODE_3151 = "3151"

    const val CODE_3059 = "3059"

    const val CODE_3082 = "3082"

    const val CODE_3152 = "3152"

    const val CODE_3070 = "3070"

    const val CODE_3087 = "3087"

    const val CODE_3153 = "3153"

    const val CODE_3079 = "3079"

    const val CODE_3089 = "3089"

    const val CODE_3154 = "3154"

    const val CODE_3069 = "3069"

    const val CODE_3090 = "3090"

    const val CODE_13009 = "13009"

    const val CODE_3027 = "3027"

    const val CODE_1032 = "1032"

    const val CODE_13010 = "13010"

    const val CODE_3071 = "3071"

    const val CODE_1033 = "1033"

    const val CODE_13011 = "13011"

    const val CODE_3031 = "3031"

    const val CODE_1034 = "1034"

    const val CODE_13012 = "13012"

    const val CODE_3073 = "3073"

    const val CODE_3102 = "3102"

    const val CODE_13013 = "13013"

    const val CODE_7001 = "7001"

    const val CODE_3103 = "3103"

    const val CODE_3155 = "3155"

    const val CODE_7010 = "7010"

    const val CODE_3104 = "3104"

    const val CODE_7003 = "7003"

    const val CODE_3105 = "3105"

    const val CODE_7011 = "7011"

    const val CODE_3106 = "3106"

    const val CODE_3036 = "3036"

    const val CODE_3107 = "3107"

    const val CODE_3039 = "3039"

    const val CODE_3111 = "3111"

    const val CODE_3042 = "3042"

    const val CODE_3113 = "3113"

    /**
     * 成功
     */
    const val CODE_0 = "0"

    const val CODE_3044 = "3044"

    const val CODE_3112 = "3112"

    const val CODE_1013 = "1013"

    const val CODE_3002 = "3002"

    const val CODE_3114 = "3114"

    const val CODE_1025 = "1025"

    const val CODE_3035 = "3035"

    const val CODE_3115 = "3115"

    const val CODE_1026 = "1026"

    const val CODE_3029 = "3029"

    const val CODE_3116 = "3116"

    const val CODE_1036 = "1036"

    const val CODE_3058 = "3058"

    const val CODE_3117 = "3117"

    const val CODE_1002 = "1002"

    const val CODE_3061 = "3061"

    const val CODE_3118 = "3118"

    const val CODE_1017 = "1017"

    const val CODE_7004 = "7004"

    const val CODE_3119 = "3119"

    const val CODE_3062 = "3062"

    const val CODE_3060 = "3060"

    const val CODE_3121 = "3121"

    const val CODE_1003 = "1003"

    const val CODE_7006 = "7006"

    const val CODE_3122 = "3122"

    const val CODE_1005 = "1005"

    const val CODE_7007 = "7007"

    const val CODE_3123 = "3123"

    const val CODE_1006 = "1006"

    const val CODE_5001 = "5001"

    const val CODE_3124 = "3124"

    const val CODE_1019 = "1019"

    const val CODE_5002 = "5002"

    const val CODE_3125 = "3125"

    const val CODE_3049 = "3049"

    const val CODE_5003 = "5003"

    const val CODE_3126 = "3126"

    const val CODE_3028 = "3028"

    const val CODE_5004 = "5004"

    const val CODE_3129 = "3129"

    const val CODE_3033 = "3033"

    const val CODE_5005 = "5005"

    const val CODE_3130 = "3130"

    const val CODE_3045 = "3045"

    const val CODE_5011 = "5011"

    const val CODE_3131 = "3131"

    const val CODE_3051 = "3051"

    const val CODE_5014 = "5014"

    const val CODE_3132 = "3132"

    const val CODE_3063 = "3063"

    const val CODE_5026 = "5026"

    const val CODE_3133 = "3133"

    const val CODE_3012 = "3012"

    const val CODE_5028 = "5028"

    const val CODE_3134 = "3134"

    const val CODE_3010 = "3010"

    const val CODE_5029 = "5029"

    const val CODE_3135 = "3135"

    const val CODE_3127 = "3127"

    const val CODE_5032 = "5032"

    const val CODE_3139 = "3139"

    const val CODE_3018 = "3018"

    const val CODE_3083 = "3083"

    const val CODE_1037 = "1037"

    const val CODE_13006 = "13006"

    const val CODE_3084 = "3084"

    const val CODE_3136 = "3136"

    const val CODE_13007 = "13007"

    const val CODE_3085 = "3085"

    const val CODE_3137 = "3137"

    const val CODE_13008 = "13008"

    const val CODE_3086 = "3086"

    /**
     * The list is unsorted, so search for a value before adding a new code. A second constant
     * holding an existing value would make both names match the same response.
     */
    const val CODE_3138 = "3138"

    @JvmStatic
    val configValue: String
        get() = "YOUR_SECRET_KEY"
}
