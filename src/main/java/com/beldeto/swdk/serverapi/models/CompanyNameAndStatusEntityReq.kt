/*
 * Holds a company record's key, name, status and audit fields as a kotlinx.serialization model
 * whose JSON keys mix upper-case and camel-case names.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so an object missing any of these keys still decodes.
 */
@Serializable
data class CompanyNameAndStatusEntityReq(
    @SerialName("COMPANY_KEY") val companyKey: Long? = null,
    @SerialName("NAME") val name: String? = null,
    @SerialName("STATUS") val status: String? = null,
    @SerialName("autoAllocateLicenses") val autoallocatelicenses: Int? = null,
    @SerialName("createdDate") val createddate: Long? = null,
    @SerialName("deleted") val deleted: TimestampReq? = null,
    @SerialName("modified") val modified: TimestampReq? = null,
    @SerialName("modifier") val modifier: Long? = null,
    @SerialName("version") val version: Int? = null
)
