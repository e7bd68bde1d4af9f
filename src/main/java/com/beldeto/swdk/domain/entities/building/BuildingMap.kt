/*
 * Describes a building map entity with nullable name, level, location and URL fields.
 */
package com.beldeto.swdk.domain.entities.building

import com.beldeto.swdk.domain.entities.base.BaseEntity

class BuildingMap : BaseEntity() {
    var displayName: String? = null
    var level: String? = null
    var location: String? = null
    var name: String? = null
    var status: Boolean? = null
    var url: String? = null

    fun fullLocation(latitude: Double, longitude: Double): String = "@$latitude,$longitude,0z"
}
