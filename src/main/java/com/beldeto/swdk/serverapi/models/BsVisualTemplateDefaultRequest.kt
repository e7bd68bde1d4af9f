package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * BS-VT record: SET DEFAULT
 */
@Serializable
data class BsVisualTemplateDefaultRequest (

    @SerialName ( "BUILDING_SYSTEM_VISUAL_TEMPLATE_KEY" )
    val buildingSystemVisualTemplateKey   : Long ? = null
)
