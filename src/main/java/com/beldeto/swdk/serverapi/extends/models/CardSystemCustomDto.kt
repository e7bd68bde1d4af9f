/*
 * Serializable type without properties; it encodes to an empty object.
 */
package com.beldeto.swdk.serverapi.extends.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.beldeto.swdk.serverapi.extends.models.CardSystemCustomDto")
class CardSystemCustomDto
