package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Value response for a report attribute.
 *
 * @property name Attribute name.
 * @property protoNumber Protocol number of the attribute.
 * @property value String representation of the attribute value.
 */
@Serializable
data class ReportAttributeValueResponse(
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("PROTO_NUMBER")
    val protoNumber: Int? = null,
    @SerialName("VALUE")
    val value: String? = null,
)
