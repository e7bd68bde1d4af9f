/*
 * Runs the SQLObject read on SQLDelight. The generic selectAll wraps the SQL in a Query bound to
 * the driver and passes each cursor row to the mapper. The no-argument form supplies the SQLObject
 * constructor as that mapper.
 */
package com.beldeto.swdk.database.xamarin.model

import com.beldeto.swdk.database.xamarin.SQLObject
import com.beldeto.swdk.database.xamarin.V1_SQLObjectQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class V1_SQLObjectQueriesImpl(
  private val database: XamarinDatabaseV1Impl,
  private val driver: SqlDriver
) : TransacterImpl(driver), V1_SQLObjectQueries {
  /**
   * Each Query built here registers its listeners in this list.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun selectAll(): Query<SQLObject> = selectAll { Key, Value ->
    SQLObject(
      Key,
      Value
    )
  }

  /**
   * Columns are read by position, so indexes 0 and 1 must follow the Key, Value order of the
   * CREATE TABLE.
   */
  public override fun <T : Any> selectAll(mapper: (Key: String?, Value: String?) -> T): Query<T> =
      Query(-679621586, selectAll, driver, "v1_SQLObject.sq", "selectAll",
      "SELECT * FROM SQLObject") { cursor ->
    mapper(
      cursor.getString(0),
      cursor.getString(1)
    )
  }
}
