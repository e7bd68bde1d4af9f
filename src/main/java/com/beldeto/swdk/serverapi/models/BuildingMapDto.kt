/*
 * Holds one building map record for kotlinx.serialization, mapping upper-case serialized keys onto
 * Kotlin properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so keys missing from input still decode; deleted has no
 * SerialName and uses its property name as its key.
 */
@Serializable
data class BuildingMapDto(
    @SerialName("BUILDING_MAP_KEY")
    val buildingMapKey: Long? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("DISPLAY_NAME")
    val displayName: String? = null,
    @SerialName("LEVEL")
    val level: String? = null,
    @SerialName("LOCATION")
    val location: String? = null,
    @SerialName("MODIFIED")
    val modified: Long? = null,
    @SerialName("MODIFIER")
    val modifier: String? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("U_R_L")
    val uRL: String? = null,
    @SerialName("VERSION")
    val version: Int? = null,
    val deleted: Long? = null
)
