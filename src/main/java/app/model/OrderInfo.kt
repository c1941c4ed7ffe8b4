/*
 * Mutable holder whose count and priority start at 1, weight at 0.0, and strings at null.
 */
package app.model

class OrderInfo {
    var count = 1
    var priority = 1
    var weight = 0.0
    var label: String? = null
    var title: String? = null
    var address: String? = null
    var note: String? = null
}
