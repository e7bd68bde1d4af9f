/*
 * Declares the reads, insert and deletes for TwoFaInfoDb rows. A caller gets rows as TwoFaInfoDb
 * or passes a mapper that builds its own type from the three columns. Because the interface
 * extends Transacter, several of these calls can be grouped in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface TwoFaInfoDbQueries : Transacter {
  public fun selectAll(): Query<TwoFaInfoDb>

  public fun <T : Any> selectAll(mapper: (
    id: String,
    accountId: String?,
    orgIds: String?,
  ) -> T): Query<T>

  public fun selectById(id: String): Query<TwoFaInfoDb>

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    accountId: String?,
    orgIds: String?,
  ) -> T): Query<T>

  public fun insert(twoFaInfoDb: TwoFaInfoDb)

  public fun removeById(id: String)

  public fun removeAll()
}
