/*
 * Writes and reads password policy rows in the PasswordPolicyDb table through a SqlDriver. Each
 * write runs one SQL statement and then passes both listener lists to notifyQueries, so every live
 * query from selectAll or selectById is told to re-run, even if its rows did not change. Reads
 * return Query objects whose SQL runs only when results are requested. Each cursor row is mapped
 * column by column, either to a caller's mapper or to PasswordPolicyDb.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.PasswordPolicyDb
import com.beldeto.swdk.database.models.PasswordPolicyDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class PasswordPolicyDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), PasswordPolicyDbQueries {
  /**
   * Queries built by selectById register here for change notices; the copy-on-write list lets
   * notification walk it while queries are added or removed.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: PasswordPolicyDb) {
    // VALUES names no columns, so the eight bindings must follow the table's column order; on a
    // uniqueness conflict SQLite drops the old row and inserts this one.
    driver.execute(-1_856_684_446,
        """
  |INSERT OR REPLACE INTO PasswordPolicyDb
  |VALUES (?, ?, ?, ?, ?, ?, ?, ?)
  """.trimMargin(), 8) {
          bindString(1, db.id)
          // A Boolean binds as 1 or 0, and null stays SQL NULL; for example false binds 0L.
          bindLong(2, db.allowSequentialCharacters?.let { if (it) 1L else 0L })
          // Int fields widen to Long here, and the read side narrows them back with toInt.
          bindLong(3, db.maxRetries?.toLong())
          bindLong(4, db.minLength?.toLong())
          bindLong(5, db.maxLength?.toLong())
          bindLong(6, db.requireAlphaNumericCharacters?.let { if (it) 1L else 0L })
          bindLong(7, db.requireMixedCase?.let { if (it) 1L else 0L })
          bindLong(8, db.requireSpecialCharacters?.let { if (it) 1L else 0L })
        }
    // Notifying after the statement makes listeners re-run against the new data.
    notifyQueries(- 1_856_684_446) { database.passwordPolicyDbQueries.selectById + database.passwordPolicyDbQueries.selectAll }
  }

  public override fun removeAll() {
    driver.execute(- 230_587_852, """DELETE FROM PasswordPolicyDb""", 0)
    notifyQueries(- 230_587_852) { database.passwordPolicyDbQueries.selectById + database.passwordPolicyDbQueries.selectAll }
  }

  /**
   * An id that matches nothing deletes no row, yet both lists are still notified.
   */
  public override fun removeById(id: String) {
    driver.execute(1_441_752_479,
        """
  |DELETE FROM PasswordPolicyDb
  |WHERE id = ?
  """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(1_441_752_479) { database.passwordPolicyDbQueries.selectById + database.passwordPolicyDbQueries.selectAll }
  }

  public override fun selectAll(): Query<PasswordPolicyDb> = selectAll { id, allowSequentialCharacters,
      maxRetries, minLength, maxLength, requireAlphaNumericCharacters, requireMixedCase,
      requireSpecialCharacters ->
    PasswordPolicyDb(
      id,
      allowSequentialCharacters,
      maxRetries,
      minLength,
      maxLength,
      requireAlphaNumericCharacters,
      requireMixedCase,
      requireSpecialCharacters
    )
  }

  /**
   * Columns are read by position from SELECT *, so the argument order must match the table. A null
   * id makes !! throw. A boolean column reads true only when it holds exactly 1, so 0 or 2 reads
   * false.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    allowSequentialCharacters: Boolean?,
    maxRetries: Int?,
    minLength: Int?,
    maxLength: Int?,
    requireAlphaNumericCharacters: Boolean?,
    requireMixedCase: Boolean?,
    requireSpecialCharacters: Boolean?
  ) -> T): Query<T> = Query(1_066_029_756, selectAll, driver, "PasswordPolicyDb.sq", "selectAll",
      """SELECT * FROM PasswordPolicyDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.toInt(),
      cursor.getLong(3)?.toInt(),
      cursor.getLong(4)?.toInt(),
      cursor.getLong(5)?.let { it == 1L },
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7)?.let { it == 1L }
    )
  }

  public override fun selectById(id: String): Query<PasswordPolicyDb> = selectById(id) {
      id_, allowSequentialCharacters, maxRetries, minLength, maxLength, requireAlphaNumericCharacters,
      requireMixedCase, requireSpecialCharacters ->
    PasswordPolicyDb(
      id_,
      allowSequentialCharacters,
      maxRetries,
      minLength,
      maxLength,
      requireAlphaNumericCharacters,
      requireMixedCase,
      requireSpecialCharacters
    )
  }

  /**
   * The row mapping matches selectAll, but a SelectByIdQuery keeps id so that each run binds it
   * again.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    allowSequentialCharacters: Boolean?,
    maxRetries: Int?,
    minLength: Int?,
    maxLength: Int?,
    requireAlphaNumericCharacters: Boolean?,
    requireMixedCase: Boolean?,
    requireSpecialCharacters: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.toInt(),
      cursor.getLong(3)?.toInt(),
      cursor.getLong(4)?.toInt(),
      cursor.getLong(5)?.let { it == 1L },
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7)?.let { it == 1L }
    )
  }

  /**
   * Sitting in the selectById list lets writes here re-trigger it. Each request for results runs
   * the parameterised SELECT with the stored id.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1_312_774_633,
        """
    |SELECT * FROM PasswordPolicyDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "PasswordPolicyDb.sq:selectById"
  }
}
