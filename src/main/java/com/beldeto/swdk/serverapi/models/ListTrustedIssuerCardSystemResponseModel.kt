/*
 * Carries a decoded list of card system summaries; absent COUNT, DATA or TIME keys leave their
 * field null.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ListTrustedIssuerCardSystemResponseModel(
    @SerialName("COUNT")
    val count: Long? = null,

    @SerialName("DATA")
    val data: Array<DesfireCardSystemSummaryResponse>? = null,

    @SerialName("TIME")
    val time: Long? = null
)
