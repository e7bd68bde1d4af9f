/*
 * Holds a request body of building access updates plus a user key, serialized with upper-case JSON
 * field names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, and the contextual userKey needs a serializer registered in the
 * Json format's serializers module.
 */
@Serializable
data class BuildingAccessUpdatingRequest (

  @SerialName("BUILDING_ACCESSES")
  val buildingAccesses : Array<BuildingAccessUpdatingModel>? = null,

  @Contextual
  @SerialName("USER_KEY")
  val userKey : Any? = null

)
