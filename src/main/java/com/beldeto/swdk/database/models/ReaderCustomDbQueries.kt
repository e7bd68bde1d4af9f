/*
 * Query contract for ReaderCustomDb rows: insert a whole row, read by id or in full through Query
 * objects that run when executed, and remove by id or all rows. Transacter supplies transactions
 * when these calls must go together.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface ReaderCustomDbQueries : Transacter {
  public fun insert(readerCustomDb: ReaderCustomDb)

  public fun <T : kotlin.Any> selectById(id: String, mapper: (
    id: String,
    leashingDistance: Long?
  ) -> T): Query<T>

  public fun selectById(id: String): Query<ReaderCustomDb>

  public fun <T : kotlin.Any> selectAll(mapper: (
    id: String,
    leashingDistance: Long?
  ) -> T): Query<T>

  public fun selectAll(): Query<ReaderCustomDb>

  public fun removeById(id: String)

  public fun removeAll()
}
