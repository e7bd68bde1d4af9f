/*
 * Declares the reads by all rows or by id, the insert and the deletes for UserContextDb, each read
 * with a mapper overload.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface UserContextDbQueries : Transacter {
  public fun selectAll(): Query<UserContextDb>

  /**
   * Lambda parameters bind by position, so a mapper gets id, organizationId, credential and
   * checkCode in that order; swapping the three String? slots still compiles but mixes up the
   * values.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    organizationId: String?,
    credential: String?,
    checkCode: String?,
  ) -> T): Query<T>

  public fun selectById(id: String): Query<UserContextDb>

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    organizationId: String?,
    credential: String?,
    checkCode: String?,
  ) -> T): Query<T>

  public fun insert(userContextDb: UserContextDb)

  public fun removeById(id: String)

  public fun removeAll()
}
