/*
 * Runs fixed SQL for the CredentialSystemMifareDb table through a SqlDriver and maps rows into
 * CredentialSystemMifareDb values or caller-built types. Read methods return Query objects whose
 * listeners sit in the selectAll or selectById list. Each write runs its statement, then calls
 * notifyQueries with both lists so any live read of the table re-runs. isUidOnly is stored as an
 * integer column.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.CredentialSystemMifareDb
import com.beldeto.swdk.database.models.CredentialSystemMifareDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CredentialSystemMifareDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), CredentialSystemMifareDbQueries {
  /**
   * Queries built by selectById register here; copyOnWriteList lets listeners be added or removed
   * while notifyQueries iterates over it.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Binds by position into VALUES, so id, customFieldApi, isUidOnly, embeddedWiegandFormatKey must
   * follow the table's column order; a row clashing on a unique key is replaced, not rejected.
   */
  public override fun insert(db: CredentialSystemMifareDb): Unit {
    driver.execute(-1169641723,
        """
        |INSERT OR REPLACE INTO CredentialSystemMifareDb
        |VALUES (?, ?, ?, ?)
        """.trimMargin(), 4) {
          bindString(1, db.id)
          bindString(2, db.customFieldApi)
          // A null isUidOnly stays SQL NULL; true becomes 1 and false becomes 0.
          bindLong(3, db.isUidOnly?.let { if (it) 1L else 0L })
          bindLong(4, db.embeddedWiegandFormatKey)
        }
    // Both lists are notified, so even a by-id query for a different id re-runs after this write.
    notifyQueries(-1169641723) { database.credentialSystemMifareDbQueries.selectAll +
        database.credentialSystemMifareDbQueries.selectById }
  }

  public override fun removeAll(): Unit {
    driver.execute(1940007601, """DELETE FROM CredentialSystemMifareDb""", 0)
    notifyQueries(1940007601) { database.credentialSystemMifareDbQueries.selectAll +
        database.credentialSystemMifareDbQueries.selectById }
  }

  public override fun removeById(id: String): Unit {
    driver.execute(10734786,
        """
        |DELETE FROM CredentialSystemMifareDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(10734786) { database.credentialSystemMifareDbQueries.selectAll +
        database.credentialSystemMifareDbQueries.selectById }
  }

  public override fun selectAll(): Query<CredentialSystemMifareDb> = selectAll { id, customFieldApi,
      isUidOnly, embeddedWiegandFormatKey ->
    CredentialSystemMifareDb(
      id,
      customFieldApi,
      isUidOnly,
      embeddedWiegandFormatKey
    )
  }

  /**
   * Reads by index from SELECT *, so positions 0 to 3 assume the table's column order;
   * getString(0)!! throws if id is NULL, and isUidOnly maps 1 to true, any other integer to false
   * and NULL to null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    customFieldApi: String?,
    isUidOnly: Boolean?,
    embeddedWiegandFormatKey: Long?
  ) -> T): Query<T> = Query(-1058342087, selectAll, driver, "CredentialSystemMifareDb.sq",
      "selectAll", """
  |SELECT *
  |FROM CredentialSystemMifareDb
  """.trimMargin()) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getLong(3)
    )
  }

  public override fun selectById(id: String): Query<CredentialSystemMifareDb> = selectById(id) { id_,
      customFieldApi, isUidOnly, embeddedWiegandFormatKey ->
    CredentialSystemMifareDb(
      id_,
      customFieldApi,
      isUidOnly,
      embeddedWiegandFormatKey
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    customFieldApi: String?,
    isUidOnly: Boolean?,
    embeddedWiegandFormatKey: Long?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getLong(3)
    )
  }

  /**
   * execute runs each time the query is evaluated or re-run, binding the id captured at
   * construction; the Query base keeps its listeners in the selectById list.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(1551174970,
        """
    |SELECT * FROM CredentialSystemMifareDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "CredentialSystemMifareDb.sq:selectById"
  }
}
