/*
 * Declares the query operations on stored organizations and extends SQLDelight's Transacter so
 * callers can group them in a transaction. Each read comes in two overloads, one handing every
 * column to a caller's mapper and one returning OrganizationDb rows. Reads return Query objects
 * that run when executed.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface OrganizationDbQueries : Transacter {
    /**
     * Writes a whole OrganizationDb row in one call.
     */
    fun insert(organizationDb: OrganizationDb)

    /**
     * The mapper gets all 29 columns as separate arguments in OrganizationDb's constructor order.
     * The bound T : Any means the mapper cannot return null.
     */
    fun <T : Any> selectAll(mapper: (
    id: String,
    custom: String?,
    deleteAllow: String?,
    logoUrl: String?,
    name: String?,
    address: String?,
    duns: String?,
    vendor: String?,
    cardRange: String?,
    primaryContactId: Long?,
    type: String?,
    allowAllocateLicenses: Long?,
    firmwareUpdateType: String?,
    status: String?,
    domain: String?,
    userAcceptanceStatus: String?,
    userDeviceStatus: String?,
    allowAuthenticate: String?,
    supportVirtualCredential: String?,
    allowResendManualPin: String?,
    userRoles: String?,
    calculated: String?,
    universalIdentity: String?,
    requiredCredentialSignature: String?,
    created: Long?,
    allowNumberOfAppleAccessPhones: Long?,
    allowNumberOfAppleAccessWatches: Long?,
    allowChangeAvatar: Boolean?,
    isRequiredOtpFor2fa: Boolean?

  ) -> T): Query<T>

    /**
     * Because the parameter lists match, this gives the same rows as passing ::OrganizationDb to
     * the mapper overload.
     */
    fun selectAll(): Query<OrganizationDb>

    /**
     * When no row has this id, the query yields no rows, so executeAsOne would throw while
     * executeAsOneOrNull returns null.
     */
    fun <T : Any> selectById(id: String, mapper: (
    id: String,
    custom: String?,
    deleteAllow: String?,
    logoUrl: String?,
    name: String?,
    address: String?,
    duns: String?,
    vendor: String?,
    cardRange: String?,
    primaryContactId: Long?,
    type: String?,
    allowAllocateLicenses: Long?,
    firmwareUpdateType: String?,
    status: String?,
    domain: String?,
    userAcceptanceStatus: String?,
    userDeviceStatus: String?,
    allowAuthenticate: String?,
    supportVirtualCredential: String?,
    allowResendManualPin: String?,
    userRoles: String?,
    calculated: String?,
    universalIdentity: String?,
    requiredCredentialSignature: String?,
    created: Long?,
    allowNumberOfAppleAccessPhones: Long?,
    allowNumberOfAppleAccessWatches: Long?,
    allowChangeAvatar: Boolean?,
    isRequiredOtpFor2fa: Boolean?

  ) -> T): Query<T>

    fun selectById(id: String): Query<OrganizationDb>

    /**
     * Deletes the row whose id matches.
     */
    fun removeById(id: String)

    /**
     * Deletes every organization row.
     */
    fun removeAll()
}
