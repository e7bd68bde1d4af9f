/*
 * Carries one license record for JSON exchange through kotlinx.serialization, mapping the
 * upper-case keys of each payload to Kotlin properties.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that lacks a key still decodes,
 * leaving that field null. Under default Json settings, null defaults are left out when encoding.
 * The Int fields fail to decode a number beyond Int range, where the Long fields would accept it.
 */
@Serializable
data class LicenseDto (
    @SerialName("COMMENTS") val comments: String? = null,
    @SerialName("COMPANY_KEY") val companyKey: Long? = null,
    @SerialName("COMPANY_NAME") val companyName: String? = null,
    @SerialName("CONSUMED") val consumed: Long? = null,
    @SerialName("CREATED_DATE") val createdDate: Long? = null,
    @SerialName("DELETED") val deleted: Long? = null,
    @SerialName("IS_GUEST") val isGuest: String? = null,
    @SerialName("LICENSE_KEY") val licenseKey: Long? = null,
    @SerialName("MODIFIED") val modified: Long? = null,
    @SerialName("MODIFIER") val modifier: String? = null,
    @SerialName("PURCHASE_ORDER") val purchaseOrder: String? = null,
    @SerialName("STATUS") val status: String? = null,
    @SerialName("TOTAL") val total: Long? = null,
    @SerialName("TOTAL_ALLOCATED") val totalAllocated: Int? = null,
    @SerialName("TOTAL_AVAILABLE") val totalAvailable: Int? = null,
    @SerialName("TOTAL_LICENSES") val totalLicenses: Int? = null,
    @SerialName("U_U_I_D") val uUID: String? = null,
    @SerialName("VERSION") val version: Int? = null
)
