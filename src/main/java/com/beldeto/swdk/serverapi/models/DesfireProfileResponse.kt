/*
 * Holds one profile record read from JSON, with each upper-case key mapped to a Kotlin property
 * through SerialName.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a key missing from the JSON decodes to null instead of failing.
 */
@Serializable
data class DesfireProfileResponse(
    @SerialName("COMPANY_KEY") val companyKey: Long? = null,
    @SerialName("CREATED_DATE") val createdDate: Long? = null,
    @SerialName("DESFIRE_PROFILE_KEY") val desfireProfileKey: Long? = null,
    @SerialName("FILENAME") val filename: String? = null,
    @SerialName("NAME") val name: String? = null
)
