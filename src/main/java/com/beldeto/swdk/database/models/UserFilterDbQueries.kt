/*
 * Declares the SQLDelight query contract for UserFilterDb rows: an insert, a delete of all rows, a
 * delete by id, and select-all and select-by-id reads. Each read is offered either as
 * Query<UserFilterDb> or through a mapper over the eleven column values. Extending Transacter lets
 * callers group these calls in one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface UserFilterDbQueries : Transacter {
  fun insert(db: UserFilterDb)

  fun removeAll()

  fun removeById(id: String)

  fun selectAll(): Query<UserFilterDb>

  fun <T : Any> selectAll(mapper: (
    id: String,
    userName: String?,
    companyId: Long?,
    statuses: String?,
    roles: String?,
    userStatuses: String?,
    isVirtualCredential: String?,
    orderBy: String?,
    orderFilter: String?,
    start: Int?,
    limitFilter: Int?
  ) -> T): Query<T>

  fun selectById(id: String): Query<UserFilterDb>

  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    userName: String?,
    companyId: Long?,
    statuses: String?,
    roles: String?,
    userStatuses: String?,
    isVirtualCredential: String?,
    orderBy: String?,
    orderFilter: String?,
    start: Int?,
    limitFilter: Int?
  ) -> T): Query<T>
}
