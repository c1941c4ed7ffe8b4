/*
 * Mutable data holder pairing a title string with content text.
 */
package order.refuse

data class RefuseOrderBean(
    var title: String,
    var content: String,
)
