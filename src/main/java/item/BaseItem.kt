/*
 * Mutable title and count pair that other item classes extend.
 */
package item

open class BaseItem(title: String, count: Int) {
    var title: String = title

    var count: Int = count
}
