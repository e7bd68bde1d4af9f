/*
 * Base for geofence shapes: subclasses decide containment with an accuracy margin, and toString
 * gives the runtime class name.
 */
package com.beldeto.swdk.domain.entities.geofencing.models

import com.beldeto.swdk.domain.entities.geofencing.LatLng

internal abstract class Shape {
    abstract fun contains(point: LatLng, accuracy: Double): Boolean
    override fun toString(): String {
        return this::class.simpleName.toString()
    }
}
