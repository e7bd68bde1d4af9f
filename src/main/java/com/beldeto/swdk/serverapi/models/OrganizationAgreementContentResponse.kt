/*
 * Carries agreement content, key and file name decoded from upper-case JSON keys.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fields default to null, so absent keys decode.
 */
@Serializable
data class OrganizationAgreementContentResponse(
    @SerialName("AGREEMENT_AS_BYTE")
    val agreementAsByte: String? = null,
    @SerialName("AGREEMENT_KEY")
    val agreementKey: Long? = null,
    @SerialName("FILE_ORIGINAL_NAME")
    val fileOriginalName: String? = null
)
