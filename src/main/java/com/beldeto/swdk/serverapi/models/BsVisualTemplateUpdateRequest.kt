/*
 * Holds an optional update to a building system visual template link, serialized by kotlinx under
 * upper snake case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so under the default Json settings unset fields are left out when
 * encoding.
 */
@Serializable
data class BsVisualTemplateUpdateRequest(
    @SerialName("BUILDING_SYSTEM_VISUAL_TEMPLATE_KEY"
    )public val buildingSystemVisualTemplateKey : Long? = null
,
    @SerialName("IS_DEFAULT"
    )public val isDefault : Boolean? = null
,
    @SerialName("PRIORITY"
    )public val priority : Int? = null
,
    @SerialName("VISUAL_TEMPLATE_KEY"
    )public val visualTemplateKey : Long? = null
,
    @SerialName("HASH_TAGS"
    )public val hashTags : Array<TagDto>? = null
,
) {
}
