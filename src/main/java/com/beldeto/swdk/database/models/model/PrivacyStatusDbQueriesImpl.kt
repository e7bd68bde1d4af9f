/*
 * Records per-id privacy acceptance: a version string, an update time and an accepted flag in the
 * PrivacyStatusDb table. Each write statement is followed by notifyQueries over the selectById and
 * selectAll lists, which makes every live query re-run. Reads build lazy Query objects and map
 * each row to PrivacyStatusDb or to a caller's mapper.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.PrivacyStatusDb
import com.beldeto.swdk.database.models.PrivacyStatusDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class PrivacyStatusDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), PrivacyStatusDbQueries {
  /**
   * Live selectById queries register here; because the list is copy-on-write, notification can
   * walk it while queries come and go.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: PrivacyStatusDb) {
    // The four values bind by position in table column order; a row that conflicts on a unique key
    // is replaced.
    driver.execute(- 984_112_529,
        """
  |INSERT OR REPLACE INTO PrivacyStatusDb
  |VALUES (?, ?, ?, ?)
  """.trimMargin(), 4) {
          bindString(1, db.id)
          bindString(2, db.privacyVersion)
          // updatedTime is already a nullable Long, so it binds without conversion.
          bindLong(3, db.updatedTime)
          // The accepted flag is stored as 1, 0 or NULL.
          bindLong(4, db.acceptedPrivacyPolicy?.let { if (it) 1L else 0L })
        }
    notifyQueries(- 984_112_529) { database.privacyStatusDbQueries.selectById + database.privacyStatusDbQueries.selectAll }
  }

  public override fun removeAll() {
    driver.execute(1_417_316_103, """DELETE FROM PrivacyStatusDb""", 0)
    notifyQueries(1_417_316_103) { database.privacyStatusDbQueries.selectById + database.privacyStatusDbQueries.selectAll }
  }

  /**
   * Removing an absent id changes nothing but still notifies both lists.
   */
  public override fun removeById(id: String) {
    driver.execute(987_167_532,
        """
  |DELETE FROM PrivacyStatusDb
  |WHERE id = ?
  """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(987_167_532) { database.privacyStatusDbQueries.selectById + database.privacyStatusDbQueries.selectAll }
  }

  public override fun selectAll(): Query<PrivacyStatusDb> = selectAll { id, privacy_version,
      updated_time, accepted_privacy_policy ->
    PrivacyStatusDb(
      id,
      privacy_version,
      updated_time,
      accepted_privacy_policy
    )
  }

  /**
   * Column 3 reads true only for exactly 1, so a stored 0 or any other number gives false and NULL
   * gives null; a NULL id makes !! throw.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    privacy_version: String?,
    updated_time: Long?,
    accepted_privacy_policy: Boolean?
  ) -> T): Query<T> = Query(-1_581_033_585, selectAll, driver, "PrivacyStatusDb.sq", "selectAll",
      """SELECT * FROM PrivacyStatusDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getLong(3)?.let { it == 1L }
    )
  }

  public override fun selectById(id: String): Query<PrivacyStatusDb> = selectById(id) { id_,
      privacy_version, updated_time, accepted_privacy_policy ->
    PrivacyStatusDb(
      id_,
      privacy_version,
      updated_time,
      accepted_privacy_policy
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    privacy_version: String?,
    updated_time: Long?,
    accepted_privacy_policy: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2),
      cursor.getLong(3)?.let { it == 1L }
    )
  }

  /**
   * Re-binds the stored id on each execute, and because it sits in the selectById list, every
   * write here re-runs it.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(- 1_767_359_580,
        """
    |SELECT * FROM PrivacyStatusDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "PrivacyStatusDb.sq:selectById"
  }
}
