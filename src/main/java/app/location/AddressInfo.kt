/*
 * Immutable location record holding city, county, address, latitude and longitude.
 */
package app.location

class AddressInfo(
    val city: String,
    val county: String,
    val address: String,
    val latitude: Double,
    val longitude: Double
)
