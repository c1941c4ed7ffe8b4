/*
 * Single-method interface taking an Int index, so callers can pass a Kotlin lambda.
 */
package app.menu

fun interface MenuItemClickListener {
    fun onItemClick(index: Int)
}
