/*
 * Stores, deletes and reads rows of the WalletCredentialSettingDb table through a SqlDriver,
 * turning nullable Booleans into 1/0 integers on write and back on read. Each write runs its SQL
 * and then calls notifyQueries with the selectById and selectAll listener lists, so any live Query
 * over this table is told to re-run. Reads return lazy Query objects: selectAll uses the library's
 * Query factory with fixed SQL, while selectById uses an inner query class that binds the id each
 * time it executes.
 */
package com.beldeto.swdk.database.models.model

import com.beldeto.swdk.database.models.WalletCredentialSettingDb
import com.beldeto.swdk.database.models.WalletCredentialSettingDbQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class WalletCredentialSettingDbQueriesImpl(
  private val database: AppDatabaseImpl,
  private val driver: SqlDriver
) : TransacterImpl(driver), WalletCredentialSettingDbQueries {
  /**
   * Holds the live selectById queries that have listeners attached; every write passes this list
   * to notifyQueries so those queries re-run.
   */
  internal val selectById: MutableList<Query<*>> = copyOnWriteList()

  /**
   * Holds the live selectAll queries that have listeners; writes notify it alongside selectById,
   * because any change can affect both result sets.
   */
  internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

  public override fun insert(db: WalletCredentialSettingDb): Unit {
    // The VALUES list is positional, so the twelve binds below must follow the table's column
    // order exactly. A row that clashes with a unique or primary key constraint is deleted and
    // replaced instead of failing.
    driver.execute(165992149, """
        |INSERT OR REPLACE INTO WalletCredentialSettingDb
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 12) {
          var parameterIndex = 1
          bindString(parameterIndex++, db.id)
          bindString(parameterIndex++, db.accessFeedback)
          // A null Boolean stays SQL NULL, true is stored as 1 and false as 0, so reads can tell
          // all three states apart.
          bindLong(parameterIndex++, db.accessFeedbackEditable?.let { if (it) 1L else 0L })
          bindDouble(parameterIndex++, db.antiPassback)
          bindLong(parameterIndex++, db.antiPassbackEditable?.let { if (it) 1L else 0L })
          bindString(parameterIndex++, db.autoAuthMode)
          bindLong(parameterIndex++, db.autoAuthModeEditable?.let { if (it) 1L else 0L })
          bindLong(parameterIndex++, db.shakeToOpen?.let { if (it) 1L else 0L })
          bindLong(parameterIndex++, db.shakeToOpenEditable?.let { if (it) 1L else 0L })
          bindLong(parameterIndex++, db.enableAddToAppleWallet?.let { if (it) 1L else 0L })
          bindString(parameterIndex++, db.buildingSystemKey)
          // This is the twelfth and last slot, so the index is not advanced again.
          bindString(parameterIndex, db.settingKey)
        }
    // Inside a transaction, TransacterImpl holds this notification until the transaction ends;
    // outside one, listeners are told at once.
    notifyQueries(165992149) {
      database.walletCredentialSettingDbQueries.selectById +
          database.walletCredentialSettingDbQueries.selectAll
    }
  }

  public override fun removeAll(): Unit {
    // Has no bind block because the statement takes no arguments.
    driver.execute(-1063309087, """DELETE FROM WalletCredentialSettingDb""", 0)
    notifyQueries(-1063309087) {
      database.walletCredentialSettingDbQueries.selectById +
          database.walletCredentialSettingDbQueries.selectAll
    }
  }

  public override fun removeById(id: String): Unit {
    driver.execute(1397197970, """
        |DELETE FROM WalletCredentialSettingDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }
    // Listeners are notified even when no row matched the id and nothing was deleted.
    notifyQueries(1397197970) {
      database.walletCredentialSettingDbQueries.selectById +
          database.walletCredentialSettingDbQueries.selectAll
    }
  }

  public override fun selectAll(): Query<WalletCredentialSettingDb> = selectAll { id, accessFeedback, accessFeedbackEditable, antiPassback, antiPassbackEditable, autoAuthMode, autoAuthModeEditable, shakeToOpen, shakeToOpenEditable, enableAddToAppleWallet, buildingSystemKey, settingKey ->
    WalletCredentialSettingDb(
      id,
      accessFeedback,
      accessFeedbackEditable,
      antiPassback,
      antiPassbackEditable,
      autoAuthMode,
      autoAuthModeEditable,
      shakeToOpen,
      shakeToOpenEditable,
      enableAddToAppleWallet,
      buildingSystemKey,
      settingKey
    )
  }

  /**
   * Columns are read by position, so this relies on SELECT * returning them in table order. A NULL
   * id throws a NullPointerException through the !!. Flags decode as true only for exactly 1: a
   * stored 2 reads as false and NULL reads as null.
   */
  public override fun <T : Any> selectAll(mapper: (
    id: String,
    accessFeedback: String?,
    accessFeedbackEditable: Boolean?,
    antiPassback: Double?,
    antiPassbackEditable: Boolean?,
    autoAuthMode: String?,
    autoAuthModeEditable: Boolean?,
    shakeToOpen: Boolean?,
    shakeToOpenEditable: Boolean?,
    enableAddToAppleWallet: Boolean?,
    buildingSystemKey: String?,
    settingKey: String?
  ) -> T): Query<T> = Query(233308521, selectAll, driver, "WalletCredentialSettingDb.sq", "selectAll", """SELECT * FROM WalletCredentialSettingDb""") { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getDouble(3),
      cursor.getLong(4)?.let { it == 1L },
      cursor.getString(5),
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7)?.let { it == 1L },
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9)?.let { it == 1L },
      cursor.getString(10),
      cursor.getString(11)
    )
  }

  /**
   * The lambda's first parameter is named id_ so it does not shadow the id argument being searched
   * for.
   */
  public override fun selectById(id: String): Query<WalletCredentialSettingDb> = selectById(id) { id_, accessFeedback, accessFeedbackEditable, antiPassback, antiPassbackEditable, autoAuthMode, autoAuthModeEditable, shakeToOpen, shakeToOpenEditable, enableAddToAppleWallet, buildingSystemKey, settingKey ->
    WalletCredentialSettingDb(
      id_,
      accessFeedback,
      accessFeedbackEditable,
      antiPassback,
      antiPassbackEditable,
      autoAuthMode,
      autoAuthModeEditable,
      shakeToOpen,
      shakeToOpenEditable,
      enableAddToAppleWallet,
      buildingSystemKey,
      settingKey
    )
  }

  public override fun <T : Any> selectById(id: String, mapper: (
    id: String,
    accessFeedback: String?,
    accessFeedbackEditable: Boolean?,
    antiPassback: Double?,
    antiPassbackEditable: Boolean?,
    autoAuthMode: String?,
    autoAuthModeEditable: Boolean?,
    shakeToOpen: Boolean?,
    shakeToOpenEditable: Boolean?,
    enableAddToAppleWallet: Boolean?,
    buildingSystemKey: String?,
    settingKey: String?
  ) -> T): Query<T> = SelectByIdQuery(id) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1),
      cursor.getLong(2)?.let { it == 1L },
      cursor.getDouble(3),
      cursor.getLong(4)?.let { it == 1L },
      cursor.getString(5),
      cursor.getLong(6)?.let { it == 1L },
      cursor.getLong(7)?.let { it == 1L },
      cursor.getLong(8)?.let { it == 1L },
      cursor.getLong(9)?.let { it == 1L },
      cursor.getString(10),
      cursor.getString(11)
    )
  }

  /**
   * Keeps the searched id so each execute, including a re-run after notifyQueries, binds the same
   * value again.
   */
  private inner class SelectByIdQuery<out T : Any>(
    public val id: String,
    mapper: (SqlCursor) -> T
  ) : Query<T>(selectById, mapper) {
    public override fun execute(): SqlCursor = driver.executeQuery(-1357329142, """
        |SELECT * FROM WalletCredentialSettingDb
        |WHERE id = ?
        """.trimMargin(), 1) {
          bindString(1, id)
        }

    /**
     * Gives the query a readable label of the form file:query for logs and debugging.
     */
    public override fun toString(): String = "WalletCredentialSettingDb.sq:selectById"
  }
}
