/*
 * Runs the SQL for CardSystemCheckResultDb through a SqlDriver: an insert that replaces on
 * conflict, deletes of one row or all rows, and a lookup by id returned as a SQLDelight Query. The
 * existed flag is stored as an integer. It is written as 1 or 0 and read back as true only when
 * the column equals 1. After each write, the selectById listener list is passed to notifyQueries
 * so live lookups re-run. The selectAll pair reads the AccountDb table and maps its twelve columns
 * into AccountDb.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.AccountDb
import com.beldeto.swdk.database.models.CardSystemCheckResultDb
import com.beldeto.swdk.database.models.CardSystemCheckResultDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class CardSystemCheckResultDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), CardSystemCheckResultDbQueries {
  /**
   * SelectByIdQuery instances register here, and each of the three writes passes this list to
   * notifyQueries.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: CardSystemCheckResultDb) {
    // INSERT OR REPLACE overwrites a row that conflicts with an existing one instead of failing.
    // The five values bind by position in column order.
    driver.execute(747_582_267, """
    |INSERT OR REPLACE INTO CardSystemCheckResultDb
    |VALUES (?, ?, ?, ?, ?)
    """.trimMargin(), 5) {
      bindString(1, db.id)
      bindString(2, db.isBeingUsed)
      // Converts the Boolean to an integer: true binds 1, false binds 0, and null passes through
      // let unchanged, so the column is stored as NULL.
      bindLong(3, db.existed?.let { if (it) 1L else 0L })
      bindLong(4, db.cardSystemKey)
      bindLong(5, db.cardNumber)
    }
    // notifyQueries evaluates this lambda to find the listeners to notify. It uses the same
    // identifier as the statement above.
    notifyQueries(747_582_267) { database.cardSystemCheckResultDbQueries.selectById }
  }

  public override fun removeAll() {
    driver.execute(-810_175_813, """DELETE FROM CardSystemCheckResultDb""", 0)
    notifyQueries(-810_175_813) { database.cardSystemCheckResultDbQueries.selectById }
  }

  public override fun removeById(id: String) {
    // Removing an id that is not present deletes nothing, but the lookup listeners are still
    // notified.
    driver.execute(654_394_872, """
    |DELETE FROM CardSystemCheckResultDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }
    notifyQueries(654_394_872) { database.cardSystemCheckResultDbQueries.selectById }
  }

  /**
   * Passes the AccountDb constructor as the mapper of the generic overload, one object per row.
   */
  public override fun selectAll(): Query<AccountDb> = selectAll { id, accountIndex, uniqueName,
      status, currency, accountType, referenceName, isDefault, allowanceRequestBlocked, userId,
      stableId, idInDao ->
    AccountDb(
      id,
      accountIndex,
      uniqueName,
      status,
      currency,
      accountType,
      referenceName,
      isDefault,
      allowanceRequestBlocked,
      userId,
      stableId,
      idInDao
    )
  }

  /**
   * Columns 7 and 8 hold integers that become Booleans. A value of 1 gives true, any other number
   * gives false, and NULL stays null. Column 0 uses !!, so a NULL id throws when that row is
   * mapped.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    accountIndex: Long?,
    uniqueName: String?,
    status: String?,
    currency: String?,
    accountType: String?,
    referenceName: String?,
    isDefault: Boolean?,
    allowanceRequestBlocked: Boolean?,
    userId: String?,
    stableId: String?,
    idInDao: String?
  ) -> T): Query<T> = Query(486_441_795, selectAll, driver, "CardSystemCheckResultDb.sq",
      "selectAll", "SELECT * FROM AccountDb") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getLong(1),
      cursor.getString(2),
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getLong(7)?.let { it == 1L },
      cursor.getLong(8)?.let { it == 1L },
      cursor.getString(9),
      cursor.getString(10),
      cursor.getString(11)
    )
  }

  public override fun selectById(id: String): Query<CardSystemCheckResultDb> =
      selectById(id) { id_, isBeingUsed, existed, cardSystemKey, cardNumber ->
    CardSystemCheckResultDb(
      id_,
      isBeingUsed,
      existed,
      cardSystemKey,
      cardNumber
    )
  }

  /**
   * Decodes existed the same way insert encodes it: 1 becomes true, 0 becomes false, and NULL
   * becomes null.
   */
  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    isBeingUsed: String?,
    existed: Boolean?,
    cardSystemKey: Long?,
    cardNumber: Long?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getLong(3),
      cursor.getLong(4)
    )
  }

  /**
   * Lookup by id with fixed SQL text and a constant identifier for statement caching. It is
   * registered in the selectById list that every write notifies.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-2_100_132_240, """
    |SELECT * FROM CardSystemCheckResultDb
    |WHERE id = ?
    """.trimMargin(), 1) {
      bindString(1, id)
    }

    public override fun toString(): String = "CardSystemCheckResultDb.sq:selectById"
  }
}
