/*
 * Holds a stored coordinate pair under a string id; either coordinate may be null.
 */
package com.beldeto.swdk.database.models

data class LatLngDb(
    val id: String,
    val lat: Double?,
    val lng: Double?
) {
    override fun toString(): String = """
  |LatLngDb [
  |  id: $id
  |  lat: $lat
  |  lng: $lng
  |]
  """.trimMargin()
}
