/*
 * Query surface for access report notes: lookup by id, insert, and delete of one row or all rows,
 * with no select that lists every row.
 */
package com.beldeto.swdk.database.models

import com.squareup.sqldelight.Query
import com.squareup.sqldelight.Transacter

interface AccessReportNotesDbQueries : Transacter {
  /**
   * The mapper receives the fourteen columns in this order, and only id is non-null; the lambda's
   * result becomes each element of the Query.
   */
  fun <T : Any> selectById(
    id: String,
    mapper: (
      id: String,
      action: String?,
      bleStats: String?,
      locationLatitude: String?,
      locationLongtitude: String?,
      readerName: String?,
      rssi: String?,
      requestType: String?,
      userName: String?,
      authentication: Boolean?,
      cardAuthentication: Boolean?,
      encryption: Boolean?,
      signing: Boolean?,
      custom: String?
    ) -> T
  ): Query<T>

  fun selectById(id: String): Query<AccessReportNotesDb>

  fun insert(db: AccessReportNotesDb)

  fun removeById(id: String)

  fun removeAll()
}
