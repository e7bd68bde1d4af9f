/*
 * Serializable request model holding an optional license agreement key and timestamp.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields map to upper-case wire names, and keys missing from the input decode to null.
 */
@Serializable
data class ApproveLicenseManagementRequest(
    @SerialName("LICENSE_AGREEMENT_KEY")
    val licenseAgreementKey: Long? = null,

    @SerialName("TIMESTAMP")
    val timestamp: Long? = null,
)
