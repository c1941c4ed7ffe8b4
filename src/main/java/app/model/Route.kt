/*
 * Mutable route record; cities and carrier start null, distance and stops start at zero.
 */
package app.model

class Route {
    var startCity: String? = null
    var endCity: String? = null
    var carrier: String? = null
    var distance = 0.0
    var stops = 0
}
