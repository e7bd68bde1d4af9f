/*
 * Declares the read, insert and delete operations on identity system records. Each read comes in a
 * mapper form and a plain form that returns IdentitySystemDb. Reads return Query objects, which
 * run only when a caller executes them. Transacter lets callers group several of these calls in
 * one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface IdentitySystemDbQueries : Transacter {
    /**
     * The mapper receives the seventeen columns in the same order and types as the
     * IdentitySystemDb constructor. Passing ::IdentitySystemDb therefore yields the same rows as
     * the plain overload.
     */
    fun <T : Any> selectAll(mapper: (
        id: String,
        activationDistance: Long?,
        description: String?,
        displayName: String?,
        domain: String?,
        guestAccessTTL: Long?,
        parentKey: Long?,
        primaryContactId: Long?,
        secondaryContactId: Long?,
        status: Boolean?,
        licenseAgreementKey: Long?,
        companyId: Long?,
        systemType: String?,
        relayLockTrigger: String?,
        sdkConfigurations: String?,
        customFieldApi: String?,
        allowCustomerDeviceNumberAllocation: Boolean?
    ) -> T): Query<T>

    fun selectAll(): Query<IdentitySystemDb>

    fun insert(identitySystemDb: IdentitySystemDb)

    /**
     * Filters by the companyId argument, which may be null. The mapper takes the same column list
     * as selectAll.
     */
    fun <T : Any> selectAllByOrgId(companyId: Long?, mapper: (
        id: String,
        activationDistance: Long?,
        description: String?,
        displayName: String?,
        domain: String?,
        guestAccessTTL: Long?,
        parentKey: Long?,
        primaryContactId: Long?,
        secondaryContactId: Long?,
        status: Boolean?,
        licenseAgreementKey: Long?,
        companyId: Long?,
        systemType: String?,
        relayLockTrigger: String?,
        sdkConfigurations: String?,
        customFieldApi: String?,
        allowCustomerDeviceNumberAllocation: Boolean?
    ) -> T): Query<T>

    fun selectAllByOrgId(companyId: Long?): Query<IdentitySystemDb>

    /**
     * Selects by id, the only column typed non-null.
     */
    fun <T : Any> selectById(id: String, mapper: (
        id: String,
        activationDistance: Long?,
        description: String?,
        displayName: String?,
        domain: String?,
        guestAccessTTL: Long?,
        parentKey: Long?,
        primaryContactId: Long?,
        secondaryContactId: Long?,
        status: Boolean?,
        licenseAgreementKey: Long?,
        companyId: Long?,
        systemType: String?,
        relayLockTrigger: String?,
        sdkConfigurations: String?,
        customFieldApi: String?,
        allowCustomerDeviceNumberAllocation: Boolean?
    ) -> T): Query<T>

    fun selectById(id: String): Query<IdentitySystemDb>

    fun removeAll()

    fun removeById(id: String)
}
