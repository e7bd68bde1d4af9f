/*
 * Declares the SQLDelight query contract for stored virtual template rows: deletion, insertion of
 * whole VirtualTemplateDb rows, and lookups returned as Query objects that run only when executed.
 * As a Transacter, these calls can be grouped into one transaction.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

public interface VirtualTemplateDbQueries : Transacter {
  public fun removeAll()

  public fun removeById(id: String)

  public fun selectAll(): Query<VirtualTemplateDb>

  /**
   * The mapper gets each row's seven columns in order and builds any non-null T.
   */
  public fun <T : Any> selectAll(mapper: (
    id: String,
    expireAt: Long?,
    issueDate: Long?,
    cardNumber: String?,
    customFieldsJsonConfiguration: String?,
    version: Int?,
    customFieldApiUrl: String?,
  ) -> T): Query<T>

  public fun insert(virtualTemplateDb: VirtualTemplateDb)

  public fun selectById(id: String): Query<VirtualTemplateDb>

  public fun <T : Any> selectById(id: String, mapper: (
    id: String,
    expireAt: Long?,
    issueDate: Long?,
    cardNumber: String?,
    customFieldsJsonConfiguration: String?,
    version: Int?,
    customFieldApiUrl: String?,
  ) -> T): Query<T>
}
