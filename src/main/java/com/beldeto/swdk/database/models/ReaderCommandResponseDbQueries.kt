/*
 * Query contract for ReaderCommandResponseDb rows; each select returns a Query that runs only when
 * executed, and Transacter lets several calls share one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface ReaderCommandResponseDbQueries : Transacter {
  public fun insert(readerCommandResponseDb: ReaderCommandResponseDb)

  public fun <T : kotlin.Any> selectById(id: String, mapper: (
    id: String,
    dataEncrypted: String?,
    actionCode: String?
  ) -> T): Query<T>

  /**
   * Returns rows typed as ReaderCommandResponseDb instead of a caller-chosen type.
   */
  public fun selectById(id: String): Query<ReaderCommandResponseDb>

  public fun <T : kotlin.Any> selectAll(mapper: (
    id: String,
    dataEncrypted: String?,
    actionCode: String?
  ) -> T): Query<T>

  public fun selectAll(): Query<ReaderCommandResponseDb>

  public fun removeById(id: String)

  public fun removeAll()
}
