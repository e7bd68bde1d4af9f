/*
 * Holds one credential-system row as an immutable value with 23 columns, where only id is
 * non-null, and renders it as a multi-line bracketed listing. Instances are the row type that
 * CredentialSystemDbQueries returns and that its insert takes.
 */
package com.beldeto.swdk.database.models

/**
 * As a data class, equals, hashCode and copy cover all 23 constructor fields, so two rows with the
 * same id but any differing column are unequal.
 */
data class CredentialSystemDb(
    val id: String,
    val companyKey: Long?,
    val allowAccess: Boolean?,
    val allowRequestAccess: String?,
    val bLESelfEnrollment: Boolean?,
    val identitySystemId: Long?,
    val cardFormatId: Long?,
    val cardNumberAllocation: String?,
    val cardNumberRange: String?,
    val cardUrl: String?,
    val aesKey: String?,
    val facility: String?,
    val readers: String?,
    val mifareCustomId: Long?,
    val status: Boolean?,
    val allowEmergencyKeypadAccess: Boolean?,
    val allowCustomerDeviceNumberAllocation: Boolean?,
    val cardBacksideURL: String?,
    val description: String?,
    val name: String?,
    val mifareCustom: String?,
    val transportChannel: String?,
    val referenceTransportChannels: String?
) {


    public override fun toString(): String {
        // trimMargin strips each line up to its leading bar and drops the blank first and last
        // lines, so the output starts at "CredentialSystemDb [" with fields indented two spaces; a
        // null column prints as "null".
        return """
  |CredentialSystemDb [
  |  id: $id
  |  companyKey: $companyKey
  |  allowAccess: $allowAccess
  |  allowRequestAccess: $allowRequestAccess
  |  bLESelfEnrollment: $bLESelfEnrollment
  |  identitySystemId: $identitySystemId
  |  cardFormatId: $cardFormatId
  |  cardNumberAllocation: $cardNumberAllocation
  |  cardNumberRange: $cardNumberRange
  |  cardUrl: $cardUrl
  |  aesKey: $aesKey
  |  facility: $facility
  |  readers: $readers
  |  mifareCustomId: $mifareCustomId
  |  status: $status
  |  allowEmergencyKeypadAccess: $allowEmergencyKeypadAccess
  |  allowCustomerDeviceNumberAllocation: $allowCustomerDeviceNumberAllocation
  |  cardBacksideURL: $cardBacksideURL
  |  description: $description
  |  name: $name
  |  mifareCustom: $mifareCustom
  |  transportChannel: $transportChannel
  |  referenceTransportChannels: $referenceTransportChannels
  |]
  """.trimMargin()
    }
}
