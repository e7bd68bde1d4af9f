/*
 * Runs the SQL for the PasscodeDb table through a SqlDriver. selectById returns a lazy Query that
 * runs again when notified. remove, removeAll and upsert each write first and then notify the
 * single selectById listener list. Reads and upsert share a 10-column order, with four boolean
 * fields stored as integers.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.PasscodeDBQueries
import com.beldeto.swdk.database.models.PasscodeDb
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class PasscodeDBQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver,
) : TransacterImpl(driver), PasscodeDBQueries {
  /**
   * The only listener list in this class, so every write notifies just this one.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Columns 1, 2, 6 and 8 hold booleans as integers: 1 maps to true, any other number maps to
   * false, and NULL maps to null. A NULL id in column 0 throws on !!.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    enabled: Boolean?,
    initialized: Boolean?,
    length: Long?,
    minuteTimeout: Long?,
    secret: String?,
    touchIdAllowed: Boolean?,
    timeoutAfter: Long?,
    isSecretValid: Boolean?,
    wrongCount: Long?,
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1)?.let { it == 1L },
      cursor.getLong(2)?.let { it == 1L },
      cursor.getLong(3),
      cursor.getLong(4),
      cursor.getString(5),
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7),
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9)
    )
  }

  public override fun selectById(id: String): Query<PasscodeDb> = selectById(id) { id_, enabled,
      initialized, length, minuteTimeout, secret, touchIdAllowed, timeoutAfter, isSecretValid,
      wrongCount ->
    PasscodeDb(
      id_,
      enabled,
      initialized,
      length,
      minuteTimeout,
      secret,
      touchIdAllowed,
      timeoutAfter,
      isSecretValid,
      wrongCount
    )
  }

  /**
   * Deleting an id that is not present changes nothing but still notifies listeners.
   */
  public override fun remove(id: String) {
    driver.execute(1391903838, """
        |DELETE FROM PasscodeDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    notifyQueries(1391903838) { database.passcodeDBQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-1701939101, """DELETE FROM PasscodeDb""", 0)
    notifyQueries(-1701939101) { database.passcodeDBQueries.selectById }
  }

  public override fun upsert(PasscodeDb: PasscodeDb) {
    // INSERT OR REPLACE makes this an upsert: a row with the same key is replaced in full, so
    // fields passed as null overwrite stored values.
    driver.execute(1488119049, """
        |INSERT OR REPLACE INTO PasscodeDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 10) {
          bindString(1, PasscodeDb.id)
          // true binds 1, false binds 0 and null binds NULL, which matches the reader's it == 1L
          // check.
          bindLong(2, PasscodeDb.enabled?.let { if (it) 1L else 0L })
          bindLong(3, PasscodeDb.initialized?.let { if (it) 1L else 0L })
          bindLong(4, PasscodeDb.length)
          bindLong(5, PasscodeDb.minuteTimeout)
          bindString(6, PasscodeDb.secret)
          bindLong(7, PasscodeDb.touchIdAllowed?.let { if (it) 1L else 0L })
          bindLong(8, PasscodeDb.timeoutAfter)
          bindLong(9, PasscodeDb.isSecretValid?.let { if (it) 1L else 0L })
          bindLong(10, PasscodeDb.wrongCount)
        }
    notifyQueries(1488119049) { database.passcodeDBQueries.selectById }
  }

  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(selectById, mapper) {
    /**
     * Each execute binds again the id captured when the Query was built.
     */
    override fun execute(): SqlCursor = driver.executeQuery(319976904, """SELECT * FROM PasscodeDb
    |WHERE id = ?""".trimMargin(), 1) {
      bindString(1, id)
    }

    override fun toString(): String = "PasscodeDB.sq:selectById"
  }
}
