/*
 * Mutable holder of depth, width, height and quantity, all zero by default, plus nullable text
 * fields.
 */
package app.model

class Shipment {
    var depth = 0
    var width = 0
    var quantity = 0
    var height = 0

    var brand: String? = null
    var color: String? = null
    var description: String? = null
}
