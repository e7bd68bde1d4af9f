/*
 * Holds one license agreement record in serialized form, mapping upper-case wire keys onto Kotlin
 * properties through kotlinx.serialization.
 */
package com.beldeto.swdk.serverapi.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property is nullable and defaults to null, so a payload that lacks any key still decodes
 * and leaves that property null.
 */
@Serializable
data class LicenseAgreementDto(
    @SerialName("AGREEMENT")
    val agreement: String? = null,
    @SerialName("AGREEMENT_AS_BYTE")
    val agreementAsByte: String? = null,
    @SerialName("BUILDING_SYSTEM_KEY")
    val buildingSystemKey: Long? = null,
    @SerialName("COMPANY_KEY")
    val companyKey: Long? = null,
    @SerialName("DELETED")
    val deleted: Long? = null,
    @SerialName("ENABLED")
    val enabled: Enabled? = null,
    @SerialName("LICENSE_AGREEMENT_KEY")
    val licenseAgreementKey: Long? = null,
    @SerialName("MODIFIED")
    val modified: Long? = null,
    @SerialName("MODIFIER")
    val modifier: String? = null,
    @SerialName("RE_APPROVAL_TO_ALL_BUILDING_ACCESS")
    val reApprovalToAllBuildingAccess: ReApprovalToAllBuildingAccess? = null,
    @SerialName("TIMESTAMP")
    val timestamp: Long? = null,
    @SerialName("TYPE")
    val type: String? = null,
    @SerialName("VERSION")
    val version: Int? = null
) {
    /**
     * The serializer matches the constant names F and T, which equal their value strings; it does
     * not read value itself.
     */
    @Serializable enum class Enabled(val value: String){
        F("F"),
        T("T")
    }

    /**
     * This has the same two-flag shape as Enabled, but it is a separate type for this field.
     */
    @Serializable enum class ReApprovalToAllBuildingAccess(val value: String){
        F("F"),
        T("T")
    }
}
