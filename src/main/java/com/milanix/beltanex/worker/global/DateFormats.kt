/*
 * Holds the date patterns the app uses, together with Int constants for choosing among them.
 */
package com.milanix.beltanex.worker.global

object DateFormats {
    private val DATE_FORMATS = arrayOf<String>(
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd HH:mm",
        "yyyyMMddHHmmssSSS",
        "yyyy-MM-dd",
        "HH:mm",
        "MM-dd HH:mm",
        "yyyy"
    )

    /**
     * The values 0 to 6 match the seven indexes of DATE_FORMATS. For example, dateFormats[CODE_3]
     * is "yyyy-MM-dd".
     */
    const val CODE_0: Int = 0
    const val CODE_1: Int = 1
    const val CODE_2: Int = 2
    const val CODE_3: Int = 3
    const val CODE_4: Int = 4
    const val CODE_5: Int = 5
    const val CODE_6: Int = 6

    /**
     * Returns the private array itself, so any write to an element is seen by every caller.
     */
    val dateFormats: Array<String>
        get() =  DATE_FORMATS

    @Retention(AnnotationRetention.RUNTIME)
    annotation class FormatType
}
