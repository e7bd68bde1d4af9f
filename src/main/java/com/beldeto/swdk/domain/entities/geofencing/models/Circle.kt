/*
 * Tests circle membership: a point counts only if its distance plus accuracy stays strictly below
 * the radius.
 */
package com.beldeto.swdk.domain.entities.geofencing.models

import com.beldeto.swdk.domain.entities.geofencing.LatLng

internal class Circle(private val center: LatLng, private val radius: Double) : Shape() {
    override fun contains(point: LatLng, accuracy: Double): Boolean =
        point.distance(center) + accuracy < radius
}
