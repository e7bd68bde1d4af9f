/*
 * Carries a company's key, name and status plus record bookkeeping fields for serialization.
 */
package com.beldeto.swdk.domain.entities.sdk.configuration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input lacking any key still decodes.
 */
@Serializable
data class CompanyNameAndStatusEntity(
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("NAME")
    val name: String? = null,
    @SerialName("STATUS")
    val status: String? = null,
    val deleted: Long? = null,
    val modified: Long? = null,
    val modifier: Long? = null,
    val version: Int? = null
)
