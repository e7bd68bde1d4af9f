package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a list of CardSystemOfCompanyResponse objects.
 */
@Serializable
data class CardSystemOfCompanyResponseListModel(
    @SerialName("COUNT")
    val count: Long? = null,
    @SerialName("DATA")
    val data: Array<CardSystemOfCompanyResponse>? = null,
    @SerialName("TIME")
    val time: Long? = null
)
