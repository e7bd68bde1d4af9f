/*
 * Declares the database operations for credential-system rows: reading all rows, reading by id or
 * by identity-system id, a string lookup for an id, plus insert and delete. Each row read comes in
 * two forms: one yields CredentialSystemDb, and the other hands the 23 columns, in constructor
 * order, to a mapper the caller supplies. As a Transacter, it lets several writes be grouped
 * inside transaction so they commit together.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface CredentialSystemDbQueries : Transacter {
  public fun selectAll(): Query<CredentialSystemDb>

  /**
   * The mapper's parameters follow the CredentialSystemDb constructor exactly, so passing
   * ::CredentialSystemDb gives the same rows as the plain overload; the bound T : Any means the
   * mapper must not return null.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    companyKey: Long?,
    allowAccess: Boolean?,
    allowRequestAccess: String?,
    bLESelfEnrollment: Boolean?,
    identitySystemId: Long?,
    cardFormatId: Long?,
    cardNumberAllocation: String?,
    cardNumberRange: String?,
    cardUrl: String?,
    aesKey: String?,
    facility: String?,
    readers: String?,
    mifareCustomId: Long?,
    status: Boolean?,
    allowEmergencyKeypadAccess: Boolean?,
    allowCustomerDeviceNumberAllocation: Boolean?,
    cardBacksideURL: String?,
    description: String?,
    name: String?,
    mifareCustom: String?,
    transportChannel: String?,
    referenceTransportChannels: String?
  ) -> T): Query<T>

  public fun selectById(id: String): Query<CredentialSystemDb>

  /**
   * Same column order as the selectAll mapper, filtered by the non-null id argument.
   */
  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    companyKey: Long?,
    allowAccess: Boolean?,
    allowRequestAccess: String?,
    bLESelfEnrollment: Boolean?,
    identitySystemId: Long?,
    cardFormatId: Long?,
    cardNumberAllocation: String?,
    cardNumberRange: String?,
    cardUrl: String?,
    aesKey: String?,
    facility: String?,
    readers: String?,
    mifareCustomId: Long?,
    status: Boolean?,
    allowEmergencyKeypadAccess: Boolean?,
    allowCustomerDeviceNumberAllocation: Boolean?,
    cardBacksideURL: String?,
    description: String?,
    name: String?,
    mifareCustom: String?,
    transportChannel: String?,
    referenceTransportChannels: String?
  ) -> T): Query<T>

  /**
   * The argument is nullable to match the nullable identitySystemId column.
   */
  public fun selectByIdentitySystemId(identitySystemId: Long?): Query<CredentialSystemDb>

  public fun <T : Any> selectByIdentitySystemId(identitySystemId: Long?, mapper: (
    id: String,
    companyKey: Long?,
    allowAccess: Boolean?,
    allowRequestAccess: String?,
    bLESelfEnrollment: Boolean?,
    identitySystemId: Long?,
    cardFormatId: Long?,
    cardNumberAllocation: String?,
    cardNumberRange: String?,
    cardUrl: String?,
    aesKey: String?,
    facility: String?,
    readers: String?,
    mifareCustomId: Long?,
    status: Boolean?,
    allowEmergencyKeypadAccess: Boolean?,
    allowCustomerDeviceNumberAllocation: Boolean?,
    cardBacksideURL: String?,
    description: String?,
    name: String?,
    mifareCustom: String?,
    transportChannel: String?,
    referenceTransportChannels: String?
  ) -> T): Query<T>

  /**
   * Yields one String per matching row instead of full records.
   */
  public fun getAccessibleCardSystemIDs(id: String): Query<String>

  /**
   * Takes the whole row object rather than separate column arguments.
   */
  public fun insert(credentialSystemDb: CredentialSystemDb)

  public fun removeById(id: String)

  /**
   * Deletes every row; wrapping it and the following inserts in one transaction makes the
   * replacement commit as a unit.
   */
  public fun removeAll()
}
