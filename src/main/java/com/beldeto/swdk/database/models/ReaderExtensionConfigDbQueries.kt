/*
 * Query contract for ReaderExtensionConfigDb rows. Each select returns a Query that runs only when
 * executed, for example through executeAsOneOrNull after selectById, and Transacter supplies
 * transactions.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface ReaderExtensionConfigDbQueries : Transacter {
  public fun insert(readerExtensionConfigDb: ReaderExtensionConfigDb)

  /**
   * The mapper gets id, originalStep and extensionSteps in that order and may return any non-null
   * type T.
   */
  public fun <T : kotlin.Any> selectById(id: String, mapper: (
    id: String,
    originalStep: String?,
    extensionSteps: String?
  ) -> T): Query<T>

  public fun selectById(id: String): Query<ReaderExtensionConfigDb>

  public fun <T : kotlin.Any> selectAll(mapper: (
    id: String,
    originalStep: String?,
    extensionSteps: String?
  ) -> T): Query<T>

  public fun selectAll(): Query<ReaderExtensionConfigDb>

  public fun removeById(id: String)

  public fun removeAll()
}
