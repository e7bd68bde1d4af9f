/*
 * Serializable model holding an optional array of Long keys serialized as COMPANY_KEYS.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Suppress("unused")
@Serializable
data class SharedIdentitySystemRequest (
    @SerialName("COMPANY_KEYS") val companyKeys: Array<Long>? = null
)
