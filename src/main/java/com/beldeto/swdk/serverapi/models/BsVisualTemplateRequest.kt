package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * BS-VT record
 */
@Serializable
data class BsVisualTemplateRequest (

    @SerialName ( "BUILDING_SYSTEM_KEY" )
    val buildingSystemKey    : Long ? = null,
    @SerialName ( "IS_DEFAULT" )
    val isDefault            : Boolean ? = null,
    @SerialName ( "PRIORITY" )
    val priority             : Int ? = null,
    @SerialName ( "VISUAL_TEMPLATE_KEY" )
    val visualTemplateKey    : Long ? = null,
    @SerialName ( "HASH_TAGS" )
    val hashTags             : Array<TagDto> ? = null
)
