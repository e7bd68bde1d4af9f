/*
 * Declares reads and writes for CredentialSystemMifareDb rows. Each read has a plain form and a
 * mapper form that receives the four columns in constructor order, and Transacter lets callers
 * group writes in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface CredentialSystemMifareDbQueries : Transacter {
  public fun selectAll(): Query<CredentialSystemMifareDb>

  public fun <T : Any> selectAll(mapper: (
    id: String,
    customFieldApi: String?,
    isUidOnly: Boolean?,
    embeddedWiegandFormatKey: Long?
  ) -> T): Query<T>

  public fun selectById(id: String): Query<CredentialSystemMifareDb>

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    customFieldApi: String?,
    isUidOnly: Boolean?,
    embeddedWiegandFormatKey: Long?
  ) -> T): Query<T>

  public fun insert(credentialSystemMifareDb: CredentialSystemMifareDb)

  public fun removeById(id: String)

  public fun removeAll()
}
