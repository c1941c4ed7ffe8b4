/*
 * Joins strings with | between them and none at the end, so [a, b] gives a|b and an empty list
 * gives an empty string.
 */
package com.milanix.beltanex.worker.req

object UrlJoiner {
    fun join(urls: List<String>): String {
        val builder = StringBuilder()
        urls.forEachIndexed { index, s ->
            builder.append(s)
            if (index + 1 != urls.size) {
                builder.append("|")
            }
        }
        return builder.toString()
    }
}
