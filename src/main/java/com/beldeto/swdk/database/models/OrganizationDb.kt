/*
 * Holds one organization record as the local database stores it, with a required string id and
 * every other column nullable. The same 29 values, in the same order and with the same types, are
 * what the mapper lambdas in OrganizationDbQueries receive, so a row can be built straight from
 * their arguments. Being a data class, its equality, hashCode and copy cover all constructor
 * properties.
 */
package com.beldeto.swdk.database.models

/**
 * Only id is non-null; the flags come as a mix of String and Boolean types and the counters and
 * created as Long, so callers must check each for null before use.
 */
data class OrganizationDb (
    val id: String,
    val custom: String?,
    val deleteAllow: String?,
    val logoUrl: String?,
    val name: String?,
    val address: String?,
    val duns: String?,
    val vendor: String?,
    val cardRange: String?,
    val primaryContactId: Long?,
    val type: String?,
    val allowAllocateLicenses: Long?,
    val firmwareUpdateType: String?,
    val status: String?,
    val domain: String?,
    val userAcceptanceStatus: String?,
    val userDeviceStatus: String?,
    val allowAuthenticate: String?,
    val supportVirtualCredential: String?,
    val allowResendManualPin: String?,
    val userRoles: String?,
    val calculated: String?,
    val universalIdentity: String?,
    val requiredCredentialSignature: String?,
    val created: Long?,
    val allowNumberOfAppleAccessPhones: Long?,
    val allowNumberOfAppleAccessWatches: Long?,
    val allowChangeAvatar: Boolean?,
    val isRequiredOtpFor2fa: Boolean?
) {
    /**
     * trimMargin strips the leading whitespace and the pipe from each line and drops the blank
     * first and last lines, so the text starts with "OrganizationDb [" and ends with "]"; a null
     * property prints as, for example, "  custom: null".
     */
    override fun toString(): String = """
  |OrganizationDb [
  |  id: $id
  |  custom: $custom
  |  deleteAllow: $deleteAllow
  |  logoUrl: $logoUrl
  |  name: $name
  |  address: $address
  |  duns: $duns
  |  vendor: $vendor
  |  cardRange: $cardRange
  |  primaryContactId: $primaryContactId
  |  type: $type
  |  allowAllocateLicenses: $allowAllocateLicenses
  |  firmwareUpdateType: $firmwareUpdateType
  |  status: $status
  |  domain: $domain
  |  userAcceptanceStatus: $userAcceptanceStatus
  |  userDeviceStatus: $userDeviceStatus
  |  allowAuthenticate: $allowAuthenticate
  |  supportVirtualCredential: $supportVirtualCredential
  |  allowResendManualPin: $allowResendManualPin
  |  userRoles: $userRoles
  |  calculated: $calculated
  |  universalIdentity: $universalIdentity
  |  requiredCredentialSignature: $requiredCredentialSignature
  |  created: $created
  |  allowNumberOfAppleAccessPhones: $allowNumberOfAppleAccessPhones
  |  allowNumberOfAppleAccessWatches: $allowNumberOfAppleAccessWatches
  |  allowChangeAvatar: $allowChangeAvatar
  |  isRequiredOtpFor2fa: $isRequiredOtpFor2fa
  |]
  """.trimMargin()
}
