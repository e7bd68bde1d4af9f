/*
 * Declares SQLDelight lookups, inserts and deletions for request call results. Each select returns
 * a lazy Query, built either as RequestCallResultDb rows or by a caller mapper from id, timeBlock,
 * sid and status.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface RequestCallResultDbQueries : Transacter {
  fun <T : Any> selectById(id: String, mapper: (
    id: String,
    timeBlock: Long?,
    sid: String?,
    status: String?
  ) -> T): Query<T>

  fun selectById(id: String): Query<RequestCallResultDb>

  fun <T : Any> selectAll(mapper: (
    id: String,
    timeBlock: Long?,
    sid: String?,
    status: String?
  ) -> T): Query<T>

  fun selectAll(): Query<RequestCallResultDb>

  fun insert(requestCallResultDb: RequestCallResultDb)

  fun removeById(id: String)

  fun removeAll()
}
