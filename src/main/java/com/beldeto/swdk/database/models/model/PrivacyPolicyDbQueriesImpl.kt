/*
 * Writes and reads privacy policy rows, an id plus two text columns, in the PrivacyPolicyDb table.
 * Insert, removeAll and removeById each run one statement and then notify every query registered
 * in both lists. selectAll and selectById return lazy Query objects that rebuild PrivacyPolicyDb,
 * or a caller's type, from each row.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.PrivacyPolicyDb
import com.beldeto.swdk.database.models.PrivacyPolicyDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class PrivacyPolicyDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), PrivacyPolicyDbQueries {
  /**
   * Holds the live queries from selectById so that writes can tell them to re-run; selectAll below
   * does the same for selectAll queries.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: PrivacyPolicyDb) {
    // Three positional bindings follow the table's column order; an existing row that conflicts on
    // a unique key is replaced, not kept.
    driver.execute(1_856_083_887,
        """
  |INSERT OR REPLACE INTO PrivacyPolicyDb
  |VALUES (?, ?, ?)
  """.trimMargin(), 3) {
          bindString(1, db.id)
          bindString(2, db.privacyVersion)
          // Null version or detail strings are stored as SQL NULL.
          bindString(3, db.privacyDetail)
        }
    notifyQueries(1_856_083_887) { database.privacyPolicyDbQueries.selectById + database.privacyPolicyDbQueries.selectAll }
  }

  /**
   * Empties the table; with no parameters the count is 0.
   */
  public override fun removeAll() {
    driver.execute(- 1_441_953_337, """DELETE FROM PrivacyPolicyDb""", 0)
    notifyQueries(- 1_441_953_337) { database.privacyPolicyDbQueries.selectById + database.privacyPolicyDbQueries.selectAll }
  }

  public override fun removeById(id: String) {
    driver.execute(- 1_750_839_188,
        """
  |DELETE FROM PrivacyPolicyDb
  |WHERE id = ?
  """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(- 1_750_839_188) { database.privacyPolicyDbQueries.selectById + database.privacyPolicyDbQueries.selectAll }
  }

  public override fun selectAll(): Query<PrivacyPolicyDb> = selectAll { id, privacy_version,
      privacy_detail ->
    PrivacyPolicyDb(
      id,
      privacy_version,
      privacy_detail
    )
  }

  /**
   * Only id is forced non-null with !!, which throws if it is NULL; the two text columns pass
   * through as nullable strings.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    privacy_version: String?,
    privacy_detail: String?
  ) -> T): Query<T> = Query(- 145_335_729, selectAll, driver, "PrivacyPolicyDb.sq", "selectAll",
      """SELECT * FROM PrivacyPolicyDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  public override fun selectById(id: String): Query<PrivacyPolicyDb> = selectById(id) { id_,
      privacy_version, privacy_detail ->
    PrivacyPolicyDb(
      id_,
      privacy_version,
      privacy_detail
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    privacy_version: String?,
    privacy_detail: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getString(2)
    )
  }

  /**
   * Keeps id and binds it on every execute, so a notified re-run still filters by the same id.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(- 210_399_004,
        """
    |SELECT * FROM PrivacyPolicyDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "PrivacyPolicyDb.sq:selectById"
  }
}
