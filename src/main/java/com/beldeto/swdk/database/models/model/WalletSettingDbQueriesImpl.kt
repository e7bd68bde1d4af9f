/*
 * Keeps the WalletSettingDb table in sync with WalletSettingDb objects through a SqlDriver,
 * storing each nullable Boolean flag as a 1/0 integer or NULL. Insert, removeAll and removeById
 * each run one statement and then notify the selectById and selectAll listener lists, so observers
 * of either query re-run. selectAll and selectById return lazy Query objects whose mapper turns
 * each cursor row back into a WalletSettingDb or into any type the caller's mapper builds.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.WalletSettingDb
import com.beldeto.swdk.database.models.WalletSettingDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class WalletSettingDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), WalletSettingDbQueries {
  /**
   * Holds the live selectById queries; every write passes it to notifyQueries.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds the live selectAll queries, notified on every write together with selectById.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: WalletSettingDb): Unit {
    // Binds seven values by position, so their order must match the table's columns. A row that
    // clashes with a unique or primary key constraint is replaced.
    driver.execute(-1456059028, """
        |INSERT OR REPLACE INTO WalletSettingDb
        |VALUES (?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 7) {
          var parameterIndex = 1
          bindString(parameterIndex++, db.id)
          bindString(parameterIndex++, db.leashingPowerValue)
          // Encodes true as 1 and false as 0, and passes null through as SQL NULL.
          bindLong(parameterIndex++, db.leashingIsEditable?.let { if (it) 1L else 0L })
          bindLong(parameterIndex++, db.autoStartValue?.let { if (it) 1L else 0L })
          bindLong(parameterIndex++, db.autoStartEditable?.let { if (it) 1L else 0L })
          bindLong(parameterIndex++, db.addUniCredential?.let { if (it) 1L else 0L })
          // The seventh slot is the last, so the index is used without being advanced.
          bindLong(parameterIndex, db.addUniCredentialEditable?.let { if (it) 1L else 0L })
        }
    // When called inside a transaction, this notification is held until the transaction ends.
    notifyQueries(-1456059028) {
      database.walletSettingDbQueries.selectById +
          database.walletSettingDbQueries.selectAll
    }
  }

  public override fun removeAll(): Unit {
    driver.execute(-912875798, """DELETE FROM WalletSettingDb""", 0)
    notifyQueries(-912875798) {
      database.walletSettingDbQueries.selectById +
          database.walletSettingDbQueries.selectAll
    }
  }

  public override fun removeById(id: String): Unit {
    driver.execute(1765662633, """
        |DELETE FROM WalletSettingDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    // Listeners are notified even when no row had this id.
    notifyQueries(1765662633) {
      database.walletSettingDbQueries.selectById +
          database.walletSettingDbQueries.selectAll
    }
  }

  public override fun selectAll(): Query<WalletSettingDb> = selectAll { id, leashingPowerValue, leashingIsEditable, autoStartValue, autoStartEditable, addUniCredential, addUniCredentialEditable ->
    WalletSettingDb(
      id,
      leashingPowerValue,
      leashingIsEditable,
      autoStartValue,
      autoStartEditable,
      addUniCredential,
      addUniCredentialEditable
    )
  }

  /**
   * Reads the columns by position 0 to 6. The !! on the id throws if the id column is NULL. A flag
   * reads as true only when its stored value is exactly 1, so a stored 0 or 5 gives false and NULL
   * gives null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    leashingPowerValue: String?,
    leashingIsEditable: Boolean?,
    autoStartValue: Boolean?,
    autoStartEditable: Boolean?,
    addUniCredential: Boolean?,
    addUniCredentialEditable: Boolean?
  ) -> T): Query<T> = Query(383741810, selectAll, driver, "WalletSettingDb.sq", "selectAll", """SELECT * FROM WalletSettingDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getLong(3)?.let { it == 1L },
      cursor.getLong(4)?.let { it == 1L },
      cursor.getLong(5)?.let { it == 1L },
      cursor.getLong(6)?.let { it == 1L }
    )
  }

  /**
   * The row's id arrives as id_, which keeps it apart from the id argument being looked up.
   */
  public override fun selectById(id: String): Query<WalletSettingDb> = selectById(id) { id_, leashingPowerValue, leashingIsEditable, autoStartValue, autoStartEditable, addUniCredential, addUniCredentialEditable ->
    WalletSettingDb(
      id_,
      leashingPowerValue,
      leashingIsEditable,
      autoStartValue,
      autoStartEditable,
      addUniCredential,
      addUniCredentialEditable
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    leashingPowerValue: String?,
    leashingIsEditable: Boolean?,
    autoStartValue: Boolean?,
    autoStartEditable: Boolean?,
    addUniCredential: Boolean?,
    addUniCredentialEditable: Boolean?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getLong(3)?.let { it == 1L },
      cursor.getLong(4)?.let { it == 1L },
      cursor.getLong(5)?.let { it == 1L },
      cursor.getLong(6)?.let { it == 1L }
    )
  }

  /**
   * Remembers the id so that every execute, including re-runs after a write, uses it for the WHERE
   * clause.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    /**
     * Runs the SQL again on each call and binds the stored id to the single placeholder.
     */
    public override fun execute(): SqlCursor = driver.executeQuery(-988864479, """
        |SELECT * FROM WalletSettingDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }

    public override fun toString(): String = "WalletSettingDb.sq:selectById"
  }
}
