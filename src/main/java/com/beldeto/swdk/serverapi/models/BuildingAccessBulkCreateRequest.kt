/*
 * Carries the building access entries and the user key for one bulk request, and both fields
 * default to null when they are absent.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializing userKey needs a contextual serializer for Any to be registered in the serializers
 * module.
 */
@Serializable
data class BuildingAccessBulkCreateRequest(
    @SerialName("BUILDING_ACCESSES")
    val buildingAccesses: Array<BuildingAccessBulkCreateModel>? = null,
    @Contextual
    @SerialName("USER_KEY")
    val userKey: Any? = null,
)
