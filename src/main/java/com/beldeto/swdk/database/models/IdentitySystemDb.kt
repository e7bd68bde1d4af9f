/*
 * Holds one identity system row as an immutable value. The string id is the only non-null field
 * and every other column is nullable. toString renders the row as a multi-line text block.
 */
package com.beldeto.swdk.database.models

data class IdentitySystemDb(
    val id: String,
    val activationDistance: Long?,
    val description: String?,
    val displayName: String?,
    val domain: String?,
    val guestAccessTTL: Long?,
    val parentKey: Long?,
    val primaryContactId: Long?,
    val secondaryContactId: Long?,
    val status: Boolean?,
    val licenseAgreementKey: Long?,
    val companyId: Long?,
    val systemType: String?,
    val relayLockTrigger: String?,
    val sdkConfigurations: String?,
    val customFieldApi: String?,
    val allowCustomerDeviceNumberAllocation: Boolean?
) {
    /**
     * trimMargin strips everything up to each leading bar and drops the blank first and last
     * lines. The output therefore starts with "IdentitySystemDb [" and puts each field on its own
     * line, indented two spaces. Null fields print as null.
     */
    override fun toString(): String = """
  |IdentitySystemDb [
  |  id: $id
  |  activationDistance: $activationDistance
  |  description: $description
  |  displayName: $displayName
  |  domain: $domain
  |  guestAccessTTL: $guestAccessTTL
  |  parentKey: $parentKey
  |  primaryContactId: $primaryContactId
  |  secondaryContactId: $secondaryContactId
  |  status: $status
  |  licenseAgreementKey: $licenseAgreementKey
  |  companyId: $companyId
  |  systemType: $systemType
  |  relayLockTrigger: $relayLockTrigger
  |  sdkConfigurations: $sdkConfigurations
  |  customFieldApi: $customFieldApi
  |  allowCustomerDeviceNumberAllocation: $allowCustomerDeviceNumberAllocation
  |]
  """.trimMargin()
}
