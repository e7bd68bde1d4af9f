/*
 * Declares an empty serializable type with a fixed descriptor name and no fields.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.CardDesignDto")
class CardDesignDto {
}
