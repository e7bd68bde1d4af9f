/*
 * Holds one geofence record keyed by id. boundaryPoints is one nullable string, centerPointId a
 * nullable Long and radius a nullable Double.
 */
package com.beldeto.swdk.database.models

data class GeoFencingDb(
    val id: String,
    val boundaryPoints: String?,
    val centerPointId: Long?,
    val radius: Double?,
    val type: String?
) {
    override fun toString(): String =
        """
  |GeoFencingDb [
  |  id: $id
  |  boundaryPoints: $boundaryPoints
  |  centerPointId: $centerPointId
  |  radius: $radius
  |  type: $type
  |]
  """.trimMargin()
}
