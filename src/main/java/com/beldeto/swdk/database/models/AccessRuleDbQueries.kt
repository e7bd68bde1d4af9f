/*
 * Queries for access rules: insert, delete one or all, and three selects (all, by identity system,
 * by id). Each select has a typed-row form and a mapper form; the Transacter base lets callers
 * group calls in a transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AccessRuleDbQueries : Transacter {
  fun insert(db: AccessRuleDb)

  fun removeAll()

  fun removeById(id: String)

  fun selectAll(): Query<AccessRuleDb>

  /**
   * Mapper form: the lambda gets the twelve columns one by one and builds any non-null T, so a
   * caller can project rows without AccessRuleDb.
   */
  fun <T : Any> selectAll(mapper: (
    id: String,
    activationMethod: String?,
    credentialId: Long?,
    credentialSystemId: Long?,
    identitySystemId: Long?,
    geofencing: String?,
    action: String?,
    tag: String?,
    timeSpan: String?,
    type: String?,
    pushToOpen: Boolean?,
    openWhenDeviceUnlockOnly: Boolean?
  ) -> T): Query<T>

  /**
   * AccessRuleDbHelper.getAllByParent calls this with parentId.toLongOrNull(), so "7" asks for
   * identity system 7.
   */
  fun selectAllByIdentitySystem(identitySystemId: Long?): Query<AccessRuleDb>

  fun <T : Any> selectAllByIdentitySystem(identitySystemId: Long?, mapper: (
    id: String,
    activationMethod: String?,
    credentialId: Long?,
    credentialSystemId: Long?,
    identitySystemId: Long?,
    geofencing: String?,
    action: String?,
    tag: String?,
    timeSpan: String?,
    type: String?,
    pushToOpen: Boolean?,
    openWhenDeviceUnlockOnly: Boolean?
  ) -> T): Query<T>

  fun selectById(id: String): Query<AccessRuleDb>

  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    activationMethod: String?,
    credentialId: Long?,
    credentialSystemId: Long?,
    identitySystemId: Long?,
    geofencing: String?,
    action: String?,
    tag: String?,
    timeSpan: String?,
    type: String?,
    pushToOpen: Boolean?,
    openWhenDeviceUnlockOnly: Boolean?
  ) -> T): Query<T>
}
