/*
 * Serializable class with an empty body and no fields to encode.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.CheckSumDto")
class CheckSumDto {
}
