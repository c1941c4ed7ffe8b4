package com.dradevio.utils

/**
 * Input rules. The phone and real-name rules are replaced by the ones the server configures
 * (OrderRequest installs them); until then the defaults below apply.
 */
open class RegexUtils {
    companion object {
        /** A mainland mobile number: 11 digits starting with 1. */
        @JvmStatic
        var phonePattern: String = "^1\\d{10}$"

        /** A real name: Chinese characters, letters and the middle dot, nothing else. */
        @JvmStatic
        var customPattern: String = "^[\\u4e00-\\u9fa5a-zA-Z·•]+$"

        /** A password: 6 to 20 letters or digits. */
        private const val PASSWORD_PATTERN = "^[A-Za-z0-9]{6,20}$"

        @JvmStatic
        fun isMobilePhone(text: String?): Boolean = text != null && Regex(phonePattern).matches(text)

        @JvmStatic
        fun matchesCustomPattern(text: String?): Boolean = text != null && Regex(customPattern).matches(text)

        @JvmStatic
        fun isValidPassword(text: String?): Boolean = text != null && Regex(PASSWORD_PATTERN).matches(text)
    }
}
