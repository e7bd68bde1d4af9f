/*
 * Tests polygon membership by an odd-even crossing count, and treats any point whose accuracy
 * margin reaches an edge as outside.
 */
package com.beldeto.swdk.domain.entities.geofencing.models

import com.beldeto.swdk.domain.entities.geofencing.LatLng

internal class Polygon(val points: List<LatLng>) : Shape() {


    /**
     * Clamps the projection parameter u to the 0..1 range, so the result is the distance to the
     * nearest point on the segment rather than on its infinite line.
     */
    private fun minDistanceToSegment(p: LatLng, d1: LatLng, d2: LatLng): Double {
    val vX: Double = d2.lat - d1.lat
    val vY: Double = d2.lng - d1.lng
    val u: Double = ((p.lat - d1.lat) * vX + (p.lng - d1.lng) * vY) / (vX * vX + vY * vY)

    val vector = when {
      u < 0 -> LatLng(d1.lat, d1.lng)
      u > 1 -> LatLng(d2.lat, d2.lng)
      else -> LatLng(d1.lat + u * vX, d1.lng + u * vY)
    }

    return vector.distance(p)
  }

  override fun contains(point: LatLng, accuracy: Double): Boolean {
    var i: Int = points.size - 1
    var containing = false

    for (j in points.indices) {
      // Vertex i trails j, starting at the last vertex so the closing edge is checked; the flag
      // flips when the edge straddles point.lng and the crossing latitude is below point.lat.
      if ((points[j].lng < point.lng && points[i].lng >= point.lng ||
            points[i].lng < point.lng && points[j].lng >= point.lng
          ) &&
        points[j].lat + (point.lng - points[j].lng) /
        (points[i].lng - points[j].lng) * (points[i].lat - points[j].lat) < point.lat
      ) {
        containing = !containing
      }

      if (minDistanceToSegment(point, points[j], points[i]) < accuracy)
        return false

      i = j
    }

    return containing

  }
}
